// Plain stand-in for Minecraft's EntitySpawnReason.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL,
    SPAWNER,
    SPAWN_ITEM_USE;

    /** Spawners place regardless of light. */
    public static boolean ignoresLightRequirements(EntitySpawnReason reason) {
        return reason == SPAWNER;
    }

    public static boolean isSpawner(EntitySpawnReason reason) {
        return reason == SPAWNER;
    }
}
