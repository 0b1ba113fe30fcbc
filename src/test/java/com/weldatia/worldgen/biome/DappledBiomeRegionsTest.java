/*
 * Checks that dappled forest is confined to macro regions on an overworld multi-noise source. The
 * mod is started as on Fabric, with a random state from seed 42. The static fields build the
 * source, the sampler and a region random drawn from that sampler. quartWith scans a 16384-block
 * square for a block with a given membership, where replacementsByMembership treats 0, 1 and 2 as
 * outside, edge and core. Tests cover the point and chunk resolvers, biome replacement by
 * membership, when wrapping is skipped, settings validation and cell alignment.
 */
package com.weldatia.worldgen.biome;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterLists;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;
import net.minecraft.world.level.levelgen.RandomState;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class DappledBiomeRegionsTest {
    static final RegistryAccess ACCESS = Launcher.start("fabric", false);
    static final MultiNoiseBiomeSource SOURCE = MultiNoiseBiomeSource.createFromPreset(MultiNoiseBiomeSourceParameterLists.OVERWORLD, ACCESS);
    static final Climate.Sampler SAMPLER = RandomState.create(42L).sampler();
    /**
     * Null if the random state got no region origin. The first test asserts this before anything
     * relies on it.
     */
    static final PositionalRandomFactory REGIONS = DappledSamplerOrigin.regionRandom(SAMPLER);
    static final DappledMacroRegions.Settings SETTINGS = DappledMacroRegions.DEFAULT;

    /** The first quart (x, z) of a scan whose block has the membership asked for. */
    static int[] quartWith(int membership) {
        // Steps of 64 keep the division by 4 from block to quart exact. For example, block -8192
        // becomes quart -2048.
        for (int x = -8192; x < 8192; x += 64)
            for (int z = -8192; z < 8192; z += 64)
                if (DappledMacroRegions.membership(REGIONS, SETTINGS, x, z) == membership) return new int[] {x / 4, z / 4};
        throw new AssertionError("no position with membership " + membership);
    }

    static Holder<Biome> biome(ResourceKey<Biome> key) {
        return ACCESS.lookupOrThrow(Registries.BIOME).getOrThrow(key);
    }

    static ResourceKey<Biome> resolve(ResourceKey<Biome> vanilla, int[] quart) {
        // The inner resolver returns the same vanilla biome everywhere, so the result depends only
        // on region membership at the quart. y is fixed at quart 16.
        BiomeResolver resolver = DappledRegionBiomeResolver.wrap(SOURCE, SAMPLER, (x, y, z) -> biome(vanilla), true);
        return resolver.getNoiseBiome(quart[0], 16, quart[1]).unwrapKey().orElseThrow();
    }

    @Test
    void dappledForestOnlyInsideRegionsThroughTheMixins() {
        assertNotNull(REGIONS, "RandomStateMixin did not attach the region origin");
        BiomeResolver point = SOURCE.createResolver(SAMPLER);
        int dappledInRegions = 0;
        // Samples every 128 blocks, and any dappled forest found must lie where membership is
        // non-zero.
        for (int x = -8192; x < 8192; x += 128) {
            for (int z = -8192; z < 8192; z += 128) {
                boolean dappled = point.getNoiseBiome(x / 4, 16, z / 4).is(Biomes.DAPPLED_FOREST);
                int region = DappledMacroRegions.membership(REGIONS, SETTINGS, x, z);
                assertFalse(dappled && region == 0, "dappled forest outside every region at " + x + ", " + z);
                if (dappled) dappledInRegions++;
            }
        }
        // At least one sample must be dappled, so the loop cannot pass merely because the biome
        // never appears.
        assertTrue(dappledInRegions > 0);
        int[] core = quartWith(2);
        // A 4×4×4-quart chunk resolver starting at a core quart must return the identical holder
        // as the point resolver for a position inside it.
        BiomeResolver chunk = SOURCE.createResolverForChunk(SAMPLER, core[0], 0, core[1], 4, 4, 4);
        assertSame(point.getNoiseBiome(core[0] + 1, 2, core[1] + 3), chunk.getNoiseBiome(core[0] + 1, 2, core[1] + 3));
        // Both resolvers come back from the source already wrapped, without wrap being called
        // here.
        assertInstanceOf(DappledRegionBiomeResolver.class, point);
        assertInstanceOf(DappledRegionBiomeResolver.class, chunk);
    }

    @Test
    void replacementsByMembership() {
        int[] outside = quartWith(0), edge = quartWith(1), core = quartWith(2);
        // Outside every region, dappled forest becomes plains and other biomes stay as they are.
        assertEquals(Biomes.PLAINS, resolve(Biomes.DAPPLED_FOREST, outside));
        assertEquals(Biomes.FOREST, resolve(Biomes.FOREST, outside));
        assertEquals(Biomes.DAPPLED_FOREST, resolve(Biomes.DAPPLED_FOREST, edge));
        for (ResourceKey<Biome> temperate : List.of(Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS, Biomes.FOREST, Biomes.FLOWER_FOREST,
                Biomes.BIRCH_FOREST, Biomes.OLD_GROWTH_BIRCH_FOREST, Biomes.TAIGA, Biomes.OLD_GROWTH_PINE_TAIGA, Biomes.OLD_GROWTH_SPRUCE_TAIGA))
            assertEquals(Biomes.DAPPLED_FOREST, resolve(temperate, edge), temperate.toString());
        // Windswept forest and meadow stay themselves at the edge and become dappled forest only
        // in the core.
        for (ResourceKey<Biome> coreOnly : List.of(Biomes.WINDSWEPT_FOREST, Biomes.MEADOW)) {
            assertEquals(coreOnly, resolve(coreOnly, edge));
            assertEquals(Biomes.DAPPLED_FOREST, resolve(coreOnly, core));
        }
    }

    @Test
    void wrapIsSkipped() {
        BiomeResolver original = (x, y, z) -> biome(Biomes.PLAINS);
        // With the last flag false, the resolver is returned unchanged.
        assertSame(original, DappledRegionBiomeResolver.wrap(SOURCE, SAMPLER, original, false));
        BiomeResolver wrapped = DappledRegionBiomeResolver.wrap(SOURCE, SAMPLER, original, true);
        assertNotSame(original, wrapped);
        // An already wrapped resolver is returned as it is, so wrapping never stacks.
        assertSame(wrapped, DappledRegionBiomeResolver.wrap(SOURCE, SAMPLER, wrapped, true));
        MultiNoiseBiomeSource custom = MultiNoiseBiomeSource.createFromList(new Climate.ParameterList<>(List.of()));
        // A source built from an empty custom parameter list is not wrapped.
        assertSame(original, DappledRegionBiomeResolver.wrap(custom, SAMPLER, original, true));
        // A sampler made with the constructor, rather than taken from the random state, also
        // leaves the resolver unwrapped.
        Climate.Sampler plain = new Climate.Sampler(SAMPLER.humidity(), SAMPLER.humidity(), SAMPLER.continentalness(),
                SAMPLER.erosion(), SAMPLER.depth(), SAMPLER.weirdness());
        assertSame(original, DappledRegionBiomeResolver.wrap(SOURCE, plain, original, true));
    }

    @Test
    void settingsRejectInvalidValues() {
        float[][] invalid = {
                {1023, 0.3F, 0.3F, 100, 200, 0.68F}, {2048, 1.1F, 0.3F, 275, 500, 0.68F}, {2048, 0.3F, 0.36F, 275, 500, 0.68F},
                {2048, 0.3F, 0.3F, 0.5F, 500, 0.68F}, {2048, 0.3F, 0.3F, 275, 200, 0.68F}, {2048, 0.3F, 0.3F, 275, 500, 1},
                {2048, 0.3F, 0.35F, 275, 700, 0.68F}};
        // Each row goes to the six-argument Settings constructor, with the first value cast to
        // int, and every row must be refused.
        for (float[] v : invalid)
            assertThrows(IllegalArgumentException.class, () -> new DappledMacroRegions.Settings((int) v[0], v[1], v[2], v[3], v[4], v[5]));
    }

    @Test
    void membershipFollowsTheCellNotTheBlock() {
        // Every cell active, reach close to a cell: the same regions moved by four cells must be
        // seen moved by every block, negative or not.
        var dense = new DappledMacroRegions.Settings(1024, 1.0F, 0.35F, 300, 332, 0.5F);
        // A shift of four cells, measured in blocks.
        int shift = 4 * dense.cellSize();
        // The moved factory reads cell (x + 4, z + 4) when asked for (x, z). Membership under it
        // at any block must therefore equal the plain membership at that block plus the shift.
        PositionalRandomFactory moved = (x, y, z) -> REGIONS.at(x + 4, y, z + 4);
        // The sweep includes negative coordinates, where integer division toward zero and rounding
        // down to a cell give different cells.
        for (int x = -3000; x < 3000; x += 40)
            for (int z = -3000; z < 3000; z += 40)
                assertEquals(DappledMacroRegions.membership(REGIONS, dense, x + shift, z + shift),
                        DappledMacroRegions.membership(moved, dense, x, z), x + ", " + z);
    }
}
