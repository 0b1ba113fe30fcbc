/*
 * Shared setup for archaeology in the abandoned camp: it builds identifiers in the mod's
 * namespace, makes the sherd item that carries the canopy pot pattern, and keeps placement context
 * per thread. enter stores the structure start being placed and resolves the registered processor
 * list from the level's registries. activeStart and activeProcessors read these back on the same
 * thread, and leave clears both. Callers must call enter before pieces are placed and leave
 * afterwards, because readers see null outside that window and the thread-local values would
 * otherwise stay on the worker thread.
 */
package com.weldatia.archaeology;

import java.util.List;

import com.weldatia.WeldaTia;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.DecoratedPotPattern;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

public final class CampArchaeology {
    /**
     * Ceiling on a template's block count; above it the ground processor returns the template
     * untouched.
     */
    public static final int MAX_TEMPLATE_BLOCKS = 4096;

    public static final int MAX_PIECES = 64;

    public static final Identifier STRUCTURE_ID = Identifier.withDefaultNamespace("abandoned_camp_dappled_forest");

    public static final Identifier SHERD_ID = id("canopy_pottery_sherd");
    public static final ResourceKey<Item> SHERD_KEY = ResourceKey.create(Registries.ITEM, SHERD_ID);

    public static final ResourceKey<DecoratedPotPattern> PATTERN =
        ResourceKey.create(Registries.DECORATED_POT_PATTERN, id("canopy"));

    public static final ResourceKey<StructureProcessorList> PROCESSORS =
        ResourceKey.create(Registries.PROCESSOR_LIST, id("dappled_camp_archaeology"));

    /**
     * Kept per thread so that starts placed at the same time on different worker threads stay
     * separate.
     */
    private static final ThreadLocal<StructureStart> ACTIVE = new ThreadLocal<>();
    private static final ThreadLocal<List<StructureProcessor>> PROCESSOR_LIST = new ThreadLocal<>();

    private CampArchaeology() {
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(WeldaTia.MOD_ID, path);
    }

    public static Item createSherd() {
        return new Item(new Item.Properties().setId(SHERD_KEY).rarity(Rarity.UNCOMMON).potPattern(PATTERN));
    }

    public static StructureStart activeStart() {
        return ACTIVE.get();
    }

    public static List<StructureProcessor> activeProcessors() {
        return PROCESSOR_LIST.get();
    }

    public static void enter(StructureStart start, WorldGenLevel level) {
        ACTIVE.set(start);
        PROCESSOR_LIST.set(level.registryAccess()
            .lookupOrThrow(Registries.PROCESSOR_LIST)
            .getValue(PROCESSORS)
            .list());
    }

    public static void leave() {
        ACTIVE.remove();
        PROCESSOR_LIST.remove();
    }
}
