/*
 * Places a pumpkin clearing in three stages, each able to abort. First, 17 fixed sample points
 * around a jittered centre must mostly be open grass in the biome. Then a randomly sized, rotated
 * ellipse is scanned, sorting qualifying ground cells into an interior list and a rim list. Spaced
 * cells from the interior list are handed to the injected pumpkin feature, and only if at least
 * two pumpkins result is the rim decorated with litter and small plants. openGrass is the shared
 * test for every sampled and scanned cell, with a stricter open-sky mode for the interior.
 */
package com.weldatia.worldgen.feature;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Places a few spaced pumpkins inside an open grass clearing and scatters forest litter around its rim. */
public record DappledPumpkinClearingFeature(Holder<Feature> pumpkin) implements Feature
{
    public static final MapCodec<DappledPumpkinClearingFeature> CODEC =
        RecordCodecBuilder.mapCodec(inst -> inst.group(
            Feature.CODEC.fieldOf("pumpkin").forGetter(DappledPumpkinClearingFeature::pumpkin)
        ).apply(inst, DappledPumpkinClearingFeature::new));

    /**
     * These are the four horizontal facings picked at random for leaf litter.
     */
    private static final Direction[] FACING =
        {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
    /**
     * These are the nine interior probe offsets on a 2-block grid; at least 8 must pass the strict
     * open-sky test.
     */
    private static final int[][] INNER = {
        {0, 0}, {2, 0}, {-2, 0}, {0, 2}, {0, -2}, {2, 2}, {-2, 2}, {2, -2}, {-2, -2}
    };
    /**
     * These are eight probes about five blocks out; at least 5 must pass the looser test, and at
     * least 15 of all 17 must be in the biome.
     */
    private static final int[][] OUTER = {
        {5, 0}, {-5, 0}, {0, 5}, {0, -5}, {4, 4}, {-4, 4}, {4, -4}, {-4, -4}
    };

    @Override
    public MapCodec<DappledPumpkinClearingFeature> codec()
    {
        return CODEC;
    }

    @Override
    public Stream<Holder<Feature>> getSubFeatures()
    {
        // This exposes the nested pumpkin feature to code that walks sub-features.
        return Stream.of(this.pumpkin);
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin)
    {
        // The centre is jittered by −2 to +2 in x and z, and its height becomes the reference for
        // every later ±2 height check.
        int cx = origin.getX() + random.nextInt(5) - 2;
        int cz = origin.getZ() + random.nextInt(5) - 2;
        int cy = EcologySurface.height(level, cx, cz);
        int intact = 0;
        int outer = 0;
        int inBiome = 0;
        for (int[] sample : INNER)
        {
            int x = cx + sample[0], z = cz + sample[1];
            if (level.getBiome(new BlockPos(x, cy, z)).is(Biomes.DAPPLED_FOREST)) inBiome++;
            if (openGrass(level, x, z, cy, true)) intact++;
        }
        for (int[] sample : OUTER)
        {
            int x = cx + sample[0], z = cz + sample[1];
            if (level.getBiome(new BlockPos(x, cy, z)).is(Biomes.DAPPLED_FOREST)) inBiome++;
            if (openGrass(level, x, z, cy, false)) outer++;
        }
        if (intact < 8 || outer < 5 || inBiome < 15) return false;

        // Rotated ellipse with a ragged border; inner cells take pumpkins, border cells take litter.
        int width = 5 + random.nextInt(5);
        int depth = 5 + random.nextInt(5);
        // Half a turn is enough because an ellipse maps onto itself after rotating by π.
        double angle = random.nextDouble() * Math.PI;
        double cos = Math.cos(angle), sin = Math.sin(angle);
        List<BlockPos> valid = new ArrayList<>();
        List<BlockPos> rim = new ArrayList<>();
        for (int z = -9; z <= 9; z++)
        {
            for (int x = -9; x <= 9; x++)
            {
                // This rotates the offset and then scales it by the half-axes. For example, with
                // width 8, depth 5 and angle 0, the cell (4, 2) gives 0.5² + 0.4² = 0.41, which is
                // interior.
                double rotatedX = (cos * x + sin * z) / width;
                double rotatedZ = (-sin * x + cos * z) / depth;
                double shape = rotatedX * rotatedX + rotatedZ * rotatedZ;
                // Cells past 0.75 are dropped one time in four, which roughens the border.
                if (shape > 1.0D || shape > 0.75D && random.nextInt(4) == 0) continue;
                int worldX = cx + x, worldZ = cz + z;
                if (!openGrass(level, worldX, worldZ, cy, shape < 0.72D)) continue;
                BlockPos ground = new BlockPos(worldX, EcologySurface.height(level, worldX, worldZ), worldZ);
                // The else branch catches every shape of 0.68 or more, so the rim band is
                // 0.68–1.0. Cells from 0.72 upward are checked without the open-sky requirement.
                if (shape < 0.68D) valid.add(ground);
                else if (shape > 0.55D) rim.add(ground);
            }
        }
        if (valid.size() < 15 || rim.size() < 8) return false;

        // The count is 3–6, gains 2 for large ellipses one time in four, and is forced to 2 one
        // time in eight.
        int count = 3 + random.nextInt(4);
        if (width + depth >= 15 && random.nextInt(4) == 0) count += 2;
        if (random.nextInt(8) == 0) count = 2;
        List<BlockPos> chosen = new ArrayList<>();
        for (int attempts = 0; attempts < 45 && chosen.size() < count; attempts++)
        {
            BlockPos pos = valid.get(random.nextInt(valid.size()));
            boolean apart = true;
            for (BlockPos other : chosen)
            {
                // A Manhattan distance of at least 3 separates pumpkins, and a repeated pick fails
                // this test at distance 0.
                if (Math.abs(pos.getX() - other.getX()) + Math.abs(pos.getZ() - other.getZ()) < 3)
                {
                    apart = false; break;
                }
            }
            // The cell is rechecked here and must be air, because the earlier test also accepted
            // grass, ferns and similar plants.
            if (apart && openGrass(level, pos.getX(), pos.getZ(), cy, true)
                && level.getBlockState(pos).isAir())
            {
                chosen.add(pos);
            }
        }
        if (chosen.size() < 2) return false;

        int placed = 0;
        for (BlockPos pos : chosen)
        {
            if (!this.pumpkin.value().place(level, generator, random, pos)) continue;
            // A success is counted only if a pumpkin block actually sits at the chosen cell
            // afterwards.
            if (level.getBlockState(pos).is(Blocks.PUMPKIN)) placed++;
        }
        // With one pumpkin the feature still reports success but skips the rim decoration; with
        // none it reports failure.
        if (placed < 2) return placed > 0;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos below = new BlockPos.MutableBlockPos();
        // Rim sites are drawn with replacement, so the same site may be picked more than once. The
        // count is 8–14, capped at the rim size.
        int accents = Math.min(rim.size(), 8 + random.nextInt(7));
        for (int i = 0; i < accents; i++)
        {
            BlockPos site = rim.get(random.nextInt(rim.size()));
            int kind = random.nextInt(12);
            // Leaf litter takes 7 of the 12 kinds and gets a random facing and an amount of 1 or
            // 2. Fern takes 2, and short grass, brown mushroom and red shrub take 1 each.
            BlockState state = kind < 7 ?
                Blocks.LEAF_LITTER.defaultBlockState()
                    .setValue(LeafLitterBlock.FACING, FACING[random.nextInt(FACING.length)])
                    .setValue(LeafLitterBlock.AMOUNT, 1 + random.nextInt(2)) :
                kind < 9 ? Blocks.FERN.defaultBlockState() :
                kind == 9 ? Blocks.SHORT_GRASS.defaultBlockState() :
                kind == 10 ? Blocks.BROWN_MUSHROOM.defaultBlockState() :
                Blocks.RED_SHRUB.defaultBlockState();
            EcologySurface.placePlant(level, pos, below,
                site.getX(), site.getY(), site.getZ(), state);
        }
        return true;
    }

    private static boolean openGrass(WorldGenLevel level, int x, int z, int centerY, boolean requireOpenSky)
    {
        int y = EcologySurface.height(level, x, z);
        // Heights more than two blocks from the centre reject the cell, which keeps the clearing
        // roughly level.
        if (Math.abs(y - centerY) > 2) return false;
        BlockPos pos = new BlockPos(x, y, z);
        if (!level.getBiome(pos).is(Biomes.DAPPLED_FOREST)
            || !harmlessFloor(level.getBlockState(pos))
            || !level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK)) return false;
        // In open-sky mode, any block more than three above the floor cell rejects it.
        if (requireOpenSky
            && level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) > y + 3) return false;
        // Two cells of air above the floor are required in both modes.
        for (int up = 1; up <= 2; up++)
        {
            if (!level.getBlockState(pos.above(up)).isAir()) return false;
        }
        return true;
    }

    private static boolean harmlessFloor(BlockState state)
    {
        // This accepts air or the low plants that may already cover the grass.
        return state.isAir() || state.is(Blocks.SHORT_GRASS) || state.is(Blocks.TALL_GRASS)
            || state.is(Blocks.FERN) || state.is(Blocks.LARGE_FERN)
            || state.is(Blocks.LEAF_LITTER) || state.is(Blocks.RED_SHRUB)
            || state.is(Blocks.BROWN_MUSHROOM) || state.is(Blocks.RED_MUSHROOM);
    }
}
