/*
 * Builds a short vertical poplar log stub on dappled grass, sometimes with a one- or two-log side
 * branch near the top. Nothing is written until the column, its sides and the branch path are all
 * confirmed clear. The new log positions are collected and handed to a shelf mushroom decorator,
 * and a few ground accents are then scattered around the base. Returns true once the logs are
 * placed, whatever the accents do.
 */
package com.weldatia.worldgen.feature;

import com.mojang.serialization.MapCodec;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.treedecorators.ShelfMushroomDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;

public record OldPoplarSnagFeature() implements Feature {
    public static final MapCodec<OldPoplarSnagFeature> CODEC = MapCodec.unit(OldPoplarSnagFeature::new);

    /**
     * A single decorator instance is shared by every placement.
     */
    private static final ShelfMushroomDecorator MUSHROOMS = new ShelfMushroomDecorator(0.4F);

    public MapCodec<OldPoplarSnagFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        int x = origin.getX(), z = origin.getZ();
        int y = EcologySurface.height(level, x, z);
        var base = new BlockPos(x, y, z);
        var pos = new BlockPos.MutableBlockPos();
        var below = new BlockPos.MutableBlockPos();
        // The start is rejected unless EcologySurface.isDappledGrass accepts it and the block
        // below has a sturdy top face. The WORLD_SURFACE heightmap must also be no more than two
        // above y, so nothing solid hangs much above the base.
        if (!EcologySurface.isDappledGrass(level, pos, below, x, y, z)
                || !level.getBlockState(base.below()).isFaceSturdy(level, base.below(), Direction.UP)
                || level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) > y + 2) {
            return false;
        }
        // Stubs of 3 to 7 logs; a third of those at least 5 tall
        // get a short side branch near the top.
        int height = 3 + random.nextInt(5);
        Direction branch = height >= 5 && random.nextInt(3) == 0
                ? Direction.Plane.HORIZONTAL.getRandomDirection(random) : null;
        // The branch sits two or three logs below the top, which stays inside the trunk. For
        // example, height 6 gives branchY 4 or 3, and the logs span 0 to 5.
        int branchY = branch == null ? -1 : height - 2 - random.nextInt(2);
        // The branch is two logs long in one case out of five, otherwise one.
        int branchLength = branch == null ? 0 : random.nextInt(5) == 0 ? 2 : 1;
        // The trunk column must be clear air with no logs or leaves
        // beside it, and the branch needs clear air too.
        for (int dy = 0; dy <= height + 1; dy++) {
            if (!level.getBlockState(base.above(dy)).isAir()) {
                return false;
            }
            if (dy == 0) continue;
            for (var side : Direction.Plane.HORIZONTAL) {
                var neighbor = level.getBlockState(base.above(dy).relative(side));
                if (neighbor.is(BlockTags.LOGS) || neighbor.is(BlockTags.LEAVES))
                    return false;
            }
        }
        // Without a branch, branchLength is 0, so this loop never calls relative with a null
        // direction.
        for (int distance = 1; distance <= branchLength; distance++) {
            if (!level.getBlockState(base.above(branchY).relative(branch, distance)).isAir())
                return false;
        }
        // Every log written is recorded here so the decorator works only on this stub.
        Set<BlockPos> logs = new HashSet<>();
        BlockState upright = Blocks.POPLAR_LOG.defaultBlockState();
        for (int dy = 0; dy < height; dy++) {
            var logPos = base.above(dy);
            level.setBlock(logPos, upright, Block.UPDATE_CLIENTS);
            logs.add(logPos);
        }
        if (branch != null) {
            BlockState sideways = upright.setValue(RotatedPillarBlock.AXIS, branch.getAxis());
            for (int distance = 1; distance <= branchLength; distance++) {
                var logPos = base.above(branchY).relative(branch, distance);
                level.setBlock(logPos, sideways, Block.UPDATE_CLIENTS);
                logs.add(logPos);
            }
        }
        // Shelf mushrooms on the new logs.
        MUSHROOMS.place(new TreeDecorator.Context(level, (p, state) ->
                level.setBlock(p, state, Block.UPDATE_CLIENTS), random,
                logs, Set.of(), Set.of()));
        // Up to two leaf litter, fern or mushroom accents around the base.
        int accents = random.nextInt(3);
        for (int i = 0; i < accents; i++) {
            // Offsets fall in the 5 by 5 square around the base. The trunk column is skipped, and
            // so is ground more than one block above or below the base.
            int dx = random.nextInt(5) - 2, dz = random.nextInt(5) - 2;
            if (dx == 0 && dz == 0)
                continue;
            int groundY = EcologySurface.height(level, x + dx, z + dz);
            if (Math.abs(groundY - y) > 1)
                continue;
            // Leaf litter 7 times in 10, fern 2, brown mushroom 1.
            int choice = random.nextInt(10);
            BlockState state = choice < 7 ? Blocks.LEAF_LITTER.defaultBlockState()
                    .setValue(LeafLitterBlock.FACING, Direction.Plane.HORIZONTAL.getRandomDirection(random))
                    .setValue(LeafLitterBlock.AMOUNT, 1 + random.nextInt(2))
                    : choice < 9 ? Blocks.FERN.defaultBlockState()
                    : Blocks.BROWN_MUSHROOM.defaultBlockState();
            EcologySurface.placePlant(level, pos, below, x + dx, groundY, z + dz, state);
        }
        return true;
    }
}
