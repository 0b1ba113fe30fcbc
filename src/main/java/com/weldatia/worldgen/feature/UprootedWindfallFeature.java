/*
 * Places a fallen poplar from a wrapped fallen-tree feature, then lays a small plate of rooted and
 * coarse dirt behind its stump. place() accepts only a wrapped fallen tree with no stump
 * decorators and a fixed poplar-log trunk, then tries up to eight columns near the origin.
 * placeAt() checks the stump, the log path and every root block using a private random before
 * anything is written, then gives the tree a fresh random built from the same seed. Root blocks
 * and dirt patches are written only after the tree's logs are found along the fall axis.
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.FallenTreeFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.stateproviders.SimpleStateProvider;

/** Places a fallen poplar with an uprooted root plate behind its stump. */
public record UprootedWindfallFeature(Holder<Feature> fallenPoplar) implements Feature {
    /**
     * Reads a single "fallen_poplar" field holding the wrapped feature.
     */
    public static final MapCodec<UprootedWindfallFeature> CODEC = RecordCodecBuilder.mapCodec(
        i -> i.group(Feature.CODEC.fieldOf("fallen_poplar").forGetter(UprootedWindfallFeature::fallenPoplar))
            .apply(i, UprootedWindfallFeature::new));

    public MapCodec<UprootedWindfallFeature> codec() {
        return CODEC;
    }

    public Stream<Holder<Feature>> getSubFeatures() {
        return Stream.of(fallenPoplar);
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // A different wrapped feature, any stump decorator, or a trunk provider other than one
        // fixed poplar-log state fails the placement before any position is tried.
        if (!(fallenPoplar.value() instanceof FallenTreeFeature tree)
            || !tree.stumpDecorators().isEmpty()
            || !(tree.trunkProvider().value() instanceof SimpleStateProvider provider)
            || !provider.state().is(Blocks.POPLAR_LOG)) {
            return false;
        }
        for (int attempt = 0; attempt < 8; attempt++) {
            // The first attempt uses the origin column itself; later attempts shift each axis by
            // -3 to 3, since nextInt(7) gives 0 to 6.
            int x = origin.getX() + (attempt == 0 ? 0 : random.nextInt(7) - 3);
            int z = origin.getZ() + (attempt == 0 ? 0 : random.nextInt(7) - 3);
            if (placeAt(level, generator, random, tree, x, z)) return true;
        }
        return false;
    }

    private static boolean placeAt(WorldGenLevel level, ChunkGenerator chunkGenerator,
            RandomSource random, FallenTreeFeature tree, int x, int z) {
        // The stump cell sits at the column height and must be air over a grass block inside the
        // dappled forest.
        int groundY = EcologySurface.height(level, x, z);
        BlockPos stump = new BlockPos(x, groundY, z);
        if (!level.getBiome(stump).is(Biomes.DAPPLED_FOREST) || !level.getBlockState(stump).isAir()
                || !level.getBlockState(stump.below()).is(Blocks.GRASS_BLOCK)) {
            return false;
        }

        // The probe draws from its own random, so the outer random is not consumed by the
        // direction and length checks.
        long decisionSeed = random.nextLong();
        RandomSource decision = RandomSource.create(decisionSeed);
        Direction direction = Direction.Plane.HORIZONTAL.getRandomDirection(decision);
        int requestedLength = tree.logLength().sample(decision);
        // Two fewer logs than sampled are checked, so a sampled length of 6 checks 4 cells; fewer
        // than 2 rejects the column.
        int logLength = requestedLength - 2;
        // The log run starts 2 or 3 blocks out in the fall direction, one block above stump level.
        BlockPos logPos = stump.relative(direction, 2 + decision.nextInt(2)).above();
        // Steps down at most six times looking for a valid cell over a sturdy top face; the loop
        // can end without one, so the result is checked again below.
        for (int drop = 0; drop < 6; drop++) {
            if (TreeFeature.validTreePos(level, logPos)
                && level.getBlockState(logPos.below()).isFaceSturdy(level, logPos, Direction.UP)) {
                break;
            }
            logPos = logPos.below();
        }
        if (logLength < 2 || !TreeFeature.validTreePos(level, logPos)
            || !level.getBlockState(logPos.below()).isFaceSturdy(level, logPos, Direction.UP)) return false;

        int supported = 0;
        int gap = 0;
        // Every log cell needs a column within 1 of groundY, the biome and a valid tree position;
        // an unsupported cell raises the gap, and two unsupported cells in a row fail.
        for (int i = 0; i < logLength; i++) {
            BlockPos pos = logPos.relative(direction, i);
            int height = EcologySurface.height(level, pos.getX(), pos.getZ());
            if (Math.abs(height - groundY) > 1 || !level.getBiome(pos).is(Biomes.DAPPLED_FOREST)
                || !TreeFeature.validTreePos(level, pos)) return false;
            if (level.getBlockState(pos.below()).isFaceSturdy(level, pos, Direction.UP)) {
                supported++;
                gap = 0;
            } else if (++gap > 1) {
                return false;
            }
        }
        // At least two thirds must be supported: with 4 logs, supported * 3 must reach 8, so 3
        // cells need support.
        if (supported * 3 < logLength * 2) return false;

        record RootBlock(BlockPos pos, BlockState state) {}
        Direction back = direction.getOpposite();
        Direction side = direction.getClockWise();
        // The root plate centres one block behind the stump, opposite the fall direction.
        BlockPos rootOrigin = stump.relative(back);
        List<RootBlock> root = new ArrayList<>();
        root.add(new RootBlock(rootOrigin, Blocks.ROOTED_DIRT.defaultBlockState()));
        root.add(new RootBlock(rootOrigin.above(), Blocks.ROOTED_DIRT.defaultBlockState()));
        root.add(new RootBlock(rootOrigin.relative(side), Blocks.ROOTED_DIRT.defaultBlockState()));
        root.add(new RootBlock(rootOrigin.relative(side.getOpposite()), Blocks.COARSE_DIRT.defaultBlockState()));
        Direction wing = random.nextBoolean() ? side : side.getOpposite();
        root.add(new RootBlock(rootOrigin.relative(wing).above(), Blocks.ROOTED_DIRT.defaultBlockState()));
        if (random.nextBoolean()) root.add(new RootBlock(rootOrigin.above(2), Blocks.COARSE_DIRT.defaultBlockState()));

        List<RootBlock> scene = new ArrayList<>();
        for (RootBlock block : root) {
            int height = EcologySurface.height(level, block.pos().getX(), block.pos().getZ());
            if (Math.abs(height - groundY) > 1
                || block.pos().getX() == rootOrigin.getX() && block.pos().getZ() == rootOrigin.getZ() && height != groundY) return false;
            // Keeps each block's offset from the ground: a block one above groundY in a column of
            // height groundY - 1 moves to groundY.
            BlockPos adjusted = block.pos().atY(height + block.pos().getY() - groundY);
            // All root cells are checked before any is written, so a failure here leaves the world
            // untouched.
            if (!level.getBiome(adjusted).is(Biomes.DAPPLED_FOREST)
                || !level.getBlockState(adjusted).isAir()
                || !level.getBlockState(new BlockPos(adjusted.getX(), height - 1, adjusted.getZ())).is(Blocks.GRASS_BLOCK)) {
                return false;
            }
            scene.add(new RootBlock(adjusted, block.state()));
        }

        // Reusing the probe seed makes the tree pick the same direction and log length as checked above.
        tree.place(level, chunkGenerator, RandomSource.create(decisionSeed), stump);

        // The root plate is written only when the expected run of logs lies along the fall axis.
        // Otherwise the tree already stands without it, so the placement still counts.
        for (int i = 0; i < logLength; i++) {
            // If any expected cell is not a poplar log on the fall axis, the method returns true
            // with the tree placed and no root plate.
            BlockState log = level.getBlockState(logPos.relative(direction, i));
            if (!log.is(Blocks.POPLAR_LOG) || log.getValue(RotatedPillarBlock.AXIS) != direction.getAxis()) return true;
        }
        for (RootBlock block : scene) level.setBlock(block.pos(), block.state(), Block.UPDATE_CLIENTS);

        // Each of the four ground cells beside the stump is skipped half the time; a remaining
        // grass block with air above becomes coarse or rooted dirt with equal chance.
        for (Direction patchSide : Direction.Plane.HORIZONTAL) {
            if (random.nextBoolean()) continue;
            BlockPos patch = stump.relative(patchSide).below();
            if (level.getBiome(patch).is(Biomes.DAPPLED_FOREST)
                && level.getBlockState(patch).is(Blocks.GRASS_BLOCK)
                && level.getBlockState(patch.above()).isAir()) {
                level.setBlock(patch, random.nextBoolean() ? Blocks.COARSE_DIRT.defaultBlockState() : Blocks.ROOTED_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        return true;
    }
}
