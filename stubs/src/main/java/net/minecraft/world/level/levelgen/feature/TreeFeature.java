// Plain stand-in for Minecraft's TreeFeature (here a plain tree: a trunk and a layered crown).
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.stateproviders.SimpleStateProvider;

/**
 * A trunk of trunkHeight logs on soil, and leaf layers from foliageStart up to one above the top
 * log: radius foliageRadius, one less on the top layer, the crown shifted foliageShift blocks to
 * a random side. Logs need free positions; leaves go only where the position is free.
 */
public record TreeFeature(BlockState trunk, BlockState foliage, int trunkHeight, int foliageStart, int foliageRadius,
        int foliageShift) implements Feature {
    public static final MapCodec<TreeFeature> CODEC = new MapCodec<>() {
        @Override
        public DataResult<TreeFeature> decode(JsonObject json) {
            DataResult<BlockState> trunk = SimpleStateProvider.BLOCK_STATE.fieldOf("trunk").decode(json);
            DataResult<BlockState> foliage = SimpleStateProvider.BLOCK_STATE.fieldOf("foliage").decode(json);
            DataResult<Integer> trunkHeight = Codec.intRange(1, 32).fieldOf("trunk_height").decode(json);
            DataResult<Integer> foliageStart = Codec.intRange(0, 32).fieldOf("foliage_start").decode(json);
            DataResult<Integer> foliageRadius = Codec.intRange(0, 8).fieldOf("foliage_radius").decode(json);
            DataResult<Integer> foliageShift = Codec.intRange(0, 8).optionalFieldOf("foliage_shift", 0).decode(json);
            for (DataResult<?> field : List.of(trunk, foliage, trunkHeight, foliageStart, foliageRadius, foliageShift)) {
                if (field.isError()) {
                    return DataResult.error(() -> field.error().get().message());
                }
            }
            return DataResult.success(new TreeFeature(trunk.getOrThrow(), foliage.getOrThrow(), trunkHeight.getOrThrow(),
                    foliageStart.getOrThrow(), foliageRadius.getOrThrow(), foliageShift.getOrThrow()));
        }

        @Override
        public DataResult<JsonObject> encode(TreeFeature tree, JsonObject into) {
            throw new UnsupportedOperationException("stand-in");
        }
    };

    /** Air, leaves, or a plant a tree may grow through (nothing that collides or holds fluid). */
    public static boolean validTreePos(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.is(BlockTags.LEAVES) || !state.blocksMotion();
    }

    @Override
    public MapCodec<TreeFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        if (!level.getBlockState(origin.below()).is(BlockTags.DIRT)) {
            return false;
        }
        for (int y = 0; y < trunkHeight; y++) {
            if (!validTreePos(level, origin.above(y))) {
                return false;
            }
        }
        for (int y = 0; y < trunkHeight; y++) {
            level.setBlock(origin.above(y), trunk, 2);
        }
        BlockPos crown = foliageShift == 0 ? origin
                : origin.relative(Direction.Plane.HORIZONTAL.getRandomDirection(random), foliageShift);
        for (int y = foliageStart; y <= trunkHeight; y++) {
            int radius = y == trunkHeight ? Math.max(0, foliageRadius - 1) : foliageRadius;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos leaf = crown.offset(dx, y, dz);
                    // Rounded corners: a layer keeps the cells within radius + 0.5 of its centre.
                    if (dx * dx + dz * dz <= radius * radius + radius && validTreePos(level, leaf)) {
                        level.setBlock(leaf, foliage, 2);
                    }
                }
            }
        }
        return true;
    }
}
