// Plain stand-in for Minecraft's CappedProcessor: its delegate changes at most limit random blocks.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.ServerLevelAccessor;

public record CappedProcessor(StructureProcessor delegate, IntProvider limit) implements StructureProcessor {
	public static final MapCodec<CappedProcessor> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			StructureProcessorType.SINGLE_CODEC.fieldOf("delegate").forGetter(CappedProcessor::delegate),
			IntProvider.CODEC.fieldOf("limit").forGetter(CappedProcessor::limit)
	).apply(instance, CappedProcessor::new));

	@Override
	public MapCodec<CappedProcessor> codec() {
		return CODEC;
	}

	/** Draws, with the settings' random at offset, the limit and that many distinct entries; order is kept. */
	@Override
	public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor level, BlockPos offset,
			BlockPos pivot, List<StructureTemplate.StructureBlockInfo> original,
			List<StructureTemplate.StructureBlockInfo> processed, StructurePlaceSettings settings) {
		// The game draws from the level seed at offset instead.
		RandomSource random = settings.getRandom(offset);
		List<StructureTemplate.StructureBlockInfo> result = new ArrayList<>(processed);
		List<Integer> left = new ArrayList<>();
		for (int i = 0; i < processed.size(); i++) {
			left.add(i);
		}
		// Every draw counts toward the limit, changed or not; the game counts only blocks the
		// delegate changes.
		for (int n = limit.sample(random); n > 0 && !left.isEmpty(); n--) {
			int i = left.remove(random.nextInt(left.size()));
			StructureTemplate.StructureBlockInfo changed = delegate.processBlock(level, offset, pivot, original.get(i), processed.get(i), settings);
			if (changed != null) {
				result.set(i, changed);
			}
		}
		return result;
	}
}
