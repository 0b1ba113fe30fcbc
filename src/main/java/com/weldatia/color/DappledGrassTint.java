/*
 * Maps world x/z coordinates to an RGB grass colour. field sums three salted value-noise layers at
 * different scales, and palette grades that sum through five smoothstepped bands from orange to
 * green. Results depend only on the coordinates, and no mutable state is shared.
 */
package com.weldatia.color;

/**
 * Seeded coordinate noise field that grades grass colour from orange to green.
 */
public final class DappledGrassTint {
    public static final int ORANGE = 0xDF6827;
    public static final int AMBER = 0xD28C36;
    public static final int OCHRE = 0xC5A04B;
    public static final int RUST = 0xBB753D;
    public static final int OLIVE = 0xA49B50;
    public static final int GREEN = 0x859450;

    /** Noise scales in blocks; the primary field forms the broad regions. */
    public static final double PRIMARY_SCALE = 96.0;
    public static final double SECONDARY_SCALE = 28.0;
    public static final double MICRO_SCALE = 10.0;

    private static final long PRIMARY_SALT = 4923930081946845522L;
    private static final long SECONDARY_SALT = 4923933324546625092L;
    private static final long MICRO_SALT = 4923926744656924470L;

    private DappledGrassTint() {
    }

    public static double field(double x, double z) {
        // The secondary and micro layers sample in coordinates rotated by a 0.8/0.6 rotation, so
        // their lattice grids line up neither with the primary grid nor with each other.
        double secondary = noise((x * 0.8 + z * 0.6) / SECONDARY_SCALE, (z * 0.8 - x * 0.6) / SECONDARY_SCALE, SECONDARY_SALT);
        double primary = noise(x / PRIMARY_SCALE, z / PRIMARY_SCALE, PRIMARY_SALT);
        double micro = noise((x * 0.6 - z * 0.8) / MICRO_SCALE, (z * 0.6 + x * 0.8) / MICRO_SCALE, MICRO_SALT);
        // The weights sum to 1.0 and each layer lies in [0,1), so the field also stays in [0,1).
        return primary * 0.65 + secondary * 0.30 + micro * 0.05;
    }

    public static int color(double x, double z) {
        return palette(field(x, z));
    }

    /**
     * Values up to 0.26 give pure orange. For example, 0.325 gives t = 0.5, which smooths to 0.5,
     * so red becomes round(223 + (210 - 223) * 0.5) = 217.
     */
    public static int palette(double value) {
        if (value <= 0.26) {
            return ORANGE;
        }
        if (value < 0.39) {
            return blend(ORANGE, AMBER, (value - 0.26) / 0.13);
        }
        if (value < 0.49) {
            return blend(AMBER, OCHRE, (value - 0.39) / 0.10);
        }
        if (value < 0.61) {
            return blend(OCHRE, RUST, (value - 0.49) / 0.12);
        }
        if (value < 0.72) {
            return blend(RUST, OLIVE, (value - 0.61) / 0.11);
        }

        // Clamping t at 1 keeps every value from 0.90 upward pure green instead of extrapolating
        // past it.
        return blend(OLIVE, GREEN, Math.min(1.0, (value - 0.72) / 0.18));
    }

    private static int blend(int from, int to, double t) {
        // Smoothstep eases each band so the colour changes slowly near band edges; t is expected
        // in [0,1].
        t = smooth(t);
        int r = channel((from >> 16) & 0xFF, (to >> 16) & 0xFF, t);
        int g = channel((from >> 8) & 0xFF, (to >> 8) & 0xFF, t);
        int b = channel(from & 0xFF, to & 0xFF, t);
        return (r << 16) | (g << 8) | b;
    }

    private static int channel(int from, int to, double t) {
        return (int) Math.round(from + (to - from) * t);
    }

    private static double smooth(double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    /**
     * Hashes the four surrounding integer corners and interpolates them bilinearly with
     * smoothstepped fractions; Math.floor keeps negative coordinates in the correct cell.
     */
    private static double noise(double x, double z, long salt) {
        long ix = (long) Math.floor(x);
        long iz = (long) Math.floor(z);
        double tx = smooth(x - ix);
        double tz = smooth(z - iz);
        double v00 = lattice(ix, iz, salt);
        double v10 = lattice(ix + 1, iz, salt);
        double v01 = lattice(ix, iz + 1, salt);
        double v11 = lattice(ix + 1, iz + 1, salt);

        return (v00 + (v10 - v00) * tx) * (1.0 - tz) + (v01 + (v11 - v01) * tx) * tz;
    }

    private static double lattice(long x, long z, long salt) {
        // Mixes the corner coordinates and salt into one 64-bit hash; long multiplication wraps
        // silently, and the mixing relies on that.
        long h = salt ^ x * 0x9E3779B97F4A7C15L ^ z * 0xC2B2AE3D27D4EB4FL;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        h ^= h >>> 31;

        // The top 53 bits scaled by 2^-53 give an exactly representable double in [0,1).
        return ((h >>> 11) * 0x1.0p-53);
    }
}
