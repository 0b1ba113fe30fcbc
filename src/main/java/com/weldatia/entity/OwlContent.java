/*
 * Holds the owl's identifier, entity-type key, spawn tuning and sound events, builds the entity
 * type, and looks it up again from the registry. type() returns the owl only after createType's
 * result has been registered under OWL_ID.
 */
package com.weldatia.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.random.WeightedList;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.WeightedListInt;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class OwlContent {
	public static final Identifier OWL_ID = id("owl");
	public static final ResourceKey<EntityType<?>> OWL_KEY = ResourceKey.create(
		Registries.ENTITY_TYPE, OWL_ID
	);
	public static final int SPAWN_WEIGHT = 5;

	/**
	 * Weights of 3 to 1 give a group of one 75% of the time and two 25%, matching the owl's
	 * cluster cap of 2.
	 */
	public static IntProvider spawnCount() {
		return new WeightedListInt(WeightedList.<IntProvider>builder()
			.add(ConstantInt.of(1), 3)
			.add(ConstantInt.of(2), 1)
			.build());
	}

	public static final SoundEvent AMBIENT = sound("entity.owl.ambient");
	public static final SoundEvent HOOT = sound("entity.owl.hoot");
	public static final SoundEvent HURT = sound("entity.owl.hurt");
	public static final SoundEvent DEATH = sound("entity.owl.death");

	private OwlContent() {}

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("weldatia", path);
	}

	private static SoundEvent sound(String path) {
		return SoundEvent.createVariableRangeEvent(id(path));
	}

	public static EntityType<Owl> createType() {
		// Tracking range 8 with an update every 3 ticks; noLootTable means the owl has no loot
		// table to drop from.
		return EntityType.Builder.of(Owl::new, MobCategory.AMBIENT)
			.sized(0.6F, 0.85F)
			.eyeHeight(0.65F)
			.clientTrackingRange(8)
			.updateInterval(3)
			.noLootTable()
			.build(OWL_KEY);
	}

	@SuppressWarnings("unchecked")
	public static EntityType<Owl> type() {
		// Unchecked cast: the registry returns EntityType<?>, and the cast holds only if OWL_ID
		// maps to the type built by createType.
		return (EntityType<Owl>)
			BuiltInRegistries.ENTITY_TYPE.getValue(OWL_ID);
	}
}
