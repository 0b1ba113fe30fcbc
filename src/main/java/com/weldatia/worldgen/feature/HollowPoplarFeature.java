/*
 * Replaces one poplar log near the dappled forest floor with a hollow poplar log that opens toward
 * an air block. It tries up to 24 random columns in the owning chunk and scans ten heights above
 * the ground found in each. A log it finds must pass the standing or fallen trunk test for its
 * axis, and no hollow log may lie within three blocks of it. The first log that passes is
 * converted and the method returns the result of that write. If no column yields a log, it returns
 * false.
 */
package com.weldatia.worldgen.feature;

import com.weldatia.content.HollowPoplarContent;
import com.weldatia.content.HollowPoplarLogBlock;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public record HollowPoplarFeature() implements Feature {
    public static final MapCodec<HollowPoplarFeature> CODEC = MapCodec.unit(HollowPoplarFeature::new);

    public MapCodec<HollowPoplarFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Nothing is placed unless ForestAgeSurface reports the owning chunk as available.
        ChunkPos owner = ForestAgeSurface.owner(level, origin);
        if (!ForestAgeSurface.available(level, owner))
            return false;
        Block hollow = BuiltInRegistries.BLOCK.getValue(HollowPoplarContent.ID);
        var p = new BlockPos.MutableBlockPos();
        for (int sample = 0; sample < 24; sample++) {
            // nextInt(14) gives 0 to 13, so columns run from chunk minimum plus 1 to plus 14,
            // keeping off both chunk edges.
            int x = owner.getMinBlockX() + 1 + random.nextInt(14), z = owner.getMinBlockZ() + 1 + random.nextInt(14);
            var ground = ForestAgeSurface.ground(level, x, z);
            if (ground == null || !level.getBiome(ground).is(Biomes.DAPPLED_FOREST))
                continue;
            // The scan starts at a random height and wraps, so each of the ten heights is visited
            // once. For example, offset 7 visits ground plus 7, 8, 9, 0, 1 and so on up to 6.
            int offset = random.nextInt(10);
            for (int step = 0; step < 10; step++) {
                p.set(x, ground.getY() + (offset + step) % 10, z);
                BlockState state = level.getBlockState(p);
                if (!state.is(Blocks.POPLAR_LOG))
                    continue;
                Direction.Axis axis = state.getValue(RotatedPillarBlock.AXIS);
                // A vertical log is judged as a standing trunk; an X or Z log is judged as a
                // fallen trunk lying near the ground.
                var valid = axis == Direction.Axis.Y ? standing(level, p) : fallen(level, p, axis, ground.getY());
                if (!valid || nearCavity(level, p))
                    continue;
                // A standing trunk may open on any horizontal side. A lying log may open upward or
                // to either side across its length, but never through its ends.
                Direction[] faces = axis == Direction.Axis.Y ? new Direction[]{
                        Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}
                        : axis == Direction.Axis.X ? new Direction[]{
                        Direction.UP, Direction.NORTH, Direction.SOUTH}
                        : new Direction[]{Direction.UP, Direction.EAST, Direction.WEST};
                // A random starting face, then wrapping through the array, so every face is tried
                // once in a random rotation.
                int first = random.nextInt(faces.length);
                for (int i = 0; i < faces.length; i++) {
                    var face = faces[(first + i) % faces.length];
                    if (!level.getBlockState(p.relative(face)).isAir())
                        continue;
                    // UPDATE_CLIENTS sends the change to clients without neighbour updates.
                    return level.setBlock(p, hollow.defaultBlockState().setValue(HollowPoplarLogBlock.ORIENTATION,
                            HollowPoplarLogBlock.Orientation.of(axis, face)), Block.UPDATE_CLIENTS);
                }
            }
        }
        return false;
    }

    /**
     * True only for a poplar log whose pillar axis equals the given axis.
     */
    private static boolean log(WorldGenLevel level, BlockPos p, Direction.Axis axis) {
        var state = level.getBlockState(p);
        return state.is(Blocks.POPLAR_LOG) && state.getValue(RotatedPillarBlock.AXIS) == axis;
    }

    /**
     * Counts the vertical logs below and above pos, up to 12 each way, stopping at the first block
     * that is not one. Any hollow log met in the trunk rejects it. The trunk must rest on a
     * dirt-tagged block, and at least one log must sit directly below pos.
     */
    private static boolean standing(WorldGenLevel level, BlockPos pos) {
        if (!log(level, pos.below(), Direction.Axis.Y))
            return false;
        int down = 0, up = 0;
        for (int i = 1; i <= 12; i++) {
            var p = pos.below(i);
            if (level.getBlockState(p).is(BuiltInRegistries.BLOCK.getValue(HollowPoplarContent.ID)))
                return false;
            if (!log(level, p, Direction.Axis.Y))
                break;
            down++;
        }
        // down reaching 12 means no base was found within range. Otherwise pos.below(down + 1) is
        // the block under the lowest log.
        if (down == 12 || !level.getBlockState(pos.below(down + 1)).is(BlockTags.DIRT))
            return false;
        for (int i = 1; i <= 12; i++) {
            var p = pos.above(i);
            if (level.getBlockState(p).is(BuiltInRegistries.BLOCK.getValue(HollowPoplarContent.ID)))
                return false;
            if (!log(level, p, Direction.Axis.Y))
                break;
            up++;
        }
        // Trunks of nine or more logs pass without further checks. For example, 3 below, pos
        // itself and 4 above gives 8, which goes on to the branch and leaf test.
        if (down + up + 1 >= 9)
            return true;
        // Short trunks with autumn leaves around the top and no branch are rejected
        boolean branch = false;
        // A branch is any horizontal log beside the trunk whose axis points away from it, at any
        // height from the lowest log to the top one.
        for (int dy = -down; dy <= up; dy++) for (var d : Direction.Plane.HORIZONTAL)
            if (log(level, pos.above(dy).relative(d), d.getAxis()))
                branch = true;
        var top = pos.above(up);
        // Scans a 5 by 5 area from one block below to two above the top log. When a branch was
        // found, nothing here can reject the trunk.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) for (int dy = -1; dy <= 2; dy++) {
            var state = level.getBlockState(top.offset(dx, dy, dz));
            if (!branch && (state.is(Blocks.RED_POPLAR_LEAVES) || state.is(Blocks.ORANGE_POPLAR_LEAVES)
                    || state.is(Blocks.YELLOW_POPLAR_LEAVES)))
                return false;
        }
        return true;
    }

    /**
     * A lying log must be at most two blocks above the column's ground. The run of same-axis logs
     * is counted both ways, up to 12 each, and any hollow log met in the run rejects it. The run
     * needs at least three logs in total, such as pos plus one on each side, and dirt one or two
     * blocks below.
     */
    private static boolean fallen(WorldGenLevel level, BlockPos pos, Direction.Axis axis, int groundY) {
        if (pos.getY() > groundY + 2)
            return false;
        var along = Direction.get(Direction.AxisDirection.POSITIVE, axis);
        int count = 1;
        for (int sign : new int[]{-1, 1}) {
            for (int i = 1; i <= 12; i++) {
                var p = pos.relative(along, sign * i);
                if (level.getBlockState(p).is(BuiltInRegistries.BLOCK.getValue(HollowPoplarContent.ID)))
                    return false;
                if (!log(level, p, axis))
                    break;
                count++;
            }
        }
        return count >= 3 && (level.getBlockState(pos.below()).is(BlockTags.DIRT)
                || level.getBlockState(pos.below(2)).is(BlockTags.DIRT));
    }

    /**
     * Checks every block in the 7 by 7 by 7 cube centred on pos, which is 343 reads, and stops at
     * the first hollow log.
     */
    private static boolean nearCavity(WorldGenLevel level, BlockPos pos) {
        var hollow = BuiltInRegistries.BLOCK.getValue(HollowPoplarContent.ID);
        var p = new BlockPos.MutableBlockPos();
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) for (int dy = -3; dy <= 3; dy++) {
            p.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
            if (level.getBlockState(p).is(hollow))
                return true;
        }
        return false;
    }
}
