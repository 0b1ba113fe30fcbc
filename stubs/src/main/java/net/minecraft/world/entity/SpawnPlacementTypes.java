// Plain stand-in for Minecraft's SpawnPlacementTypes.
package net.minecraft.world.entity;

public enum SpawnPlacementTypes implements SpawnPlacementType {
    ON_GROUND,
    NO_RESTRICTIONS
}
