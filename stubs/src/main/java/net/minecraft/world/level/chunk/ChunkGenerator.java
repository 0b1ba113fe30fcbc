// Plain stand-in for Minecraft's ChunkGenerator.
package net.minecraft.world.level.chunk;

/** Handed to features as they are placed; the stand-in's features read nothing from it. */
public class ChunkGenerator {
}
