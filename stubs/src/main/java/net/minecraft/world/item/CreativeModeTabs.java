// Plain stand-in for Minecraft's CreativeModeTabs: the tab keys.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;

/**
 * Only four of Minecraft's tab keys are defined, and no tabs are built.
 */
public final class CreativeModeTabs {
	private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY =
			ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("creative_mode_tab"));
	public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
	public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = key("natural_blocks");
	public static final ResourceKey<CreativeModeTab> INGREDIENTS = key("ingredients");
	public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = key("spawn_eggs");

	private CreativeModeTabs() {}

	private static ResourceKey<CreativeModeTab> key(String name) {
		return ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name));
	}
}
