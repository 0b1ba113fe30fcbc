// Plain stand-in for Minecraft's StructureTemplate: blocks at positions relative to its corner.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
	private final BlockPos size;
	private final List<StructureBlockInfo> blocks;

	public StructureTemplate(BlockPos size, List<StructureBlockInfo> blocks) {
		this.size = size;
		this.blocks = List.copyOf(blocks);
	}

	public BlockPos getSize() {
		return size;
	}

	/** Processes the blocks moved to offset, then sets those inside the settings' box. */
	public void placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings, int flags) {
		for (StructureBlockInfo info : processBlockInfos(level, offset, pivot, settings, blocks)) {
			if (settings.getBoundingBox() == null || settings.getBoundingBox().isInside(info.pos())) {
				level.setBlock(info.pos(), info.state(), flags);
			}
		}
	}

	/**
	 * Each block moved to offset goes through every processor's processBlock (null drops it);
	 * then each processor's finalizeProcessing in order gets the moved originals and the
	 * processed list so far.
	 */
	public static List<StructureBlockInfo> processBlockInfos(ServerLevelAccessor level, BlockPos offset, BlockPos pivot,
			StructurePlaceSettings settings, List<StructureBlockInfo> infos) {
		List<StructureBlockInfo> original = new ArrayList<>();
		List<StructureBlockInfo> processed = new ArrayList<>();
		for (StructureBlockInfo info : infos) {
			StructureBlockInfo moved = new StructureBlockInfo(
					offset.offset(info.pos().getX(), info.pos().getY(), info.pos().getZ()), info.state());
			StructureBlockInfo current = moved;
			for (StructureProcessor processor : settings.getProcessors()) {
				current = current == null ? null : processor.processBlock(level, offset, pivot, moved, current, settings);
			}
			if (current != null) {
				original.add(moved);
				processed.add(current);
			}
		}
		for (StructureProcessor processor : settings.getProcessors()) {
			processed = processor.finalizeProcessing(level, offset, pivot, original, processed, settings);
		}
		return processed;
	}

	public record StructureBlockInfo(BlockPos pos, BlockState state) {
	}
}
