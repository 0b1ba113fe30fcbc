/*
 * Surface helpers for the dappled glade scatter: a height from the leaf-ignoring motion-blocking
 * heightmap, a test for an empty dappled forest spot on grass, and a plant placer built on that
 * test.
 */
package com.weldatia.worldgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Small surface utilities shared by the dappled glades' scatter placers.
 */
final class EcologySurface {
	private EcologySurface() {
	}

	static int height(WorldGenLevel level, int x, int z) {
		return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
	}

	static boolean isDappledGrass(
			WorldGenLevel level,
			BlockPos.MutableBlockPos scratch,
			BlockPos.MutableBlockPos below,
			int x,
			int y,
			int z
	) {
		// Both mutable positions are overwritten, so callers can reuse them across calls;
		// afterwards scratch holds the tested spot.
		scratch.set(x, y, z);
		below.set(x, y - 1, z);
		return level.getBiome(scratch).is(Biomes.DAPPLED_FOREST)
				&& level.getBlockState(scratch).isAir()
				&& level.getBlockState(below).is(Blocks.GRASS_BLOCK);
	}

	static boolean placePlant(
			WorldGenLevel level,
			BlockPos.MutableBlockPos scratch,
			BlockPos.MutableBlockPos below,
			int x,
			int y,
			int z,
			BlockState state
	) {
		// Returns false for an unsuitable spot or a plant that cannot survive there, otherwise
		// setBlock's result; the flag sends the change to clients without the neighbour-update
		// flag.
		if (!isDappledGrass(level, scratch, below, x, y, z) || !state.canSurvive(level, scratch)) {
			return false;
		}
		return level.setBlock(scratch, state, Block.UPDATE_CLIENTS);
	}
}
