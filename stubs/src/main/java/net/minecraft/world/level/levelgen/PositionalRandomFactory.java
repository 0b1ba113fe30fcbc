// Plain stand-in for Minecraft's PositionalRandomFactory.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** Hands out a random source per position. */
public interface PositionalRandomFactory {
    RandomSource at(int x, int y, int z);

    /** Sources mixed from the position and the seed. */
    static PositionalRandomFactory of(long seed) {
        return (x, y, z) -> RandomSource.create(seed ^ ((x * 31L + y) * 31L + z) * 0x9E3779B97F4A7C15L);
    }
}
