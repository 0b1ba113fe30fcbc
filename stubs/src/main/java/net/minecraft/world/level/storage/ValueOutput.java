// Plain stand-in for Minecraft's ValueOutput: writes saved values into a Gson JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public final class ValueOutput {
    private final JsonObject json;

    public ValueOutput(JsonObject json) {
        this.json = json;
    }

    /** Writes the value as the codec encodes it; a value the codec cannot encode is left out. */
    public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(value).result().ifPresent(element -> json.add(key, element));
    }

    public void putDouble(String key, double value) { json.addProperty(key, value); }
    public void putFloat(String key, float value) { json.addProperty(key, value); }
    public void putBoolean(String key, boolean value) { json.addProperty(key, value); }
}
