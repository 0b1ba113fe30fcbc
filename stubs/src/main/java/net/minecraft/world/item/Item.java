// Plain stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.DecoratedPotPattern;

public class Item {
	/** The item each block resolves to (asItem); BlockItem.registerBlocks fills it. */
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

	private final Properties properties;

	/** The properties must carry the item's id (setId) before the item is built. */
	public Item(Properties properties) {
		Objects.requireNonNull(properties.id, "Item id not set");
		this.properties = properties;
	}

	public Rarity rarity() {
		return properties.rarity;
	}

	/** The pot pattern a sherd puts on a decorated pot, or null. */
	public ResourceKey<DecoratedPotPattern> potPattern() {
		return properties.potPattern;
	}

	/** Chance in percent that the item raises a composter's level, or null when it does not compost. */
	public IntProvider compostable() {
		return properties.compostable;
	}

	/** Ticks the item burns in a furnace, or null when it is no fuel. */
	public IntProvider cookingFuel() {
		return properties.cookingFuel;
	}

	EntityType<?> spawnEgg() {
		return properties.spawnEgg;
	}

	@Override
	public String toString() {
		return "Item{" + properties.id.identifier() + "}";
	}

	public static class Properties {
		private ResourceKey<Item> id;
		private Rarity rarity = Rarity.COMMON;
		private ResourceKey<DecoratedPotPattern> potPattern;
		private IntProvider compostable;
		private IntProvider cookingFuel;
		private EntityType<?> spawnEgg;

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		/** Descriptions (names) are not modelled. */
		public Properties useBlockDescriptionPrefix() {
			return this;
		}

		public Properties rarity(Rarity rarity) {
			this.rarity = rarity;
			return this;
		}

		public Properties potPattern(ResourceKey<DecoratedPotPattern> pattern) {
			this.potPattern = pattern;
			return this;
		}

		public Properties compostable(IntProvider chance) {
			this.compostable = chance;
			return this;
		}

		public Properties cookingFuel(IntProvider ticks) {
			this.cookingFuel = ticks;
			return this;
		}

		public Properties spawnEgg(EntityType<?> type) {
			this.spawnEgg = type;
			return this;
		}
	}
}
