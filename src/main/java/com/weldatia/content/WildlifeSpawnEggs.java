/*
 * Builds spawn egg items for wildlife entities, giving each an item registry key in the weldatia
 * namespace; the three public ids name the owl, squirrel and woodpecker eggs.
 */
package com.weldatia.content;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

public final class WildlifeSpawnEggs {
    public static final Identifier OWL_ID = id("owl_spawn_egg");
    public static final Identifier SQUIRREL_ID = id("squirrel_spawn_egg");
    public static final Identifier WOODPECKER_ID = id("woodpecker_spawn_egg");

    private WildlifeSpawnEggs() {}

    /**
     * Every id shares the weldatia namespace, e.g. id("owl_spawn_egg") gives
     * weldatia:owl_spawn_egg.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("weldatia", path);
    }

    /**
     * The item key goes onto the properties before construction, so the item built here carries
     * the given id; pair one of the ids above with its matching entity type.
     */
    public static SpawnEggItem create(Identifier id, EntityType<?> entityType) {
        return new SpawnEggItem(
                new Item.Properties()
                        .setId(ResourceKey.create(Registries.ITEM, id))
                        .spawnEgg(entityType)
        );
    }
}
