/*
 * Gives forest age features a chunk to act for, a test that this chunk is still open to them, and
 * a way to find the ground under a column.
 */
package com.weldatia.worldgen.feature;

import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Shared chunk and ground checks for forest age features.
 */
final class ForestAgeSurface {
	private ForestAgeSurface() {
	}

	static ChunkPos owner(WorldGenLevel level, BlockPos origin) {
		// Inside a WorldGenRegion the owner is the region's centre chunk; elsewhere it is the
		// chunk holding origin.
		return level instanceof WorldGenRegion writableRegion ? writableRegion.getCenter()
				: new ChunkPos(origin.getX() >> 4, origin.getZ() >> 4);
	}

	static boolean available(WorldGenLevel level, ChunkPos owner) {
		ChunkAccess chunk = level.getChunk(owner.x(), owner.z());
		// Skip region chunks that have already reached the feature stage.
		if (level instanceof WorldGenRegion && chunk.getPersistedStatus().isOrAfter(ChunkStatus.FEATURES)) {
			return false;
		}

		// Any non-empty structure reference or any valid structure start in the chunk makes it
		// unavailable.
		for (LongSet references : chunk.getAllReferences().values()) {
			if (!references.isEmpty()) {
				return false;
			}
		}
		for (StructureStart start : chunk.getAllStarts().values()) {
			if (start.isValid()) {
				return false;
			}
		}
		return true;
	}

	static BlockPos ground(WorldGenLevel level, int x, int z) {
		int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, top - 1, z);
		// Scans at most 24 blocks down from just under the leaf-ignoring motion-blocking height.
		// The first grass, dirt, coarse dirt or podzol returns the spot above it, while fluid or
		// running out of depth gives null, and other blocks are passed.
		for (int depth = 0; depth < 24; depth++) {
			cursor.setY(top - 1 - depth);
			BlockState state = level.getBlockState(cursor);
			if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)
					|| state.is(Blocks.COARSE_DIRT) || state.is(Blocks.PODZOL)) {
				return cursor.above().immutable();
			}
			if (!state.getFluidState().isEmpty()) {
				return null;
			}
		}
		return null;
	}
}
