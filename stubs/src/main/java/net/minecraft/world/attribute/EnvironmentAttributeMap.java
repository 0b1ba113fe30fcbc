// Plain stand-in for Minecraft's EnvironmentAttributeMap.
package net.minecraft.world.attribute;

import java.util.Map;
import net.minecraft.resources.Identifier;

/** A biome's environment attributes by id; equal when their values are equal. */
public record EnvironmentAttributeMap(Map<Identifier, Object> values) {
    public static final EnvironmentAttributeMap EMPTY = new EnvironmentAttributeMap(Map.of());
}
