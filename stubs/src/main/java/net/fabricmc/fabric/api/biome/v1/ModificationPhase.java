// Plain stand-in for Fabric API's ModificationPhase: phases run in declaration order.
package net.fabricmc.fabric.api.biome.v1;

public enum ModificationPhase {
    ADDITIONS,
    POST_PROCESSING
}
