// Plain stand-in for Minecraft's IntProvider.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public abstract class IntProvider {
    /**
     * A number (constant), {"type": "minecraft:uniform", "min_inclusive", "max_inclusive"}, or
     * {"type": "minecraft:weighted_list", "distribution": [{"data": provider, "weight"}]}.
     */
    public static final com.mojang.serialization.Codec<IntProvider> CODEC = com.mojang.serialization.Codec.of(json -> {
        if (json.isJsonPrimitive()) {
            return com.mojang.serialization.DataResult.success(ConstantInt.of(json.getAsInt()));
        }
        com.google.gson.JsonObject object = json.getAsJsonObject();
        String type = object.has("type") ? object.get("type").getAsString() : "";
        if (type.equals("minecraft:uniform")) {
            return com.mojang.serialization.DataResult.success(UniformInt.of(object.get("min_inclusive").getAsInt(), object.get("max_inclusive").getAsInt()));
        }
        if (type.equals("minecraft:weighted_list")) {
            net.minecraft.util.random.WeightedList.Builder<IntProvider> builder = net.minecraft.util.random.WeightedList.builder();
            for (com.google.gson.JsonElement entry : object.getAsJsonArray("distribution")) {
                IntProvider data = IntProvider.CODEC.parse(entry.getAsJsonObject().get("data")).getOrThrow();
                builder.add(data, entry.getAsJsonObject().get("weight").getAsInt());
            }
            return com.mojang.serialization.DataResult.success(new WeightedListInt(builder.build()));
        }
        // Other types, such as minecraft:constant in object form or minecraft:clamped, are errors
        // here; Minecraft decodes them.
        return com.mojang.serialization.DataResult.error(() -> "Unknown int provider: " + json);
    }, provider -> {
        // Encoding always throws here; Minecraft's codec writes every provider back out.
        throw new UnsupportedOperationException("stand-in");
    });

    public abstract int sample(RandomSource random);

    public abstract int getMinValue();

    public abstract int getMaxValue();
}
