// Plain stand-in for Minecraft's PlacedFeature.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A feature with its placement modifiers. The modifiers are kept as the raw JSON array: choosing
 * where a feature runs is the game's, so the stand-in never interprets them.
 */
public record PlacedFeature(Holder<Feature> feature, JsonArray placement) {
    /** {"feature": id or inline feature, "placement": [...]} */
    public static final Codec<PlacedFeature> CODEC = Codec.of(
            json -> json instanceof JsonObject object
                    ? Feature.CODEC.fieldOf("feature").decode(object).map(feature -> new PlacedFeature(feature,
                            object.has("placement") ? object.getAsJsonArray("placement") : new JsonArray()))
                    : DataResult.error(() -> "Not an object: " + json),
            placed -> {
                JsonObject object = Feature.CODEC.fieldOf("feature").encode(placed.feature(), new JsonObject()).getOrThrow();
                object.add("placement", placed.placement());
                return object;
            });
}
