// Plain stand-in for Minecraft's StructurePoolElement.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public abstract class StructurePoolElement {
	public abstract BoundingBox getBoundingBox(BlockPos position);

	/** Places the element at position, only the blocks inside box. */
	public abstract void place(WorldGenLevel level, BlockPos position, BlockPos pivot, BoundingBox box);
}
