// Plain stand-in for Minecraft's StructurePiece.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.ChunkGenerator;

public abstract class StructurePiece {
	protected final BoundingBox boundingBox;

	protected StructurePiece(BoundingBox boundingBox) {
		this.boundingBox = boundingBox;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	/** Places the part of the piece that lies inside box (one chunk's worth). */
	public abstract void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
			RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot);
}
