// Plain stand-in for Minecraft's Particle: where it was made and how fast it moves.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public final class Particle {
    public final ParticleOptions type;
    public final double x;
    public final double y;
    public final double z;
    public double xd;
    public double yd;
    public double zd;

    Particle(ParticleOptions type, double x, double y, double z, double xd, double yd, double zd) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        setParticleSpeed(xd, yd, zd);
    }

    public void setParticleSpeed(double xd, double yd, double zd) {
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }
}
