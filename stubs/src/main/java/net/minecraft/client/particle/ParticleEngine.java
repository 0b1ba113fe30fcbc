// Plain stand-in for Minecraft's ParticleEngine: records every particle it makes.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

public final class ParticleEngine {
    /** The particles made so far, oldest first. */
    public final List<Particle> particles = new ArrayList<>();

    public Particle createParticle(ParticleOptions type, double x, double y, double z, double xd, double yd, double zd) {
        Particle particle = new Particle(type, x, y, z, xd, yd, zd);
        particles.add(particle);
        return particle;
    }
}
