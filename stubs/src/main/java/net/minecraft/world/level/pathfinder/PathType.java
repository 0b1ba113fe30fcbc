// Plain stand-in for Minecraft's PathType: what a path node stands in, with its default malus.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    OPEN(0.0F),
    BLOCKED(-1.0F),
    WATER(0.0F),
    FIRE(0.0F),
    FIRE_IN_NEIGHBOR(0.0F);

    private final float malus;

    PathType(float malus) {
        this.malus = malus;
    }

    public float getMalus() {
        return malus;
    }
}
