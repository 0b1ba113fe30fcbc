/*
 * Replaces only the temperature sampler of a climate sampler with a delegating wrapper that also
 * holds a region random factory. A later resolver can then read that factory back from the sampler
 * alone. Call attach before DappledRegionBiomeResolver.wrap, or wrap finds no factory and leaves
 * the resolver unwrapped.
 */
package com.weldatia.worldgen.biome;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

/**
 * Wraps the temperature sampler of a climate sampler so that a region random factory
 * travels along with it. Sampling is delegated unchanged.
 */
public final class DappledSamplerOrigin implements DensitySampler {
    /**
     * RandomState derives the factory from this name and the world seed, so a world with the same
     * seed gets the same regions.
     */
    private static final Identifier REGIONS =
            Identifier.fromNamespaceAndPath("weldatia", "dappled_regions");
    private final DensitySampler delegate;
    private final PositionalRandomFactory regionRandom;

    private DappledSamplerOrigin(
            DensitySampler delegate,
            PositionalRandomFactory regionRandom
    ) {
        this.delegate = delegate;
        this.regionRandom = regionRandom;
    }

    public static Climate.Sampler attach(
            Climate.Sampler sampler,
            RandomState randomState
    ) {
        DensitySampler.Bound temperature = sampler.temperature();
        // Temperature keeps its original context, and the other five samplers are passed through
        // as they are, so climate values are unchanged.
        return new Climate.Sampler(
                new DensitySampler.Bound(
                        new DappledSamplerOrigin(
                                temperature.sampler(),
                                randomState.getOrCreateRandomFactory(REGIONS)),
                        temperature.context()),
                sampler.humidity(),
                sampler.continentalness(),
                sampler.erosion(),
                sampler.depth(),
                sampler.weirdness());
    }

    public static PositionalRandomFactory regionRandom(Climate.Sampler sampler) {
        // Only the outermost temperature sampler is checked. A sampler that was not built by
        // attach yields null.
        return sampler.temperature().sampler() instanceof DappledSamplerOrigin origin
                ? origin.regionRandom
                : null;
    }

    @Override
    public void sampleVolume(
            SamplerContext context,
            DensityBuffer output,
            DensityVolume volume
    ) {
        // Both sampling methods delegate without changes, so adding the wrapper cannot change
        // terrain or biome noise.
        this.delegate.sampleVolume(context, output, volume);
    }

    @Override
    public float sampleValue(SamplerContext context, int x, int y, int z) {
        return this.delegate.sampleValue(context, x, y, z);
    }

}
