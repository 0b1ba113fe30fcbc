// Plain stand-in for Minecraft's PositionalRandomFactory.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** Hands out a random source per position. */
public interface PositionalRandomFactory {
    RandomSource at(int x, int y, int z);

    /** Sources mixed from the position and the seed. */
    static PositionalRandomFactory of(long seed) {
        return (x, y, z) -> {
            long position = x * 3129871L ^ z * 116129781L ^ y;
            position = position * position * 42317861L + position * 11L;
            return RandomSource.create(seed ^ position);
        };
    }
}
