package com.weldatia.config;

/**
 * World generation feature toggles.
 */
public record WeldaTiaConfig(
    boolean rebalanceBiomePlacement,
    boolean enhancedUndergrowth,
    boolean leafDrifts,
    boolean forestBoulders,
    boolean windfallZones,
    boolean pumpkinClearings
) {
    /** The built-in default set with everything enabled. */
    public static final WeldaTiaConfig DEFAULTS = new WeldaTiaConfig(
        true, true, true, true, true, true
    );
}
