// Plain stand-in for Minecraft's StructureProcessorList.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.google.gson.JsonElement;
import com.mojang.serialization.*;
import java.util.*;

public record StructureProcessorList(List<StructureProcessor> list) {
	/** Data: data/&lt;ns&gt;/worldgen/processor_list/&lt;path&gt;.json, {"processors": [processor, ...]}. */
	public static final Codec<StructureProcessorList> CODEC = Codec.of(json -> {
		if (!json.isJsonObject() || !json.getAsJsonObject().has("processors") || !json.getAsJsonObject().get("processors").isJsonArray()) {
			return DataResult.error(() -> "No processors array in " + json);
		}
		List<StructureProcessor> processors = new ArrayList<>();
		for (JsonElement element : json.getAsJsonObject().getAsJsonArray("processors")) {
			DataResult<StructureProcessor> processor = StructureProcessorType.SINGLE_CODEC.parse(element);
			if (processor.isError()) {
				return DataResult.error(() -> processor.error().get().message());
			}
			processors.add(processor.getOrThrow());
		}
		return DataResult.success(new StructureProcessorList(List.copyOf(processors)));
	}, list -> {
		// Encoding throws in this stub, unlike Minecraft, whose codec writes the list back out.
		throw new UnsupportedOperationException("stand-in");
	});
}
