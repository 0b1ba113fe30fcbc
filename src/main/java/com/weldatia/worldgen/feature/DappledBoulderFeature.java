/*
 * Builds a partly buried boulder as a union of ellipsoids inside a fixed 13×13×10 cell box, then
 * writes it into the world. The size tier chosen first scales every blob and sets how many there
 * are. The code marks the box cells covered by any blob and flood-fills outward from the origin
 * cell. Each column of the connected shape is checked against the terrain, and the feature aborts
 * before writing anything if a check fails. Only then are stone blocks placed column by column,
 * with occasional moss carpet on top.
 */
package com.weldatia.worldgen.feature;

import com.mojang.serialization.MapCodec;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

/** A partly buried boulder built from a main ellipsoid and a few smaller overlapping lobes. */
public record DappledBoulderFeature() implements Feature
{
    public static final MapCodec<DappledBoulderFeature> CODEC = MapCodec.unit(DappledBoulderFeature::new);

    /**
     * The box spans x and z from −6 to 6 and y from −4 to 5 relative to the origin, giving 1690
     * cells. Cells outside it are never tested, so any part of a blob that reaches beyond the box
     * is clipped.
     */
    private static final int HORIZONTAL = 13;
    private static final int VERTICAL = 10;
    private static final int SIZE = HORIZONTAL * HORIZONTAL * VERTICAL;

    @Override
    public MapCodec<DappledBoulderFeature> codec()
    {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin)
    {
        int roll = random.nextInt(100);
        // The tier split is 60/34/6: a roll of 0–59 gives tier 0, 60–93 gives tier 1 and 94–99
        // gives tier 2.
        int tierIndex = roll < 60 ? 0 : roll < 94 ? 1 : 2;
        int baseX = origin.getX();
        int baseZ = origin.getZ();
        int baseY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, baseX, baseZ);
        // The origin must lie within two blocks of the heightmap surface; otherwise nothing is
        // placed.
        if (Math.abs(baseY - origin.getY()) > 2) return false;

        // A main ellipsoid near the origin, plus smaller lobes offset around it at random angles.
        double mainRadius = (tierIndex == 0 ? 1.45D : tierIndex == 1 ? 2.20D : 3.10D) + random.nextDouble() * 0.55D;
        // The x radius is multiplied by stretch and the z radius is divided by it, so rx·rz stays
        // mainRadius². For example, radius 2.0 with stretch 1.1 gives rx 2.2 and rz about 1.82.
        double stretch = 0.82D + random.nextDouble() * 0.35D;
        double mainHeight = (tierIndex == 0 ? 1.35D : tierIndex == 1 ? 1.90D : 2.65D) + random.nextDouble() * 0.50D;
        double centerY = tierIndex == 0 ? -0.05D : tierIndex == 1 ? 0.35D : 0.70D;
        // Tier 0 has two blobs and tier 1 has three. Tier 2 has three or four, and blobs[0] is
        // always the main body.
        Blob[] blobs = new Blob[tierIndex == 0 ? 2 : tierIndex == 1 ? 3 : 3 + random.nextInt(2)];
        // The main body's centre is jittered up to ±0.25 blocks in x and z.
        blobs[0] = new Blob((random.nextDouble() - 0.5D) * 0.50D, centerY,
            (random.nextDouble() - 0.5D) * 0.50D,
            mainRadius * stretch, mainHeight, mainRadius / stretch);
        for (int i = 1; i < blobs.length; i++)
        {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            // Lobe offsets are 0.38 to 0.54 of mainRadius, while lobe radii are at least about
            // 0.54 of the main radii, so lobes usually overlap the main body.
            double lobeOffset = mainRadius * (0.38D + random.nextDouble() * 0.16D);
            double scale = 0.54D + random.nextDouble() * 0.14D;
            blobs[i] = new Blob(
                blobs[0].x + Math.cos(angle) * lobeOffset,
                centerY + (random.nextDouble() - 0.5D) * 0.70D,
                blobs[0].z + Math.sin(angle) * lobeOffset,
                mainRadius * stretch * scale,
                mainHeight * (0.68D + random.nextDouble() * 0.12D),
                mainRadius / stretch * scale);
        }

        // The queue can hold every cell because a cell is marked connected before it is enqueued,
        // so no index is enqueued twice.
        boolean[] occupied = new boolean[SIZE];
        int[] queue = new int[SIZE];
        int seed = -1;
        int occupiedCount = 0;
        for (int y = -4; y <= 5; y++)
        {
            for (int z = -6; z <= 6; z++)
            {
                for (int x = -6; x <= 6; x++)
                {
                    for (Blob blob : blobs)
                    {
                        // The break after the first matching blob makes a cell that lies in
                        // several blobs count once toward occupiedCount.
                        if (!blob.contains(x, y, z)) continue;
                        int index = index(x, y, z);
                        occupied[index] = true;
                        occupiedCount++;
                        if (x == 0 && y == 0 && z == 0) seed = index;
                        break;
                    }
                }
            }
        }
        // The fill needs the origin cell itself to be inside a blob, and fewer than 8 covered
        // cells is treated as too small.
        if (seed < 0 || occupiedCount < 8) return false;

        // Flood fill from the origin so only cells connected to it are kept.
        boolean[] connected = new boolean[SIZE];
        int head = 0;
        int tail = 0;
        queue[tail++] = seed;
        connected[seed] = true;
        while (head < tail)
        {
            int index = queue[head++];
            // This decodes the index back to box offsets 0–12 and 0–9, the inverse of index()
            // without its −6/−4 shifts, so the edge guards below stop at the box faces.
            int x = index % HORIZONTAL;
            int z = index / HORIZONTAL % HORIZONTAL;
            int y = index / (HORIZONTAL * HORIZONTAL);
            if (x > 0) tail = visit(index - 1, occupied, connected, queue, tail);
            if (x < HORIZONTAL - 1) tail = visit(index + 1, occupied, connected, queue, tail);
            if (z > 0) tail = visit(index - HORIZONTAL, occupied, connected, queue, tail);
            if (z < HORIZONTAL - 1) tail = visit(index + HORIZONTAL, occupied, connected, queue, tail);
            if (y > 0) tail = visit(index - HORIZONTAL * HORIZONTAL, occupied, connected, queue, tail);
            if (y < VERTICAL - 1) tail = visit(index + HORIZONTAL * HORIZONTAL, occupied, connected, queue, tail);
        }

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int[] topByColumn = new int[HORIZONTAL * HORIZONTAL];
        int[] bottomByColumn = new int[HORIZONTAL * HORIZONTAL];
        // The MIN_VALUE and MAX_VALUE sentinels mark a column with no connected cells; later loops
        // skip a column whose top is still MIN_VALUE.
        Arrays.fill(topByColumn, Integer.MIN_VALUE);
        Arrays.fill(bottomByColumn, Integer.MAX_VALUE);
        int columns = 0;
        int flatExterior = 0;
        for (int z = -6; z <= 6; z++)
        {
            for (int x = -6; x <= 6; x++)
            {
                int column = (z + 6) * HORIZONTAL + x + 6;
                for (int y = -4; y <= 5; y++)
                {
                    if (!connected[index(x, y, z)]) continue;
                    topByColumn[column] = Math.max(topByColumn[column], y);
                    bottomByColumn[column] = Math.min(bottomByColumn[column], y);
                }
                if (topByColumn[column] == Integer.MIN_VALUE) continue;
                columns++;
                int worldX = baseX + x;
                int worldZ = baseZ + z;
                // Every occupied column must have its own surface within one block of baseY for
                // tier 0, or two for larger tiers.
                int columnY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, worldX, worldZ);
                if (Math.abs(columnY - baseY) > (tierIndex == 0 ? 1 : 2)) return false;
                // The heightmap gives the first free cell, so columnY − 1 is the top ground block,
                // which must be in the biome and made of natural ground.
                pos.set(worldX, columnY - 1, worldZ);
                if (!level.getBiome(pos).is(Biomes.DAPPLED_FOREST) || !naturalGround(level.getBlockState(pos))) return false;
                // A column counts as flat exterior when its lowest cell sits above that ground
                // block, so it does not sink into the terrain.
                if (baseY + bottomByColumn[column] > columnY - 1) flatExterior++;
                for (int y = bottomByColumn[column]; y <= topByColumn[column]; y++)
                {
                    if (!connected[index(x, y, z)]) continue;
                    pos.set(worldX, baseY + y, worldZ);
                    BlockState existing = level.getBlockState(pos);
                    // The boulder may replace air or natural ground only. Any other block in its
                    // volume cancels placement.
                    if (!existing.isAir() && !naturalGround(existing)) return false;
                }
            }
        }
        // At least 6 columns are needed, and no more than half may rest on the surface. For
        // example, 11 flat columns out of 20 gives 22 > 20 and rejects the boulder.
        if (columns < 6 || flatExterior * 2 > columns) return false;

        // The centre column must reach below the surface so the boulder sits embedded in the ground.
        if (baseY + bottomByColumn[6 * HORIZONTAL + 6] > baseY - 1) return false;

        int placed = 0;
        for (int z = -6; z <= 6; z++)
        {
            for (int x = -6; x <= 6; x++)
            {
                int column = (z + 6) * HORIZONTAL + x + 6;
                if (topByColumn[column] == Integer.MIN_VALUE) continue;
                int worldX = baseX + x;
                int worldZ = baseZ + z;
                for (int y = bottomByColumn[column]; y <= topByColumn[column]; y++)
                {
                    int index = index(x, y, z);
                    if (!connected[index]) continue;
                    // A cell counts as exposed when it tops its column or lacks a connected
                    // horizontal neighbour. Box-edge cells always count as exposed because
                    // neighbor() reports out-of-box cells as empty.
                    boolean exposed = y == topByColumn[column]
                        || !neighbor(connected, x - 1, y, z) || !neighbor(connected, x + 1, y, z)
                        || !neighbor(connected, x, y, z - 1) || !neighbor(connected, x, y, z + 1);
                    // One roll is drawn per cell whichever table is used. Exposed cells at or
                    // above origin level draw stone 52%, andesite 18%, mossy cobblestone 26% and
                    // cobblestone 4%. Other cells draw stone 72%, andesite 24% and cobblestone 4%.
                    int material = random.nextInt(100);
                    BlockState state = exposed && y >= 0
                        ? material < 52 ? Blocks.STONE.defaultBlockState()
                            : material < 70 ? Blocks.ANDESITE.defaultBlockState()
                            : material < 96 ? Blocks.MOSSY_COBBLESTONE.defaultBlockState()
                            : Blocks.COBBLESTONE.defaultBlockState()
                        : material < 72 ? Blocks.STONE.defaultBlockState()
                            : material < 96 ? Blocks.ANDESITE.defaultBlockState()
                            : Blocks.COBBLESTONE.defaultBlockState();
                    pos.set(worldX, baseY + y, worldZ);
                    // UPDATE_CLIENTS notifies clients without triggering neighbour updates.
                    level.setBlock(pos, state, Block.UPDATE_CLIENTS);
                    placed++;
                }
                // Columns whose top is at or above origin height get a 1-in-9 chance of moss
                // carpet, placed only into air where the carpet can survive.
                if (topByColumn[column] >= 0 && random.nextInt(9) == 0)
                {
                    pos.set(worldX, baseY + topByColumn[column] + 1, worldZ);
                    BlockState carpet = Blocks.MOSS_CARPET.defaultBlockState();
                    if (level.getBlockState(pos).isAir() && carpet.canSurvive(level, pos))
                    {
                        level.setBlock(pos, carpet, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        return placed > 0;
    }

    private static int visit(int index, boolean[] occupied, boolean[] connected, int[] queue, int tail)
    {
        // This returns the tail unchanged for empty or already-visited cells. Otherwise it marks
        // the cell and appends it, and the caller must store the new tail.
        if (!occupied[index] || connected[index]) return tail;
        connected[index] = true;
        queue[tail++] = index;
        return tail;
    }

    private static int index(int x, int y, int z)
    {
        // For example, (0, 0, 0) maps to 4·169 + 6·13 + 6 = 760, the seed cell.
        return ((y + 4) * HORIZONTAL * HORIZONTAL) + ((z + 6) * HORIZONTAL) + x + 6;
    }

    private static boolean neighbor(boolean[] occupied, int x, int y, int z)
    {
        // The array is treated as absent outside the box, which keeps index() in range for
        // coordinates one step past an edge.
        return x >= -6 && x <= 6 && y >= -4 && y <= 5 && z >= -6 && z <= 6 && occupied[index(x, y, z)];
    }

    private static boolean naturalGround(BlockState state)
    {
        return state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT) || state.is(Blocks.COARSE_DIRT)
            || state.is(Blocks.PODZOL) || state.is(Blocks.STONE) || state.is(Blocks.ANDESITE);
    }

    private record Blob(double x, double y, double z, double rx, double ry, double rz)
    {
        boolean contains(int ox, int oy, int oz)
        {
            double x = (ox - this.x) / this.rx;
            double y = (oy - this.y) / this.ry;
            double z = (oz - this.z) / this.rz;
            // This is the normalised ellipsoid test. For a blob at 0 with radii 2, 1.5 and 2, the
            // cell (1, 1, 1) gives 0.25 + 0.444 + 0.25 ≈ 0.94 and is inside.
            return x * x + y * y + z * z <= 1.0D;
        }
    }
}
