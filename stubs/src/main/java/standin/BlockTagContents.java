// Plain stand-in for the contents of Minecraft's block tags (the host's tag loading).
package standin;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Vanilla tags the mod reads are listed here; others come from data/ns/tags/block/path.json, read when first asked. */
public final class BlockTagContents {
	private static final Map<TagKey<Block>, Set<Block>> TAGS = new HashMap<>();

	static {
		TAGS.put(BlockTags.LEAVES, Set.of(Blocks.SPRUCE_LEAVES, Blocks.RED_POPLAR_LEAVES,
				Blocks.ORANGE_POPLAR_LEAVES, Blocks.YELLOW_POPLAR_LEAVES));
		TAGS.put(BlockTags.LOGS, Set.of(Blocks.POPLAR_LOG, Blocks.STRIPPED_POPLAR_LOG,
				Blocks.SPRUCE_LOG, Blocks.STRIPPED_SPRUCE_LOG));
		TAGS.put(BlockTags.DIRT, Set.of(Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.PODZOL,
				Blocks.COARSE_DIRT, Blocks.ROOTED_DIRT));
		TAGS.put(BlockTags.ANIMALS_SPAWNABLE_ON, Set.of(Blocks.GRASS_BLOCK));
	}

	private BlockTagContents() {}

	public static synchronized Set<Block> get(TagKey<Block> tag) {
		return TAGS.computeIfAbsent(tag, t -> load(t.location()));
	}

	private static Set<Block> load(Identifier id) {
		String path = "data/" + id.getNamespace() + "/tags/block/" + id.getPath() + ".json";
		Set<Block> blocks = new HashSet<>();
		// Only the first matching resource is read; Minecraft merges the tag's files from every
		// data pack.
		try (InputStream in = BlockTagContents.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				return blocks;
			}
			JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			// Each value must be a plain block id; Minecraft also accepts #tag references and {id,
			// required} objects.
			for (JsonElement entry : json.getAsJsonArray("values")) {
				Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(entry.getAsString()));
				if (block == null) {
					throw new IllegalStateException("Unknown block " + entry + " in tag " + id);
				}
				blocks.add(block);
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("Cannot read tag " + path, e);
		}
		return blocks;
	}
}
