// Plain stand-in for Minecraft's MultiNoiseBiomeSourceParameterLists.
package net.minecraft.world.level.biome;

import static net.minecraft.world.level.biome.Climate.point;

import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

/** Parameter-list presets; a source built from one is stable for it. */
public final class MultiNoiseBiomeSourceParameterLists {
    /**
     * Ranges per temperature, humidity, continentalness, erosion, depth, weirdness. Windswept
     * forest and meadow come first so that they win inside their narrow ranges.
     */
    public static final MultiNoiseBiomeSourceParameterLists OVERWORLD = new MultiNoiseBiomeSourceParameterLists(List.of(
            Map.entry(point(-1, 0.55F, -1, 1, 0.3F, 1, 0.5F, 1, -1, 1, -1, 1), Biomes.WINDSWEPT_FOREST),
            Map.entry(point(-0.2F, 0.55F, -1, 1, 0.5F, 1, -1, -0.4F, -1, 1, -1, 1), Biomes.MEADOW),
            Map.entry(point(-1, -0.2F, -1, 0.1F, -1, 1, -1, 1, -1, 1, -1, 1), Biomes.TAIGA),
            Map.entry(point(-1, -0.2F, 0.1F, 1, -1, 1, -1, 1, -1, 1, -1, 0), Biomes.OLD_GROWTH_PINE_TAIGA),
            Map.entry(point(-1, -0.2F, 0.1F, 1, -1, 1, -1, 1, -1, 1, 0, 1), Biomes.OLD_GROWTH_SPRUCE_TAIGA),
            Map.entry(point(-0.2F, 0.55F, -1, -0.3F, -1, 1, -1, 1, -1, 1, -1, 0.4F), Biomes.PLAINS),
            Map.entry(point(-0.2F, 0.55F, -1, -0.3F, -1, 1, -1, 1, -1, 1, 0.4F, 1), Biomes.SUNFLOWER_PLAINS),
            Map.entry(point(-0.2F, 0.2F, -0.3F, 0.25F, -1, 1, -1, 1, -1, 1, -1, 0.3F), Biomes.FOREST),
            Map.entry(point(-0.2F, 0.2F, -0.3F, 0.25F, -1, 1, -1, 1, -1, 1, 0.3F, 1), Biomes.FLOWER_FOREST),
            Map.entry(point(-0.2F, 0.2F, 0.25F, 1, -1, 1, -1, 1, -1, 1, -1, 1), Biomes.DAPPLED_FOREST),
            Map.entry(point(0.2F, 1, -0.3F, 1, -1, 1, -1, 1, -1, 1, -1, 0.3F), Biomes.BIRCH_FOREST),
            Map.entry(point(0.2F, 1, -0.3F, 1, -1, 1, -1, 1, -1, 1, 0.3F, 1), Biomes.OLD_GROWTH_BIRCH_FOREST)));

    private final Climate.ParameterList<ResourceKey<Biome>> parameters;

    private MultiNoiseBiomeSourceParameterLists(List<Map.Entry<Climate.ParameterPoint, ResourceKey<Biome>>> parameters) {
        this.parameters = new Climate.ParameterList<>(parameters);
    }

    /**
     * Gives resource keys from a fixed list here, while Minecraft's parameter list gives biome
     * holders.
     */
    public Climate.ParameterList<ResourceKey<Biome>> parameters() {
        return parameters;
    }
}
