// Plain stand-in for Minecraft's Biome.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.attribute.EnvironmentAttributeMap;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

/** A biome: its precipitation, attributes, placed features per step and mob spawners. */
public class Biome {
    private final Precipitation precipitation;
    private final EnvironmentAttributeMap attributes;
    private final ModifiableBiomeInfo modifiableBiomeInfo;
    private final Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features =
            new EnumMap<>(GenerationStep.Decoration.class);
    /**
     * Starts empty and changes through addSpawn, whereas Minecraft builds a biome's spawn settings
     * once.
     */
    private final MobSpawnSettings mobSettings = new MobSpawnSettings();

    public Biome(Precipitation precipitation, EnvironmentAttributeMap attributes) {
        this.precipitation = precipitation;
        this.attributes = attributes;
        this.modifiableBiomeInfo = new ModifiableBiomeInfo(new ModifiableBiomeInfo.BiomeInfo(attributes));
    }

    /** Temperature is not modelled, so this is the biome's precipitation everywhere. */
    public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
        return precipitation;
    }

    public EnvironmentAttributeMap getAttributes() {
        return attributes;
    }

    public ModifiableBiomeInfo modifiableBiomeInfo() {
        return modifiableBiomeInfo;
    }

    /** Appends a placed feature to the end of a step. */
    public void addFeature(GenerationStep.Decoration step, Holder<PlacedFeature> feature) {
        features.computeIfAbsent(step, s -> new ArrayList<>()).add(feature);
    }

    public List<Holder<PlacedFeature>> getFeatures(GenerationStep.Decoration step) {
        return List.copyOf(features.getOrDefault(step, List.of()));
    }

    public MobSpawnSettings getMobSettings() {
        return mobSettings;
    }

    /**
     * Only RAIN exists here; Minecraft also has NONE and SNOW.
     */
    public enum Precipitation {
        RAIN
    }
}
