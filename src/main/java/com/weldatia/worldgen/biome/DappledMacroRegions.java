/*
 * Decides whether a block column lies in a large irregular region, and whether it lies in that
 * region's edge or its core. The world is cut into square cells. Each cell, seeded from its own
 * coordinates, may hold one shape: a jittered, rotated ellipse joined by two to four lobe
 * ellipses. membership tests the 3x3 cells around the column and keeps the strongest result.
 * candidate rebuilds a cell's shape from scratch on every call, so a given factory always gives
 * the same answer. ellipse does the point-in-shape test.
 */
package com.weldatia.worldgen.biome;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;

public final class DappledMacroRegions {
    /**
     * coreScale shrinks every ellipse about its own center to form the core, so the core always
     * lies inside the edge.
     */
    public record Settings(int cellSize, float activeChance, float jitterFraction, float minRadius, float maxRadius, float coreScale) {
        public Settings {
            if (cellSize < 1024
                    || activeChance < 0.0F || activeChance > 1.0F
                    || jitterFraction < 0.0F || jitterFraction > 0.35F
                    || minRadius < 1.0F || maxRadius < minRadius
                    || coreScale <= 0.0F || coreScale >= 1.0F) {
                throw new IllegalArgumentException("Invalid macro-region settings");
            }
            // The shape code keeps each shape within jitter plus twice maxRadius of its cell
            // center. The primary ellipse reaches at most about 1.33 times the radius. A lobe
            // reaches about 1.95 times the radius. This check keeps that reach within one cell
            // width, so cells outside the 3x3 neighbourhood never need testing. DEFAULT gives 0.30
            // * 2048 + 2 * 500 = 1614.4, which is at most 2048.
            if (jitterFraction * cellSize + maxRadius * 2.0 > cellSize) {
                throw new IllegalArgumentException("Region reach exceeds 3x3 macro-cell lookup");
            }
        }
    }

    /**
     * Cells are 2048 blocks wide and 30% of them are active. Centers move up to 614.4 blocks from
     * the cell middle, and base radii run from 275 to 500 blocks.
     */
    public static final Settings DEFAULT = new Settings(2048, 0.30F, 0.30F, 275.0F, 500.0F, 0.68F);
    private static final double TAU = Math.PI * 2.0;

    private DappledMacroRegions() {}

    /**
     * Returns 0 outside any region, 1 inside a region's edge and 2 inside its core.
     */
    public static int membership(PositionalRandomFactory factory, Settings settings, int blockX, int blockZ) {
        // floorDiv rounds toward negative infinity, so block -1 falls in cell -1 and not cell 0.
        // With plain division, cells 0 and -1 would both map to the strip around zero.
        int cx = Math.floorDiv(blockX, settings.cellSize());
        int cz = Math.floorDiv(blockZ, settings.cellSize());
        int result = 0;
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                int candidateX = cx + dx;
                int candidateZ = cz + dz;
                // This is the cell's unjittered middle. For a cheap rejection, it only needs to be
                // within reach of the true, jittered center.
                double centerX = (candidateX + 0.5) * settings.cellSize();
                double centerZ = (candidateZ + 0.5) * settings.cellSize();
                double reach = settings.jitterFraction() * settings.cellSize()
                        + settings.maxRadius() * 2.0;
                // Skipping the cell here changes nothing, since no shape from it can reach this
                // column. It also avoids building the shape.
                if (Math.abs(blockX - centerX) > reach || Math.abs(blockZ - centerZ) > reach) {
                    continue;
                }
                int candidate = candidate(factory, settings, candidateX, candidateZ, blockX, blockZ);
                if (candidate > result) {
                    result = candidate;
                }
                // 2 is the highest level, so the remaining cells cannot raise the result.
                if (result == 2) {
                    return 2;
                }
            }
        }
        return result;
    }

    private static int candidate(
            PositionalRandomFactory factory,
            Settings settings,
            int cellX,
            int cellZ,
            int x,
            int z
    ) {
        // The random is seeded only by cell coordinates, with y fixed at 0. The order of the draws
        // below defines every shape. Adding, removing or reordering a draw moves every region in
        // existing worlds.
        RandomSource random = factory.at(cellX, 0, cellZ);
        // The activity roll is drawn first. For example, with activeChance 0.30 a roll of 0.41
        // marks the cell inactive.
        if (random.nextFloat() >= settings.activeChance()) {
            return 0;
        }
        double centerX = (cellX + 0.5) * settings.cellSize()
                + (random.nextDouble() * 2.0 - 1.0)
                * settings.jitterFraction() * settings.cellSize();
        double centerZ = (cellZ + 0.5) * settings.cellSize()
                + (random.nextDouble() * 2.0 - 1.0)
                * settings.jitterFraction() * settings.cellSize();
        double radius = settings.minRadius()
                + random.nextDouble() * (settings.maxRadius() - settings.minRadius());
        // The aspect ranges over 0.78 to 1.33. The two semi-axes multiply back to radius squared,
        // so the ellipse keeps the area of a circle of that radius.
        double aspect = 0.78 + random.nextDouble() * 0.55;
        double primaryX = radius * aspect;
        double primaryZ = radius / aspect;
        double angle = random.nextDouble() * TAU;
        double cosine = Math.cos(angle);
        double sine = Math.sin(angle);

        boolean edge = ellipse(
                x, z, centerX, centerZ,
                primaryX, primaryZ, cosine, sine, 1.0
        );
        boolean core = ellipse(
                x, z, centerX, centerZ,
                primaryX, primaryZ, cosine, sine, settings.coreScale()
        );
        // nextInt(3) gives 0 to 2, so a shape has two to four lobes.
        int lobes = 2 + random.nextInt(3);
        for (int i = 0; i < lobes; i++) {
            double direction = random.nextDouble() * TAU;
            double directionX = Math.cos(direction);
            double directionZ = Math.sin(direction);
            // This rotates the world direction into the primary ellipse's frame, so the boundary
            // formula can use the unrotated semi-axes.
            double localX = cosine * directionX + sine * directionZ;
            double localZ = -sine * directionX + cosine * directionZ;
            // Distance from the center to the primary ellipse's boundary along this direction
            double boundary = 1.0 / Math.sqrt(
                    localX * localX / (primaryX * primaryX)
                            + localZ * localZ / (primaryZ * primaryZ));
            // The lobe center sits 55% to 80% of the way to the primary boundary, so it always
            // lies inside the primary ellipse and the lobe stays joined to it.
            double offset = boundary * (0.55 + random.nextDouble() * 0.25);
            double lobeX = centerX + offset * directionX;
            double lobeZ = centerZ + offset * directionZ;
            // The lobe radius is 43% to 66% of the primary radius. For example, radius 400 gives
            // lobe radii from 172 to 264.
            double lobeRadius = radius * (0.43 + random.nextDouble() * 0.23);
            double lobeAspect = 0.75 + random.nextDouble() * 0.55;
            double lobeAngle = random.nextDouble() * TAU;
            double lobeCosine = Math.cos(lobeAngle);
            double lobeSine = Math.sin(lobeAngle);
            // The edge and the core are each the union of all ellipses. A point in any lobe's core
            // counts as core, even if it lies outside the primary core.
            edge |= ellipse(
                    x, z, lobeX, lobeZ,
                    lobeRadius * lobeAspect, lobeRadius / lobeAspect,
                    lobeCosine, lobeSine, 1.0
            );
            core |= ellipse(
                    x, z, lobeX, lobeZ,
                    lobeRadius * lobeAspect, lobeRadius / lobeAspect,
                    lobeCosine, lobeSine, settings.coreScale()
            );
        }
        return core ? 2 : edge ? 1 : 0;
    }

    /**
     * Rotates the point's offset into the ellipse's frame and scales it by the semi-axes, then
     * tests it against the unit circle. For example, an offset of 400 along the major axis of
     * radius 500 gives 0.64, which is inside. At scale 0.68 the axis is 340, which gives 1.38:
     * outside the core, so the point is edge only.
     */
    private static boolean ellipse(
            double x,
            double z,
            double centerX,
            double centerZ,
            double radiusX,
            double radiusZ,
            double cosine,
            double sine,
            double scale
    ) {
        double dx = x - centerX;
        double dz = z - centerZ;
        double u = cosine * dx + sine * dz;
        double v = -sine * dx + cosine * dz;
        u /= radiusX * scale;
        v /= radiusZ * scale;
        return u * u + v * v <= 1.0;
    }
}
