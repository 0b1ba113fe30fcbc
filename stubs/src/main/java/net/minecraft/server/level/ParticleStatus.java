// Plain stand-in for Minecraft's ParticleStatus: the particle setting.
package net.minecraft.server.level;

public enum ParticleStatus {
    ALL,
    DECREASED,
    MINIMAL
}
