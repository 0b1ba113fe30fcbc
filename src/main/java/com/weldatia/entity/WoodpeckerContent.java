/*
 * Gathers the woodpecker's identifiers, peckable-log block tag, sound events, spawn tuning and
 * entity type builder, all in the "weldatia" namespace. createType() builds a new type keyed by
 * ID, while type() later fetches whatever the entity type registry holds under that ID. sounds()
 * collects the five sound events in one list. spawnCount() gives the weighted group size.
 */
package com.weldatia.entity;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.WeightedListInt;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.Block;

public final class WoodpeckerContent {
    public static final Identifier ID = id("woodpecker");
    public static final TagKey<Block> PECKABLE_LOGS = TagKey.create(
            Registries.BLOCK,
            id("woodpecker_peckable_logs")
    );
    public static final int SPAWN_WEIGHT = 8;
    public static final SoundEvent CHIRP = sound("chirp");
    public static final SoundEvent ALERT = sound("alert");
    public static final SoundEvent HURT = sound("hurt");
    public static final SoundEvent DEATH = sound("death");
    public static final SoundEvent TAP = sound("tap");

    private WoodpeckerContent() {
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("weldatia", path);
    }

    private static SoundEvent sound(String path) {
        // For example, "chirp" becomes weldatia:entity.woodpecker.chirp.
        return SoundEvent.createVariableRangeEvent(id("entity.woodpecker." + path));
    }

    public static List<SoundEvent> sounds() {
        return List.of(CHIRP, ALERT, HURT, DEATH, TAP);
    }

    /**
     * One bird with weight 7 and two with weight 1, so 7 of 8 groups are single; two is also the
     * mob's maximum cluster size.
     */
    public static IntProvider spawnCount() {
        return new WeightedListInt(
                WeightedList.<IntProvider>builder()
                        .add(ConstantInt.of(1), 7)
                        .add(ConstantInt.of(2), 1)
                        .build()
        );
    }

    public static EntityType<Woodpecker> createType() {
        // The hitbox is 0.4 wide and 0.62 tall, with eyes at 0.53; clients track the bird within 8
        // chunks, and its position updates every 2 ticks.
        return EntityType.Builder.of(Woodpecker::new, MobCategory.AMBIENT)
                .sized(0.4F, 0.62F)
                .eyeHeight(0.53F)
                .clientTrackingRange(8)
                .updateInterval(2)
                .noLootTable()
                .build(ResourceKey.create(Registries.ENTITY_TYPE, ID));
    }

    /**
     * The registry returns an EntityType<?>, so the cast is unchecked and holds only if a
     * woodpecker type was registered under ID.
     */
    @SuppressWarnings("unchecked")
    public static EntityType<Woodpecker> type() {
        return (EntityType<Woodpecker>) BuiltInRegistries.ENTITY_TYPE.getValue(ID);
    }
}
