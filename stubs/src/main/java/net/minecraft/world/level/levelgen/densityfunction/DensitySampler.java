// Plain stand-in for Minecraft's DensitySampler.
package net.minecraft.world.level.levelgen.densityfunction;

/** A value per block position, read with the context it is bound to. */
public interface DensitySampler {
    /** Fills output with one value per quart position of the volume (see DensityVolume.index). */
    void sampleVolume(SamplerContext context, DensityBuffer output, DensityVolume volume);

    float sampleValue(SamplerContext context, int x, int y, int z);

    /** A sampler with the context it is read with. */
    record Bound(DensitySampler sampler, SamplerContext context) {
        public float sample(int x, int y, int z) {
            return sampler.sampleValue(context, x, y, z);
        }
    }
}
