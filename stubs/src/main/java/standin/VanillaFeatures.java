// Plain stand-in for the host's vanilla worldgen content: feature types (a patch, a tree, a fallen
// tree), the features the mod's data names, and the biomes.
package standin;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.lang.reflect.Field;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.attribute.EnvironmentAttributeMap;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.FallenTreeFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.stateproviders.SimpleStateProvider;

public final class VanillaFeatures {
    private static RegistryAccess access;

    private VanillaFeatures() {}

    /**
     * Called by the launcher before the mod's data is read: registers the vanilla feature types
     * once per JVM, and the vanilla features the mod's data names and the biomes of Biomes (all
     * rainy, no attributes) into this start's registries.
     */
    public static void register(RegistryAccess registries) {
        access = registries;
        if (!BuiltInRegistries.FEATURE_TYPE.containsKey(Identifier.withDefaultNamespace("random_patch"))) {
            Registry.register(BuiltInRegistries.FEATURE_TYPE, Identifier.withDefaultNamespace("random_patch"), Patch.CODEC);
            Registry.register(BuiltInRegistries.FEATURE_TYPE, Identifier.withDefaultNamespace("tree"), TreeFeature.CODEC);
            Registry.register(BuiltInRegistries.FEATURE_TYPE, Identifier.withDefaultNamespace("fallen_tree"), FallenTreeFeature.CODEC);
        }
        Registry<Feature> features = registries.registryOrCreate(Registries.FEATURE);
        Registry.register(features, Identifier.withDefaultNamespace("spruce"), new TreeFeature(
                Blocks.SPRUCE_LOG.defaultBlockState(), Blocks.SPRUCE_LEAVES.defaultBlockState(), 7, 2, 2, 0));
        Registry.register(features, Identifier.withDefaultNamespace("fallen_poplar_tree"), new FallenTreeFeature(
                Holder.direct(new SimpleStateProvider(Blocks.POPLAR_LOG.defaultBlockState())), UniformInt.of(5, 8), List.of()));
        Registry.register(features, Identifier.withDefaultNamespace("patch_pumpkin"),
                new Patch(Blocks.PUMPKIN.defaultBlockState(), 1, 0, 0));
        Registry.register(features, Identifier.withDefaultNamespace("patch_berry_bush"),
                new Patch(Blocks.SWEET_BERRY_BUSH.defaultBlockState(), 1, 0, 0));
        Registry<Biome> biomes = registries.registryOrCreate(Registries.BIOME);
        for (Field field : Biomes.class.getFields()) {
            try {
                @SuppressWarnings("unchecked")
                ResourceKey<Biome> key = (ResourceKey<Biome>) field.get(null);
                // Every biome key gets the same biome, rain with an empty attribute map, so biomes
                // in this stub do not differ in climate or attributes as they do in the game.
                Registry.register(biomes, key, new Biome(Biome.Precipitation.RAIN, EnvironmentAttributeMap.EMPTY));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The start's feature registry, where feature ids in data are looked up. */
    public static Registry<Feature> features() {
        return access.lookupOrThrow(Registries.FEATURE);
    }

    /**
     * Tries times, a spot up to xzSpread / ySpread from the origin (offsets lean to the centre):
     * the state goes there when the spot is air and the state can survive. Succeeds when one went.
     */
    public record Patch(BlockState state, int tries, int xzSpread, int ySpread) implements Feature {
        public static final MapCodec<Patch> CODEC = new MapCodec<>() {
            @Override
            public DataResult<Patch> decode(JsonObject json) {
                DataResult<BlockState> state = SimpleStateProvider.BLOCK_STATE.fieldOf("state").decode(json);
                DataResult<Integer> tries = Codec.intRange(1, 256).fieldOf("tries").decode(json);
                DataResult<Integer> xzSpread = Codec.intRange(0, 16).fieldOf("xz_spread").decode(json);
                DataResult<Integer> ySpread = Codec.intRange(0, 16).fieldOf("y_spread").decode(json);
                for (DataResult<?> field : List.of(state, tries, xzSpread, ySpread)) {
                    if (field.isError()) {
                        return DataResult.error(() -> field.error().get().message());
                    }
                }
                return DataResult.success(new Patch(state.getOrThrow(), tries.getOrThrow(), xzSpread.getOrThrow(), ySpread.getOrThrow()));
            }

            @Override
            public DataResult<JsonObject> encode(Patch patch, JsonObject into) {
                // Encoding always throws in this stub, whereas a working MapCodec would write the
                // patch's fields back into the JSON object.
                throw new UnsupportedOperationException("stand-in");
            }
        };

        @Override
        public MapCodec<Patch> codec() {
            return CODEC;
        }

        @Override
        public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
            int placed = 0;
            for (int i = 0; i < tries; i++) {
                BlockPos pos = origin.offset(random.nextInt(xzSpread + 1) - random.nextInt(xzSpread + 1),
                        random.nextInt(ySpread + 1) - random.nextInt(ySpread + 1),
                        random.nextInt(xzSpread + 1) - random.nextInt(xzSpread + 1));
                if (level.getBlockState(pos).isAir() && state.canSurvive(level, pos) && level.setBlock(pos, state, 2)) {
                    placed++;
                }
            }
            return placed > 0;
        }
    }
}
