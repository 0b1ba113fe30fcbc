// Plain stand-in for Minecraft's StructureStart: a structure's pieces, placed chunk by chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class StructureStart {
	private final Structure structure;
	private final List<StructurePiece> pieces;

	public StructureStart(Structure structure, List<StructurePiece> pieces) {
		this.structure = structure;
		this.pieces = List.copyOf(pieces);
	}

	public Structure getStructure() {
		return structure;
	}

	public List<StructurePiece> getPieces() {
		return pieces;
	}

	public boolean isValid() {
		return !pieces.isEmpty();
	}

	/**
	 * Post-processes, in order, every piece that reaches into box (the chunk's part of the world);
	 * the pivot is the first piece's lowest corner.
	 */
	public void placeInChunk(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
			RandomSource random, BoundingBox box, ChunkPos chunkPos) {
		if (pieces.isEmpty()) {
			return;
		}
		BoundingBox first = pieces.get(0).getBoundingBox();
		BlockPos pivot = new BlockPos(first.minX(), first.minY(), first.minZ());
		for (StructurePiece piece : pieces) {
			if (piece.getBoundingBox().intersects(box)) {
				piece.postProcess(level, manager, generator, random, box, chunkPos, pivot);
			}
		}
	}
}
