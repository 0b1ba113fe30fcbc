/*
 * Builds fixed registry keys for a set of placed features in one namespace. Other code can refer
 * to those features by key, with no string paths of its own.
 */
package com.weldatia.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Keys that only name placed features in the weldatia namespace. Each path must match a
 * placed feature registered under that same namespace and path.
 */
public final class DappledWorldgen {
    /**
     * Every key is built once, when the class initializes. ResourceKey.create only forms a name
     * and does not look in the registry. A path with no matching feature therefore fails only when
     * something resolves the key.
     */
    public static final ResourceKey<PlacedFeature> LEAF_LITTER_PATCH = placedFeatureKey("leaf_litter_patch");
    public static final ResourceKey<PlacedFeature> RED_SHRUB_PATCH = placedFeatureKey("red_shrub_patch");
    public static final ResourceKey<PlacedFeature> FOREST_FERN_PATCH = placedFeatureKey("forest_fern_patch");
    public static final ResourceKey<PlacedFeature> LEAF_DRIFT = placedFeatureKey("leaf_drift");
    public static final ResourceKey<PlacedFeature> SPRUCE_POCKET = placedFeatureKey("spruce_pocket");
    public static final ResourceKey<PlacedFeature> FOREST_BOULDER = placedFeatureKey("forest_boulder");
    public static final ResourceKey<PlacedFeature> WINDFALL_ZONE = placedFeatureKey("windfall_zone");
    public static final ResourceKey<PlacedFeature> PUMPKIN_CLEARING = placedFeatureKey("pumpkin_clearing");
    public static final ResourceKey<PlacedFeature> OLD_POPLAR_SNAG = placedFeatureKey("old_poplar_snag");
    public static final ResourceKey<PlacedFeature> RARE_BERRY_PATCH = placedFeatureKey("rare_berry_patch");
    public static final ResourceKey<PlacedFeature> UPROOTED_WINDFALL = placedFeatureKey("uprooted_windfall");
    public static final ResourceKey<PlacedFeature> MARIGOLD_PATCH = placedFeatureKey("marigold_patch");
    public static final ResourceKey<PlacedFeature> FALLEN_LEAVES_PATCH = placedFeatureKey("fallen_leaves_patch");
    public static final ResourceKey<PlacedFeature> YOUNG_POPLARS = placedFeatureKey("young_poplars");
    public static final ResourceKey<PlacedFeature> HOLLOW_POPLAR = placedFeatureKey("hollow_poplar");

    /**
     * The class holds only constants, so it is never instantiated.
     */
    private DappledWorldgen() {}

    /**
     * For example, "leaf_drift" becomes the key weldatia:leaf_drift in the placed-feature
     * registry.
     */
    private static ResourceKey<PlacedFeature> placedFeatureKey(String path) {
        // Registries.PLACED_FEATURE sets the registry the key belongs to. Keys with the same path
        // but a different registry are distinct, so a key from this method cannot name a
        // configured feature.
        return ResourceKey.create(Registries.PLACED_FEATURE, Identifier.fromNamespaceAndPath("weldatia", path));
    }
}
