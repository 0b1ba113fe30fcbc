// Plain stand-in for Minecraft's DifficultyInstance; the mod only passes it on.
package net.minecraft.world;

public final class DifficultyInstance {
}
