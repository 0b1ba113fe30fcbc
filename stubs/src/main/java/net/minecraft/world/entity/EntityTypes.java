// Plain stand-in for Minecraft's EntityTypes: the vanilla entity types the mod names.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class EntityTypes {
    /** Wolves only take part in spawn settings here; no job creates one. */
    public static final EntityType<Entity> WOLF = register("wolf", EntityType.Builder.<Entity>of((type, level) -> {
        throw new UnsupportedOperationException("stand-in");
    }, MobCategory.CREATURE).sized(0.6F, 0.85F));

    private EntityTypes() {}

    private static EntityType<Entity> register(String path, EntityType.Builder<Entity> builder) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
    }
}
