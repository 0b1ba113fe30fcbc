// Plain stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<>());
    public static final SimpleParticleType RED_POPLAR_LEAVES = register("red_poplar_leaves", new SimpleParticleType());
    public static final SimpleParticleType ORANGE_POPLAR_LEAVES = register("orange_poplar_leaves", new SimpleParticleType());
    public static final SimpleParticleType YELLOW_POPLAR_LEAVES = register("yellow_poplar_leaves", new SimpleParticleType());

    private ParticleTypes() {}

    private static <T extends ParticleType<?>> T register(String path, T type) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(path), type);
    }
}
