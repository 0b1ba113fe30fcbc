/*
 * Scatters leaf litter in a randomly sized and rotated ellipse around the origin, inside a 15 by
 * 15 square. Each cell is kept by a jittered edge test and by a chance that falls toward the edge.
 * Cells whose surface lies more than two blocks above or below the origin are skipped. Cells
 * nearer the centre get more litter segments. Returns true if EcologySurface.placePlant reports at
 * least one placement.
 */
package com.weldatia.worldgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public record LeafDriftFeature() implements Feature {
    public static final MapCodec<LeafDriftFeature> CODEC = MapCodec.unit(LeafDriftFeature::new);
    private static final Direction[] FACING = {
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    public MapCodec<LeafDriftFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // A noisy, rotated ellipse whose density falls off toward the edge.
        int radiusX = 4 + random.nextInt(4);
        int radiusZ = 4 + random.nextInt(4);
        double angle = random.nextDouble() * Math.PI * 2.0;
        double cosine = Math.cos(angle);
        double sine = Math.sin(angle);
        var pos = new BlockPos.MutableBlockPos();
        var below = new BlockPos.MutableBlockPos();
        int placed = 0;
        for (int dz = -7; dz <= 7; dz++) {
            for (int dx = -7; dx <= 7; dx++) {
                // Rotates the offset into the ellipse's frame and scales it by the radii, so
                // distance is 1 on the ellipse edge. For example, with angle 0 and radiusX 4, the
                // offset dx 4, dz 0 gives u 1 and distance 1.
                double u = (cosine * dx + sine * dz) / radiusX;
                double v = (-sine * dx + cosine * dz) / radiusZ;
                double distance = u * u + v * v;
                double roughEdge = 0.84 + random.nextDouble() * 0.32;
                // The edge limit ranges from 0.84 squared, about 0.71, to 1.16 squared, about
                // 1.35. The keep chance is 0.77 at the centre, 0.20 at distance 1 and near zero at
                // 1.35.
                if (distance > roughEdge * roughEdge || random.nextDouble() > 0.77 - 0.57 * distance) {
                    continue;
                }
                int x = origin.getX() + dx, z = origin.getZ() + dz;
                int y = EcologySurface.height(level, x, z);
                if (Math.abs(y - origin.getY()) > 2) {
                    continue;
                }
                // Thicker litter toward the centre.
                int segments = distance < 0.28 ? 2 + random.nextInt(3)
                        : distance < 0.62 ? 1 + random.nextInt(3)
                        : 1 + random.nextInt(2);
                // Each patch gets a random facing. Its amount is 2 to 4 in the core, 1 to 3 in the
                // middle band and 1 to 2 near the edge.
                BlockState state = Blocks.LEAF_LITTER.defaultBlockState()
                        .setValue(LeafLitterBlock.FACING, FACING[random.nextInt(FACING.length)])
                        .setValue(LeafLitterBlock.AMOUNT, segments);
                if (EcologySurface.placePlant(level, pos, below, x, y, z, state)) {
                    placed++;
                }
            }
        }
        return placed > 0;
    }
}
