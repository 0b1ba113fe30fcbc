// Plain stand-in for Minecraft's Structure: here a fixed layout of pool elements.
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

public class Structure {
	private final List<Part> parts;

	/** An element and where it sits relative to the structure's origin; the first part comes first. */
	public record Part(StructurePoolElement element, BlockPos offset) {
	}

	public Structure(List<Part> parts) {
		this.parts = List.copyOf(parts);
	}

	/** The start with one piece per part, in order, placed from origin. */
	public StructureStart generate(BlockPos origin) {
		List<StructurePiece> pieces = new ArrayList<>();
		for (Part part : parts) {
			pieces.add(new PoolElementStructurePiece(part.element(), origin.offset(
					part.offset().getX(), part.offset().getY(), part.offset().getZ())));
		}
		return new StructureStart(this, pieces);
	}
}
