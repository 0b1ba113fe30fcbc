// Plain stand-in for Minecraft's SinglePoolElement: one structure template (unrotated here).
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public class SinglePoolElement extends StructurePoolElement {
	private final StructureTemplate template;

	public SinglePoolElement(StructureTemplate template) {
		this.template = template;
	}

	@Override
	public BoundingBox getBoundingBox(BlockPos position) {
		BlockPos size = template.getSize();
		return new BoundingBox(position.getX(), position.getY(), position.getZ(),
				position.getX() + size.getX() - 1, position.getY() + size.getY() - 1, position.getZ() + size.getZ() - 1);
	}

	/** Settings for one placement: the box to stay inside, and no processors of its own. */
	protected StructurePlaceSettings getSettings(Rotation rotation, BoundingBox box, LiquidSettings liquids, boolean keepJigsaws) {
		// Ignores rotation, liquid settings and keepJigsaws; the game's settings use them and also
		// add jigsaw and structure-block processors and the element's own processors.
		return new StructurePlaceSettings().setBoundingBox(box);
	}

	@Override
	public void place(WorldGenLevel level, BlockPos position, BlockPos pivot, BoundingBox box) {
		template.placeInWorld(level, position, pivot,
				getSettings(Rotation.NONE, box, LiquidSettings.APPLY_WATERLOGGING, false), Block.UPDATE_CLIENTS);
	}
}
