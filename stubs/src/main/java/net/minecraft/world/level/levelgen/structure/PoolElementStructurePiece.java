// Plain stand-in for Minecraft's PoolElementStructurePiece: a pool element placed at a position.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

public class PoolElementStructurePiece extends StructurePiece {
	private final StructurePoolElement element;
	private final BlockPos position;

	public PoolElementStructurePiece(StructurePoolElement element, BlockPos position) {
		super(element.getBoundingBox(position));
		this.element = element;
		this.position = position;
	}

	public StructurePoolElement getElement() {
		return element;
	}

	@Override
	public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
			RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
		// Ignores random, generator and manager; the game hands these, with a rotation, to the
		// element.
		element.place(level, position, pivot, box);
	}
}
