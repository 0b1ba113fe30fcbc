/*
 * Squirrel constants and factories: the ID and KEY that tie the entity type to the registry, four
 * sound events, the group-size provider and a builder for the type. createType builds against KEY,
 * so its result must be registered under ID before type() can fetch it back.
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

/**
 * Holds the squirrel's identifiers, sounds and spawn settings, all under the "weldatia"
 * namespace.
 */
public final class SquirrelContent {
    public static final Identifier ID = id("squirrel");
    public static final ResourceKey<EntityType<?>> KEY =
        ResourceKey.create(Registries.ENTITY_TYPE, ID);
    public static final int SPAWN_WEIGHT = 7;

    public static final SoundEvent AMBIENT = sound("entity.squirrel.ambient");
    public static final SoundEvent ALERT = sound("entity.squirrel.alert");
    public static final SoundEvent HURT = sound("entity.squirrel.hurt");
    public static final SoundEvent DEATH = sound("entity.squirrel.death");

    private SquirrelContent() {}

    /**
     * Every identifier here, sound names included, is placed in this single namespace.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("weldatia", path);
    }

    private static SoundEvent sound(String path) {
        return SoundEvent.createVariableRangeEvent(id(path));
    }

    /**
     * Weights 3 and 1 give one squirrel three times in four and two the remaining quarter; each
     * call builds a new provider.
     */
    public static IntProvider spawnCount() {
        return new WeightedListInt(WeightedList.<IntProvider>builder()
            .add(ConstantInt.of(1), 3)
            .add(ConstantInt.of(2), 1)
            .build());
    }

    /**
     * The hitbox is 0.45 wide and 0.65 tall with eyes at 0.45, and noLootTable leaves the type
     * without a loot table.
     */
    public static EntityType<Squirrel> createType() {
        return EntityType.Builder.of(Squirrel::new, MobCategory.CREATURE)
            .sized(0.45F, 0.65F)
            .eyeHeight(0.45F)
            .clientTrackingRange(8)
            .updateInterval(2)
            .noLootTable()
            .build(KEY);
    }

    /**
     * The cast holds only when the entry under ID is the one built by createType.
     */
    @SuppressWarnings("unchecked")
    public static EntityType<Squirrel> type() {
        return (EntityType<Squirrel>) BuiltInRegistries.ENTITY_TYPE.getValue(ID);
    }
}
