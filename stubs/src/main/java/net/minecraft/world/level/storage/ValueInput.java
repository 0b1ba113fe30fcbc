// Plain stand-in for Minecraft's ValueInput: reads saved values from a Gson JSON object.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

public final class ValueInput {
    private final JsonObject json;

    public ValueInput(JsonObject json) {
        this.json = json;
    }

    /** Empty when the key is missing or the codec cannot read its value. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        JsonElement element = json.get(key);
        return element == null ? Optional.empty() : codec.parse(element).result();
    }

    public double getDoubleOr(String key, double fallback) { return number(key) ? json.get(key).getAsDouble() : fallback; }
    public float getFloatOr(String key, float fallback) { return number(key) ? json.get(key).getAsFloat() : fallback; }

    public boolean getBooleanOr(String key, boolean fallback) {
        return json.get(key) instanceof JsonPrimitive p && p.isBoolean() ? p.getAsBoolean() : fallback;
    }

    private boolean number(String key) {
        return json.get(key) instanceof JsonPrimitive p && p.isNumber();
    }
}
