// Plain stand-in for Minecraft's StructureProcessor: changes a template's blocks while it is placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;

public interface StructureProcessor {
	/** The codec registered in BuiltInRegistries.STRUCTURE_PROCESSOR for this processor's type. */
	MapCodec<? extends StructureProcessor> codec();

	/** One block: the replacement, or null to drop it. */
	default StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pivot,
			StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current,
			StructurePlaceSettings settings) {
		return current;
	}

	/** The whole piece at once, after processBlock; original and processed are index-aligned. */
	default List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor level, BlockPos offset,
			BlockPos pivot, List<StructureTemplate.StructureBlockInfo> original,
			List<StructureTemplate.StructureBlockInfo> processed, StructurePlaceSettings settings) {
		return processed;
	}
}
