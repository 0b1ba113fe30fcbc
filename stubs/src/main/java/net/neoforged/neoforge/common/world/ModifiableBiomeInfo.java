// Plain stand-in for NeoForge's ModifiableBiomeInfo.
package net.neoforged.neoforge.common.world;

import net.minecraft.world.attribute.EnvironmentAttributeMap;

/** A biome's original info, and the info after biome modifiers (null until they have run). */
public class ModifiableBiomeInfo {
    private final BiomeInfo original;
    private BiomeInfo modified;

    public ModifiableBiomeInfo(BiomeInfo original) {
        this.original = original;
    }

    public BiomeInfo getOriginalBiomeInfo() {
        return original;
    }

    public BiomeInfo getModifiedBiomeInfo() {
        return modified;
    }

    /** Called once the biome modifiers have run. */
    public void setModifiedBiomeInfo(BiomeInfo modified) {
        this.modified = modified;
    }

    public record BiomeInfo(EnvironmentAttributeMap attributes) {
    }
}
