// Plain stand-in for Minecraft's Attribute: a named value an entity type supplies.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name) {
}
