// Plain stand-in for Fabric API's BiomeModifications, with its modification and contexts.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    private static final List<BiomeModification> MODIFICATIONS = new ArrayList<>();

    private BiomeModifications() {
    }

    public static BiomeModification create(Identifier id) {
        BiomeModification modification = new BiomeModification(id);
        MODIFICATIONS.add(modification);
        return modification;
    }

    /** A modification named by the placed feature's id. */
    public static void addFeature(Predicate<SelectionContext> selector, GenerationStep.Decoration step,
            ResourceKey<PlacedFeature> feature) {
        create(feature.identifier()).add(ModificationPhase.ADDITIONS, selector,
                context -> context.getGenerationSettings().addFeature(step, feature));
    }

    /** A modification named by the entity type's id; groups of min to max. */
    public static void addSpawn(Predicate<SelectionContext> selector, MobCategory category, EntityType<?> type,
            int weight, int min, int max) {
        create(BuiltInRegistries.ENTITY_TYPE.getKey(type)).add(ModificationPhase.ADDITIONS, selector,
                context -> context.getMobSpawnSettings().addSpawn(category,
                        new MobSpawnSettings.SpawnerData(type, UniformInt.of(min, max)), weight));
    }

    /**
     * Stand-in only, called by the loader once the data is loaded: phase by phase, the
     * modifications in the order of their ids, each over every biome its selector picks.
     */
    public static void apply(RegistryAccess access) {
        Registry<PlacedFeature> placed = access.lookupOrThrow(Registries.PLACED_FEATURE);
        List<BiomeModification> sorted = new ArrayList<>(MODIFICATIONS);
        sorted.sort(Comparator.comparing(modification -> modification.id.toString()));
        for (ModificationPhase phase : ModificationPhase.values()) {
            for (BiomeModification modification : sorted) {
                for (Entry entry : modification.entries) {
                    access.lookupOrThrow(Registries.BIOME).listElements().forEach(biome -> {
                        if (entry.phase == phase && entry.selector.test(new SelectionContext(biome.key(), biome.value()))) {
                            entry.modifier.accept(new ModificationContext(biome.value(), placed));
                        }
                    });
                }
            }
        }
    }

    public static final class BiomeModification {
        private final Identifier id;
        private final List<Entry> entries = new ArrayList<>();

        BiomeModification(Identifier id) {
            this.id = id;
        }

        public BiomeModification add(ModificationPhase phase, Predicate<SelectionContext> selector,
                Consumer<ModificationContext> modifier) {
            entries.add(new Entry(phase, selector, modifier));
            return this;
        }
    }

    private record Entry(ModificationPhase phase, Predicate<SelectionContext> selector, Consumer<ModificationContext> modifier) {
    }

    /**
     * Only the key and the biome are given here; Fabric's selection context also answers tag
     * checks and more.
     */
    public record SelectionContext(ResourceKey<Biome> getBiomeKey, Biome getBiome) {
    }

    /** Changes go straight to the biome; a placed feature must exist in the registries. */
    public record ModificationContext(Biome biome, Registry<PlacedFeature> placed) {
        public GenerationSettings getGenerationSettings() {
            return (step, feature) -> biome.addFeature(step, placed.getOrThrow(feature));
        }

        public SpawnSettings getMobSpawnSettings() {
            return biome.getMobSettings()::addSpawn;
        }
    }

    public interface GenerationSettings {
        void addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature);
    }

    public interface SpawnSettings {
        void addSpawn(MobCategory category, MobSpawnSettings.SpawnerData data, int weight);
    }
}
