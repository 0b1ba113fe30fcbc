// Plain stand-in for Minecraft's StructureManager.
package net.minecraft.world.level;

public final class StructureManager {
}
