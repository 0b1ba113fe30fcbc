// Plain stand-in for Minecraft's MultiNoiseBiomeSource.
package net.minecraft.world.level.biome;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;

/** Chooses the biome whose parameter point is nearest to the sampled climate. */
public class MultiNoiseBiomeSource {
    private final Climate.ParameterList<Holder<Biome>> parameters;
    private final MultiNoiseBiomeSourceParameterLists preset;

    private MultiNoiseBiomeSource(Climate.ParameterList<Holder<Biome>> parameters, MultiNoiseBiomeSourceParameterLists preset) {
        this.parameters = parameters;
        this.preset = preset;
    }

    /** A source for the preset, with the biome holders from the registries. */
    public static MultiNoiseBiomeSource createFromPreset(MultiNoiseBiomeSourceParameterLists preset, RegistryAccess access) {
        Registry<Biome> biomes = access.lookupOrThrow(Registries.BIOME);
        List<Map.Entry<Climate.ParameterPoint, Holder<Biome>>> values = preset.parameters().values().stream()
                .map(e -> Map.<Climate.ParameterPoint, Holder<Biome>>entry(e.getKey(), biomes.getOrThrow(e.getValue())))
                .toList();
        return new MultiNoiseBiomeSource(new Climate.ParameterList<>(values), preset);
    }

    /** A source for a list of its own, stable for no preset. */
    public static MultiNoiseBiomeSource createFromList(Climate.ParameterList<Holder<Biome>> parameters) {
        return new MultiNoiseBiomeSource(parameters, null);
    }

    public boolean stable(MultiNoiseBiomeSourceParameterLists preset) {
        return this.preset == preset;
    }

    public Set<Holder<Biome>> possibleBiomes() {
        Set<Holder<Biome>> biomes = new LinkedHashSet<>();
        parameters.values().forEach(e -> biomes.add(e.getValue()));
        return biomes;
    }

    public BiomeResolver createResolver(Climate.Sampler sampler) {
        return (x, y, z) -> parameters.findValue(sampler.sample(x, y, z));
    }

    /**
     * Samples the climate of the quart box once into buffers and resolves from them; positions
     * outside the box are sampled one by one.
     */
    public BiomeResolver createResolverForChunk(Climate.Sampler sampler, int minX, int minY, int minZ, int sizeX, int sizeY, int sizeZ) {
        DensityVolume volume = new DensityVolume(minX, minY, minZ, sizeX, sizeY, sizeZ);
        List<DensitySampler.Bound> bounds = sampler.all();
        DensityBuffer[] buffers = new DensityBuffer[bounds.size()];
        for (int i = 0; i < buffers.length; i++) {
            buffers[i] = new DensityBuffer(volume.size());
            bounds.get(i).sampler().sampleVolume(bounds.get(i).context(), buffers[i], volume);
        }
        return (x, y, z) -> {
            if (!volume.contains(x, y, z)) {
                return parameters.findValue(sampler.sample(x, y, z));
            }
            float[] target = new float[buffers.length];
            for (int i = 0; i < target.length; i++) {
                target[i] = buffers[i].get(volume.index(x, y, z));
            }
            return parameters.findValue(target);
        };
    }
}
