// Plain stand-in for Minecraft's StructureProcessorType: the processor dispatch and the vanilla codecs.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public interface StructureProcessorType {
	/** A processor object whose "processor_type" names its codec in BuiltInRegistries.STRUCTURE_PROCESSOR. */
	Codec<StructureProcessor> SINGLE_CODEC = BuiltInRegistries.STRUCTURE_PROCESSOR.byNameCodec()
			.dispatch("processor_type", StructureProcessor::codec, codec -> codec);
	MapCodec<CappedProcessor> CAPPED = register("capped", CappedProcessor.CODEC);
	MapCodec<RuleProcessor> RULE = register("rule", RuleProcessor.CODEC);

	private static <P extends StructureProcessor> MapCodec<P> register(String name, MapCodec<P> codec) {
		return Registry.register(BuiltInRegistries.STRUCTURE_PROCESSOR, Identifier.withDefaultNamespace(name), codec);
	}
}
