// Plain stand-in for Minecraft's RandomSource.
package net.minecraft.util;

/** A deterministic generator (SplitMix64 steps) from its seed. */
public class RandomSource {
    private static long seedUniquifier = 0x5DEECE66DL;
    private long state;

    protected RandomSource(long seed) {
        this.state = seed;
    }

    /**
     * Minecraft returns a java.util.Random-style linear congruential generator here, so the same
     * seed yields other numbers.
     */
    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }

    public static synchronized RandomSource create() {
        seedUniquifier = seedUniquifier * 1181783497276652981L + 1;
        return new RandomSource(seedUniquifier ^ System.nanoTime());
    }

    public long nextLong() {
        long z = (state += 0x9E3779B97F4A7C15L);
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /** Uniform in [0, bound). */
    public int nextInt(int bound) {
        if (bound <= 0) {
            throw new IllegalArgumentException("Bound must be positive: " + bound);
        }
        return (int) (((nextLong() >>> 32) * bound) >>> 32);
    }

    public boolean nextBoolean() {
        return nextLong() < 0;
    }

    /** Uniform in [0, 1). */
    public float nextFloat() {
        return (nextLong() >>> 40) * 0x1.0p-24F;
    }

    /** Uniform in [0, 1). */
    public double nextDouble() {
        return (nextLong() >>> 11) * 0x1.0p-53;
    }
}
