// Plain stand-in for Minecraft's MobSpawnSettings.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** A biome's spawners per category, each with its weight, in the order they were added. */
public class MobSpawnSettings {
    private final Map<MobCategory, List<Weighted>> spawners = new EnumMap<>(MobCategory.class);

    public void addSpawn(MobCategory category, SpawnerData data, int weight) {
        spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(new Weighted(data, weight));
    }

    public List<Weighted> getMobs(MobCategory category) {
        return List.copyOf(spawners.getOrDefault(category, List.of()));
    }

    /** One kind of mob and the size of the groups it spawns in. */
    public record SpawnerData(EntityType<?> type, IntProvider count) {
    }

    public record Weighted(SpawnerData data, int weight) {
    }
}
