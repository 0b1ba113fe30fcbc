/*
 * Wraps a vanilla Overworld biome resolver so that macro regions control where the dappled forest
 * appears. Each query asks the original resolver first, then asks DappledMacroRegions for the
 * column's level. A vanilla dappled forest survives only inside a region and otherwise becomes
 * plains. Inside a region, listed temperate biomes become dappled forest: forest, plains and taiga
 * kinds at the edge or the core, and windswept forest and meadow only at the core. wrap depends on
 * DappledSamplerOrigin.attach having already stored a region random in the sampler.
 */
package com.weldatia.worldgen.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterLists;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;

public final class DappledRegionBiomeResolver implements BiomeResolver {
    private final BiomeResolver original;
    private final Holder<Biome> dappled;
    private final Holder<Biome> plains;
    /**
     * This factory comes from the sampler, so every resolver built from samplers of the same
     * RandomState draws the same regions.
     */
    private final PositionalRandomFactory regionRandom;
    private final DappledMacroRegions.Settings settings;

    private DappledRegionBiomeResolver(
            BiomeResolver original,
            Holder<Biome> dappled,
            Holder<Biome> plains,
            PositionalRandomFactory regionRandom,
            DappledMacroRegions.Settings settings
    ) {
        this.original = original;
        this.dappled = dappled;
        this.plains = plains;
        this.regionRandom = regionRandom;
        this.settings = settings;
    }

    /**
     * Wraps a stable Overworld biome resolver so that macro regions place the dappled forest.
     *
     * <p>The resolver is returned unchanged when wrapping is disabled, when it is already
     * wrapped, when the source is not the stable Overworld list, or when the sampler
     * carries no region origin.
     */
    public static BiomeResolver wrap(
            MultiNoiseBiomeSource source,
            Climate.Sampler sampler,
            BiomeResolver original,
            boolean enabled
    ) {
        // The instanceof test stops double wrapping when the same resolver is passed through
        // again.
        if (!enabled
                || original instanceof DappledRegionBiomeResolver
                || !source.stable(MultiNoiseBiomeSourceParameterLists.OVERWORLD)) {
            return original;
        }
        PositionalRandomFactory random = DappledSamplerOrigin.regionRandom(sampler);
        // A sampler not prepared by DappledSamplerOrigin.attach yields null. In that case the
        // resolver is left unwrapped instead of failing.
        if (random == null) {
            return original;
        }
        Holder<Biome> dappled = null;
        Holder<Biome> plains = null;
        // The holders come from the source's own biome set, so the returned biomes are ones that
        // source can produce.
        for (Holder<Biome> candidate : source.possibleBiomes()) {
            if (candidate.is(Biomes.DAPPLED_FOREST)) {
                dappled = candidate;
            }
            if (candidate.is(Biomes.PLAINS)) {
                plains = candidate;
            }
        }
        if (dappled == null || plains == null) {
            throw new IllegalStateException("Missing vanilla Overworld biome holders");
        }
        return new DappledRegionBiomeResolver(
                original, dappled, plains, random, DappledMacroRegions.DEFAULT);
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        // The original is always consulted first. Its biome decides which replacement rule
        // applies, even when the result is then replaced.
        Holder<Biome> vanilla = original.getNoiseBiome(quartX, quartY, quartZ);
        // Quart coordinates step by 4 blocks. For example, quart 10 becomes block 40, and regions
        // are tested at that corner column.
        int region = DappledMacroRegions.membership(
                regionRandom,
                settings,
                QuartPos.toBlock(quartX),
                QuartPos.toBlock(quartZ));
        // This is checked before the region == 0 return, so a vanilla dappled forest outside every
        // region becomes plains instead of passing through.
        if (vanilla.is(Biomes.DAPPLED_FOREST)) {
            return region > 0 ? dappled : plains;
        }
        if (region == 0) {
            return vanilla;
        }
        // region is at least 1 here, so these biomes are replaced at the edge and at the core.
        if (replaceAtEdge(vanilla)) {
            return dappled;
        }
        // With region 1, windswept forest or meadow is kept, and the region ends there with a
        // narrower rim.
        if (region == 2 && replaceAtCore(vanilla)) {
            return dappled;
        }
        return vanilla;
    }

    private static boolean replaceAtEdge(Holder<Biome> biome) {
        return biome.is(Biomes.PLAINS)
                || biome.is(Biomes.SUNFLOWER_PLAINS)
                || biome.is(Biomes.FOREST)
                || biome.is(Biomes.FLOWER_FOREST)
                || biome.is(Biomes.BIRCH_FOREST)
                || biome.is(Biomes.OLD_GROWTH_BIRCH_FOREST)
                || biome.is(Biomes.TAIGA)
                || biome.is(Biomes.OLD_GROWTH_PINE_TAIGA)
                || biome.is(Biomes.OLD_GROWTH_SPRUCE_TAIGA);
    }

    private static boolean replaceAtCore(Holder<Biome> biome) {
        return biome.is(Biomes.WINDSWEPT_FOREST)
                || biome.is(Biomes.MEADOW);
    }
}
