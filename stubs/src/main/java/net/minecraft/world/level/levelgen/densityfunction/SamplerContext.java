// Plain stand-in for Minecraft's SamplerContext.
package net.minecraft.world.level.levelgen.densityfunction;

/** What samplers read besides the position: the world seed of the RandomState that made them. */
public record SamplerContext(long seed) {
}
