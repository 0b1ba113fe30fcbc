// Plain stand-in for Minecraft's Items: the vanilla items the mod names, registered at class init.
package net.minecraft.world.item;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;

public final class Items {
	public static final Item POPLAR_LOG = block(Blocks.POPLAR_LOG, "poplar_log");
	public static final Item LEAF_LITTER = block(Blocks.LEAF_LITTER, "leaf_litter");
	/**
	 * Orange tulip and the spawn eggs are plain items here; in Minecraft they are a block item and
	 * spawn egg items.
	 */
	public static final Item ORANGE_TULIP = register("orange_tulip", Item::new);
	public static final Item SHEAF_POTTERY_SHERD = register("sheaf_pottery_sherd", Item::new);
	public static final Item FOX_SPAWN_EGG = register("fox_spawn_egg", Item::new);
	public static final Item PARROT_SPAWN_EGG = register("parrot_spawn_egg", Item::new);

	private Items() {}

	private static Item block(Block block, String name) {
		BlockItem item = (BlockItem) register(name, p -> new BlockItem(block, p.useBlockDescriptionPrefix()));
		item.registerBlocks(Item.BY_BLOCK, item);
		return item;
	}

	private static Item register(String name, Function<Item.Properties, Item> factory) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(new Item.Properties().setId(key)));
	}
}
