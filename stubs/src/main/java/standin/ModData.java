// The stand-in loader's data loading: the mod's worldgen data into the start's registries, and on
// NeoForge its biome modifiers applied to the biomes.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

final class ModData {
    private ModData() {
    }

    static void load(RegistryAccess registries, boolean neoforge) {
        register(registries.registryOrCreate(Registries.FEATURE), "worldgen/feature", Feature.DIRECT_CODEC);
        register(registries.registryOrCreate(Registries.PLACED_FEATURE), "worldgen/placed_feature", PlacedFeature.CODEC);
        if (neoforge) {
            applyBiomeModifiers(registries);
        }
    }

    /** data/ns/dir/path.json -> ns:path, with the file's contents. */
    private static Map<Identifier, JsonElement> files(String dir) {
        Map<Identifier, JsonElement> files = new LinkedHashMap<>();
        for (String name : ModFiles.list("data/")) {
            String[] parts = name.split("/", 3);
            if (parts.length == 3 && parts[2].startsWith(dir + "/") && name.endsWith(".json")) {
                String path = parts[2].substring(dir.length() + 1, parts[2].length() - ".json".length());
                files.put(Identifier.fromNamespaceAndPath(parts[1], path),
                        JsonParser.parseString(new String(ModFiles.bytes(name), StandardCharsets.UTF_8)));
            }
        }
        return files;
    }

    /** Decodes every file of the directory into the registry, in the order of their names. */
    static <T> void register(Registry<T> registry, String dir, Codec<T> codec) {
        files(dir).forEach((id, json) -> {
            DataResult<T> result = codec.parse(json);
            if (result.isError()) {
                throw new IllegalStateException("Cannot load " + id + ": " + result.error().orElseThrow().message());
            }
            Registry.register(registry, id, result.getOrThrow());
        });
    }

    /** One id, a list of ids, or "#tag" (tags of biomes are not modelled). */
    private static <T> List<T> holderSet(JsonElement json, Function<Identifier, T> lookup) {
        List<T> values = new ArrayList<>();
        JsonArray array = json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
        if (!json.isJsonArray()) {
            array.add(json);
        }
        for (JsonElement id : array) {
            values.add(lookup.apply(Identifier.parse(id.getAsString())));
        }
        return values;
    }

    /**
     * NeoForge's biome modifiers in the order of their ids; each biome's modified info is then
     * built from its original info.
     */
    private static void applyBiomeModifiers(RegistryAccess registries) {
        Registry<Biome> biomes = registries.lookupOrThrow(Registries.BIOME);
        Registry<PlacedFeature> placed = registries.lookupOrThrow(Registries.PLACED_FEATURE);
        files("neoforge/biome_modifier").entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(file -> {
            JsonObject modifier = file.getValue().getAsJsonObject();
            List<Biome> targets = holderSet(modifier.get("biomes"), id -> biomes.getOrThrow(ResourceKey.create(Registries.BIOME, id)).value());
            switch (modifier.get("type").getAsString()) {
                case "neoforge:add_features" -> {
                    GenerationStep.Decoration step = GenerationStep.Decoration.valueOf(modifier.get("step").getAsString().toUpperCase(Locale.ROOT));
                    List<Holder<PlacedFeature>> features = holderSet(modifier.get("features"),
                            id -> placed.getOrThrow(ResourceKey.create(Registries.PLACED_FEATURE, id)));
                    targets.forEach(biome -> features.forEach(feature -> biome.addFeature(step, feature)));
                }
                case "neoforge:add_spawns" -> {
                    for (JsonElement element : modifier.getAsJsonArray("spawners")) {
                        JsonObject spawner = element.getAsJsonObject();
                        Identifier id = Identifier.parse(spawner.get("type").getAsString());
                        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
                        if (type == null) {
                            throw new IllegalStateException("Unknown entity type " + id + " in biome modifier " + file.getKey());
                        }
                        IntProvider count = IntProvider.CODEC.parse(spawner.get("count")).getOrThrow();
                        MobSpawnSettings.SpawnerData data = new MobSpawnSettings.SpawnerData(type, count);
                        targets.forEach(biome -> biome.getMobSettings().addSpawn(type.getCategory(), data, spawner.get("weight").getAsInt()));
                    }
                }
                // Only add_features and add_spawns are read. NeoForge also defines other modifier
                // types, such as remove_features and remove_spawns, and those throw here.
                default -> throw new IllegalStateException("Unknown biome modifier type in " + file.getKey() + ": " + modifier.get("type"));
            }
        });
        for (Biome biome : biomes) {
            ModifiableBiomeInfo info = biome.modifiableBiomeInfo();
            info.setModifiedBiomeInfo(new ModifiableBiomeInfo.BiomeInfo(info.getOriginalBiomeInfo().attributes()));
        }
    }
}
