// Plain stand-in for Minecraft's StructurePlaceSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
	private final List<StructureProcessor> processors = new ArrayList<>();
	private BoundingBox boundingBox;

	public StructurePlaceSettings setBoundingBox(BoundingBox box) {
		this.boundingBox = box;
		return this;
	}

	/** Only blocks inside it are placed; null places all. */
	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	public StructurePlaceSettings addProcessor(StructureProcessor processor) {
		processors.add(processor);
		return this;
	}

	public List<StructureProcessor> getProcessors() {
		return processors;
	}

	/** Seeded by the position, so every chunk placing the same template draws alike. */
	public RandomSource getRandom(BlockPos pos) {
		return RandomSource.create(((pos.getX() * 31L + pos.getY()) * 31L + pos.getZ()) * 0x9E3779B97F4A7C15L);
	}
}
