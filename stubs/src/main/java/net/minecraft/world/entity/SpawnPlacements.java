// Plain stand-in for Minecraft's SpawnPlacements: the spawn rule registered per entity type.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public final class SpawnPlacements {
    private static final Map<EntityType<?>, SpawnPredicate<?>> DATA = new HashMap<>();

    private SpawnPlacements() {}

    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random);
    }

    /** A later registration for the same type replaces the earlier one. */
    public static <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        DATA.put(type, predicate);
    }

    /** The registered rule decides; a type without one may spawn anywhere. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        SpawnPredicate<T> rule = (SpawnPredicate<T>) DATA.get(type);
        return rule == null || rule.test(type, level, reason, pos, random);
    }
}
