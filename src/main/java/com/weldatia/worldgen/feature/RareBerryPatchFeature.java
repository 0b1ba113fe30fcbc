/*
 * Places a small cluster of sweet berry bushes by running a configured berry bush feature at
 * chosen spots. The centre must pass the same suitability test as each spot. Up to 48 random
 * offsets within a rough circle are tried, keeping those that are suitable and not touching an
 * earlier pick. The feature succeeds only if at least two spots end up holding a sweet berry bush
 * after the delegated placement.
 */
package com.weldatia.worldgen.feature;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public record RareBerryPatchFeature(Holder<Feature> berryBush) implements Feature {
    public static final MapCodec<RareBerryPatchFeature> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Feature.CODEC.fieldOf("berry_bush").forGetter(RareBerryPatchFeature::berryBush)
    ).apply(i, RareBerryPatchFeature::new));

    public MapCodec<RareBerryPatchFeature> codec() {
        return CODEC;
    }

    /**
     * Reports the wrapped berry bush feature as this feature's only sub-feature.
     */
    public Stream<Holder<Feature>> getSubFeatures() {
        return Stream.of(berryBush);
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // The centre is tested against its own height, so the height-difference rule always passes
        // there.
        int centerY = EcologySurface.height(level, origin.getX(), origin.getZ());
        if (!suitable(level, origin.getX(), centerY, origin.getZ(), centerY))
            return false;
        // Two to six bushes, with a one in eight chance of one or two more
        int target = 2 + random.nextInt(5);
        if (random.nextInt(8) == 0)
            target += 1 + random.nextInt(2);
        // The radius is 3 to 5.
        int radius = 3 + random.nextInt(3);
        List<BlockPos> chosen = new ArrayList<>();
        for (int attempt = 0; attempt < 48 && chosen.size() < target; attempt++) {
            int dx = random.nextInt(radius * 2 + 1) - radius, dz = random.nextInt(radius * 2 + 1) - radius;
            // The random 0 to 3 added to radius squared roughens the circle's rim. For example,
            // with radius 3, the offset (3, 1) gives 10 against 9, so it passes only when the
            // added value is at least 1.
            if (dx * dx + dz * dz > radius * radius + random.nextInt(4))
                continue;
            int x = origin.getX() + dx, z = origin.getZ() + dz;
            int y = EcologySurface.height(level, x, z);
            if (!suitable(level, x, y, z, centerY))
                continue;
            boolean spaced = true;
            for (var prior : chosen) {
                // A Manhattan distance under 2 rejects the same column and its four edge
                // neighbours. Diagonal neighbours, at distance 2, are allowed.
                if (Math.abs(x - prior.getX()) + Math.abs(z - prior.getZ()) < 2) {
                    spaced = false;
                    break;
                }
            }
            if (spaced)
                chosen.add(new BlockPos(x, y, z));
        }
        if (chosen.size() < 2)
            return false;
        int placed = 0;
        for (var pos : chosen) {
            // A spot counts only if the delegated feature reports success and a sweet berry bush
            // is actually there afterwards.
            if (berryBush.value().place(level, generator, random, pos)
                    && level.getBlockState(pos).is(Blocks.SWEET_BERRY_BUSH))
                placed++;
        }
        return placed >= 2;
    }

    /**
     * Spots more than two blocks above or below the centre height are rejected.
     */
    private static boolean suitable(WorldGenLevel level, int x, int y, int z, int centerY) {
        if (Math.abs(y - centerY) > 2)
            return false;
        var pos = new BlockPos(x, y, z);
        // Two free blocks over grass, inside the dappled forest
        return level.getBiome(pos).is(Biomes.DAPPLED_FOREST)
                && level.getBlockState(pos).isAir()
                && level.getBlockState(pos.above()).isAir()
                && level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK)
                && Blocks.SWEET_BERRY_BUSH.defaultBlockState().canSurvive(level, pos);
    }
}
