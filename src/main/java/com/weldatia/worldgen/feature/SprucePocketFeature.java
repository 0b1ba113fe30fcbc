/*
 * Grows a small group of spruce trees around the origin using a configured tree feature, then
 * scatters ground plants around it. Tree spots spiral outward by the golden angle from a random
 * phase, each at a random distance. A spot must be within three blocks of the origin's height, on
 * dappled grass and able to support a spruce sapling. If no tree grows, nothing else is placed and
 * false is returned.
 */
package com.weldatia.worldgen.feature;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public record SprucePocketFeature(Holder<Feature> tree) implements Feature {
    public static final MapCodec<SprucePocketFeature> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Feature.CODEC.fieldOf("tree").forGetter(SprucePocketFeature::tree)
    ).apply(i, SprucePocketFeature::new));

    /**
     * About 2.39996 radians, or roughly 137.5 degrees, which spreads successive spots evenly
     * around the centre.
     */
    private static final double GOLDEN_ANGLE = Math.PI * (3.0 - Math.sqrt(5.0));

    public MapCodec<SprucePocketFeature> codec() {
        return CODEC;
    }

    public Stream<Holder<Feature>> getSubFeatures() {
        return Stream.of(tree);
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // The goal is 2 to 5 trees.
        int goal = 2 + random.nextInt(4), trees = 0;
        // Trees step around the centre by the golden angle, with a jittered
        // angle and a random distance
        double phase = random.nextDouble() * Math.PI * 2.0;
        var pos = new BlockPos.MutableBlockPos();
        var below = new BlockPos.MutableBlockPos();
        // There are at most goal + 4 attempts. For example, a goal of 3 allows up to 7 tries,
        // ending early once 3 trees grow.
        for (int i = 0; i < goal + 4 && trees < goal; i++) {
            // The jitter is up to a quarter radian either way, and the distance is 2.5 to 9
            // blocks.
            double angle = phase + i * GOLDEN_ANGLE + (random.nextDouble() - 0.5) * 0.5;
            double distance = 2.5 + random.nextDouble() * 6.5;
            int x = origin.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = origin.getZ() + (int) Math.round(Math.sin(angle) * distance);
            int y = EcologySurface.height(level, x, z);
            if (Math.abs(y - origin.getY()) > 3)
                continue;
            // A failed spot only uses up one attempt
            if (EcologySurface.isDappledGrass(level, pos, below, x, y, z)
                    && Blocks.SPRUCE_SAPLING.defaultBlockState().canSurvive(level, pos)
                    && tree.value().place(level, generator, random, pos.immutable()))
                trees++;
        }
        if (trees == 0)
            return false;
        // Scatter ferns, short grass and the odd brown mushroom around the pocket
        int accents = 12 + random.nextInt(11);
        for (int i = 0; i < accents; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double distance = 1.5 + random.nextDouble() * 8.0;
            int x = origin.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = origin.getZ() + (int) Math.round(Math.sin(angle) * distance);
            int y = EcologySurface.height(level, x, z);
            if (Math.abs(y - origin.getY()) > 3)
                continue;
            int choice = random.nextInt(10);
            // Fern 7 times in 10, short grass 2, brown mushroom 1.
            BlockState state = choice < 7 ? Blocks.FERN.defaultBlockState()
                    : choice < 9 ? Blocks.SHORT_GRASS.defaultBlockState()
                    : Blocks.BROWN_MUSHROOM.defaultBlockState();
            EcologySurface.placePlant(level, pos, below, x, y, z, state);
        }
        return true;
    }
}
