// Plain stand-in for Minecraft's RandomState.
package net.minecraft.world.level.levelgen;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.QuartPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

/** The seeded noise of one world: its climate sampler and named random factories. */
public final class RandomState {
    private final long seed;
    private final Map<Identifier, PositionalRandomFactory> factories = new HashMap<>();
    private final Climate.Sampler sampler;

    private RandomState(long seed) {
        this.seed = seed;
        this.sampler = createClimateSampler(new SamplerContext(seed));
    }

    /**
     * Takes only the seed, whereas the game's create also takes noise generator settings and a
     * registry lookup that shape its noises.
     */
    public static RandomState create(long seed) {
        return new RandomState(seed);
    }

    public Climate.Sampler sampler() {
        return sampler;
    }

    /** The same factory for the same world seed and id. */
    public PositionalRandomFactory getOrCreateRandomFactory(Identifier id) {
        return factories.computeIfAbsent(id, key -> PositionalRandomFactory.of(RandomSource.create(seed ^ key.toString().hashCode() * 0x9E3779B97F4A7C15L).nextLong()));
    }

    /** Six climate noises, each its own smooth value noise over x and z. */
    private Climate.Sampler createClimateSampler(SamplerContext context) {
        // The game builds its climate sampler from the noise router of its settings; here six
        // fixed value noises are used instead, and none of them reads y.
        return new Climate.Sampler(
                new DensitySampler.Bound(new ClimateNoise(1, 2048), context),
                new DensitySampler.Bound(new ClimateNoise(2, 2048), context),
                new DensitySampler.Bound(new ClimateNoise(3, 1024), context),
                new DensitySampler.Bound(new ClimateNoise(4, 1024), context),
                new DensitySampler.Bound(new ClimateNoise(5, 512), context),
                new DensitySampler.Bound(new ClimateNoise(6, 512), context));
    }

    /** Values in [-1, 1] on a lattice of the given spacing, blended with smoothstep. */
    private record ClimateNoise(int salt, int spacing) implements DensitySampler {
        @Override
        public float sampleValue(SamplerContext context, int x, int y, int z) {
            PositionalRandomFactory lattice = PositionalRandomFactory.of(context.seed() * 31 + salt);
            int cx = Math.floorDiv(x, spacing), cz = Math.floorDiv(z, spacing);
            double fx = smooth((x - (double) cx * spacing) / spacing), fz = smooth((z - (double) cz * spacing) / spacing);
            double north = lerp(fx, corner(lattice, cx, cz), corner(lattice, cx + 1, cz));
            double south = lerp(fx, corner(lattice, cx, cz + 1), corner(lattice, cx + 1, cz + 1));
            return (float) lerp(fz, north, south);
        }

        @Override
        public void sampleVolume(SamplerContext context, DensityBuffer output, DensityVolume volume) {
            for (int y = volume.minY(); y < volume.minY() + volume.sizeY(); y++) {
                for (int z = volume.minZ(); z < volume.minZ() + volume.sizeZ(); z++) {
                    for (int x = volume.minX(); x < volume.minX() + volume.sizeX(); x++) {
                        output.set(volume.index(x, y, z), sampleValue(context, QuartPos.toBlock(x), QuartPos.toBlock(y), QuartPos.toBlock(z)));
                    }
                }
            }
        }

        private static double corner(PositionalRandomFactory lattice, int cx, int cz) {
            return lattice.at(cx, 0, cz).nextDouble() * 2.0 - 1.0;
        }

        private static double smooth(double t) {
            return t * t * (3.0 - 2.0 * t);
        }

        private static double lerp(double t, double a, double b) {
            return a + (b - a) * t;
        }
    }
}
