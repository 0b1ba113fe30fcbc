// Plain stand-in for Minecraft's DamageSource: what caused damage, by name.
package net.minecraft.world.damagesource;

public record DamageSource(String type) {
}
