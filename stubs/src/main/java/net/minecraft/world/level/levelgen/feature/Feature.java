// Plain stand-in for Minecraft's Feature (non-generic here: each feature carries its own fields).
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import standin.VanillaFeatures;

public interface Feature {
    /** An inline feature, dispatched on "type" through the feature types. */
    Codec<Feature> DIRECT_CODEC = BuiltInRegistries.FEATURE_TYPE.byNameCodec().dispatch("type", Feature::codec, codec -> codec);

    /**
     * An inline feature, or an id string naming an entry of the start's feature registry (an id
     * that is not registered is an error).
     */
    Codec<Holder<Feature>> CODEC = Codec.of(
            json -> json instanceof JsonPrimitive primitive && primitive.isString()
                    ? Identifier.read(primitive.getAsString()).flatMap(id -> VanillaFeatures.features().get(id)
                            .<DataResult<Holder<Feature>>>map(DataResult::success)
                            .orElseGet(() -> DataResult.error(() -> "Unknown feature: " + id)))
                    : DIRECT_CODEC.parse(json).map(Holder::direct),
            holder -> holder.unwrapKey().<JsonElement>map(key -> new JsonPrimitive(key.identifier().toString()))
                    .orElseGet(() -> DIRECT_CODEC.encodeStart(holder.value()).getOrThrow()));

    boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin);

    MapCodec<? extends Feature> codec();

    /** The features this one places. */
    default Stream<Holder<Feature>> getSubFeatures() {
        return Stream.empty();
    }
}
