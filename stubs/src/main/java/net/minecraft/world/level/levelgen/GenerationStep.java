// Plain stand-in for Minecraft's GenerationStep.
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    private GenerationStep() {}

    /** The feature steps the mod adds to, in the order they run. */
    public enum Decoration {
        LOCAL_MODIFICATIONS,
        VEGETAL_DECORATION
    }
}
