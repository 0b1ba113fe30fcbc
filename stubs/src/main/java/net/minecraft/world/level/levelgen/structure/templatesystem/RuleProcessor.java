// Plain stand-in for Minecraft's RuleProcessor: each block becomes its first rule's output.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only rules whose input_predicate and location_predicate are "minecraft:always_true" are
 * modelled; output_state is a block's default state; block_entity_modifier (an archaeology loot
 * table) is the game's and not modelled.
 */
public record RuleProcessor(List<BlockState> outputs) implements StructureProcessor {
	public static final MapCodec<RuleProcessor> CODEC = new MapCodec<>() {
		@Override
		public DataResult<RuleProcessor> decode(JsonObject json) {
			List<BlockState> outputs = new ArrayList<>();
			for (JsonElement element : json.getAsJsonArray("rules")) {
				JsonObject rule = element.getAsJsonObject();
				Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(rule.getAsJsonObject("output_state").get("Name").getAsString()));
				// A position_predicate is never read, so it is ignored here, unlike Minecraft,
				// which also tests it before using a rule's output.
				for (String test : List.of("input_predicate", "location_predicate")) {
					if (!rule.getAsJsonObject(test).get("predicate_type").getAsString().equals("minecraft:always_true")) {
						return DataResult.error(() -> "Unsupported " + test + " in " + rule);
					}
				}
				if (block == null) {
					return DataResult.error(() -> "Unknown block in " + rule);
				}
				outputs.add(block.defaultBlockState());
			}
			return DataResult.success(new RuleProcessor(outputs));
		}

		@Override
		public DataResult<JsonObject> encode(RuleProcessor value, JsonObject into) {
			// Encoding throws in this stub, unlike Minecraft, whose codec writes the processor
			// back out.
			throw new UnsupportedOperationException("stand-in");
		}
	};

	@Override
	public MapCodec<RuleProcessor> codec() {
		return CODEC;
	}

	@Override
	public StructureTemplate.StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pivot,
			StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current,
			StructurePlaceSettings settings) {
		return outputs.isEmpty() ? current : new StructureTemplate.StructureBlockInfo(current.pos(), outputs.get(0));
	}
}
