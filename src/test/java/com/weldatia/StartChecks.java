/*
 * Checks that a started game holds this mod's registry entries, creative-tab placements, spawn
 * rules, flower-pot behaviour and forest biome contents, and that a started client has the entity
 * renderers and the ambience. check takes the RegistryAccess a start returned and resolves each
 * expected id through get, which fails the test with the registry and path named when an entry is
 * absent. It then builds a ServerLevel in the Dappled Forest for the spawn-rule and pot checks.
 * checkClient builds its own ClientWorld for the given loader and ticks it. mod and spawns flatten
 * biome data to strings, so whole lists can be compared with plain equality.
 */
package com.weldatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.weldatia.client.ClientWorld;
import com.weldatia.content.FallenLeavesContent;
import com.weldatia.entity.OwlContent;
import com.weldatia.entity.SquirrelContent;
import com.weldatia.entity.WoodpeckerContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.levelgen.GenerationStep;
import standin.Launcher;

/** What both loaders' starts must leave behind: the same entries, tabs, rules and forest. */
public final class StartChecks {
    private StartChecks() {
    }

    /**
     * Every lookup in these checks is in the weldatia namespace; for example, id("owl") gives
     * weldatia:owl.
     */
    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("weldatia", path);
    }

    /**
     * Fails with a message such as "minecraft:block lacks weldatia:marigold" when the path is not
     * registered, so a missing entry is reported by name.
     */
    static <T> T get(Registry<T> registry, String path) {
        T value = registry.getValue(id(path));
        assertNotNull(value, registry.key().identifier() + " lacks weldatia:" + path);
        return value;
    }

    /**
     * getOrThrow fails if the biome is absent; the levels in these checks are built on this holder
     * so that biome-dependent code sees the forest.
     */
    public static Holder<Biome> dappledForest(RegistryAccess access) {
        return access.lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.DAPPLED_FOREST);
    }

    public static void check(RegistryAccess access) {
        // The fallen-leaves paths come from the colour enum, so adding a colour adds it both to
        // the block check and to the natural-blocks tab expectation further down.
        List<String> leaves = Stream.of(FallenLeavesContent.Color.values()).map(c -> FallenLeavesContent.id(c).getPath()).toList();
        Stream.concat(Stream.of("hollow_poplar_log", "marigold", "potted_marigold"), leaves.stream())
                .forEach(path -> get(BuiltInRegistries.BLOCK, path));
        Stream.of("leaf_drift", "spruce_pocket", "forest_boulder", "windfall_zone", "pumpkin_clearing", "old_poplar_snag",
                "rare_berry_patch", "uprooted_windfall", "fallen_leaves_patch", "young_poplars", "hollow_poplar_log")
                .forEach(path -> get(BuiltInRegistries.FEATURE_TYPE, path));
        get(BuiltInRegistries.STRUCTURE_PROCESSOR, "exposed_camp_ground");
        // Each name is prefixed with "entity.", so the checked ids look like
        // weldatia:entity.owl.hoot.
        Stream.of("squirrel.ambient", "squirrel.alert", "squirrel.hurt", "squirrel.death", "owl.ambient", "owl.hoot",
                "owl.hurt", "owl.death", "woodpecker.chirp", "woodpecker.alert", "woodpecker.hurt", "woodpecker.death",
                "woodpecker.tap").forEach(path -> get(BuiltInRegistries.SOUND_EVENT, "entity." + path));

        // Every animal has attributes, and its own spawn rule refuses an all-air level (a type
        // without a rule would be allowed anywhere).
        ServerLevel level = new ServerLevel(access, dappledForest(access));
        for (String path : List.of("squirrel", "owl", "woodpecker")) {
            EntityType<?> type = get(BuiltInRegistries.ENTITY_TYPE, path);
            assertNotNull(DefaultAttributes.getSupplier(type), path);
            // At y 64 over a level with no blocks, everything around the position is air; the
            // fixed seed makes any random part of a rule repeatable.
            assertFalse(SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, new BlockPos(0, 64, 0), RandomSource.create(1)), path);
        }

        // J6: the empty pot takes the marigold at a right-click, and leaves an item that is no plant.
        FlowerPotBlock empty = (FlowerPotBlock) Blocks.FLOWER_POT;
        BlockPos pot = new BlockPos(0, 64, 0);
        level.setBlock(pot, empty.defaultBlockState(), 2);
        // The hollow log is an item but not a plant the pot accepts, so the pot must still be the
        // empty one afterwards.
        empty.useItemOn(new ItemStack(get(BuiltInRegistries.ITEM, "hollow_poplar_log")), level, pot);
        assertEquals(empty, level.getBlockState(pot).getBlock());
        empty.useItemOn(new ItemStack(get(BuiltInRegistries.ITEM, "marigold")), level, pot);
        // The block is compared by registry key, so it has to be this mod's potted_marigold block.
        assertEquals(id("potted_marigold"), BuiltInRegistries.BLOCK.getKey(level.getBlockState(pot).getBlock()));

        Item egg = Items.PARROT_SPAWN_EGG;
        // Each mod egg must sit directly after a vanilla neighbour, the squirrel after the fox and
        // the owl and woodpecker after the parrot, so this fixes both membership and order.
        assertEquals(List.of(Items.FOX_SPAWN_EGG, get(BuiltInRegistries.ITEM, "squirrel_spawn_egg"), egg,
                get(BuiltInRegistries.ITEM, "owl_spawn_egg"), get(BuiltInRegistries.ITEM, "woodpecker_spawn_egg")),
                Launcher.tab(CreativeModeTabs.SPAWN_EGGS));
        assertEquals(List.of(Items.POPLAR_LOG, get(BuiltInRegistries.ITEM, "hollow_poplar_log")), Launcher.tab(CreativeModeTabs.BUILDING_BLOCKS));
        assertEquals(List.of(Items.SHEAF_POTTERY_SHERD, get(BuiltInRegistries.ITEM, "canopy_pottery_sherd")), Launcher.tab(CreativeModeTabs.INGREDIENTS));
        // A mutable list, because every fallen-leaves item is appended after leaf litter in the
        // colour enum's order.
        List<Item> natural = new ArrayList<>(List.of(Items.ORANGE_TULIP, get(BuiltInRegistries.ITEM, "marigold"), Items.LEAF_LITTER));
        leaves.forEach(path -> natural.add(get(BuiltInRegistries.ITEM, path)));
        assertEquals(natural, Launcher.tab(CreativeModeTabs.NATURAL_BLOCKS));

        // The forest's own features and spawns, in the order the Fabric comments give (young
        // poplars first, the rest by id, the hollow poplar last).
        Biome forest = dappledForest(access).value();
        // mod keeps only weldatia features, so vanilla features in the same step don't affect the
        // list, but the order among weldatia's does.
        assertEquals(List.of("forest_boulder"), mod(forest, GenerationStep.Decoration.LOCAL_MODIFICATIONS));
        assertEquals(List.of("young_poplars", "fallen_leaves_patch", "forest_fern_patch", "leaf_drift", "leaf_litter_patch",
                "marigold_patch", "old_poplar_snag", "pumpkin_clearing", "rare_berry_patch", "red_shrub_patch", "spruce_pocket",
                "uprooted_windfall", "windfall_zone", "hollow_poplar"), mod(forest, GenerationStep.Decoration.VEGETAL_DECORATION));
        // containsAll leaves room for other spawns; each string is "id weight min-max", e.g.
        // squirrels at weight 7 in groups of 1 to 2.
        assertTrue(spawns(forest, MobCategory.CREATURE).containsAll(List.of("minecraft:wolf 2 2-3", "weldatia:squirrel 7 1-2")));
        assertTrue(spawns(forest, MobCategory.AMBIENT).containsAll(List.of("weldatia:owl 5 1-2", "weldatia:woodpecker 8 1-2")));
    }

    /** What both loaders' client starts must leave behind: the three renderers, and a gust once the ambience ticks. */
    public static void checkClient(String loader) {
        // Building the ClientWorld starts the given loader's client, so the renderer map is read
        // after that start.
        ClientWorld world = new ClientWorld(loader);
        // Renderers are compared by simple class name, so the map must hold exactly these three
        // entries, one per mod entity type.
        assertEquals(Map.of(OwlContent.type(), "OwlRenderer", SquirrelContent.type(), "SquirrelRenderer",
                WoodpeckerContent.type(), "WoodpeckerRenderer"), Launcher.renderers().entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getClass().getSimpleName())));
        // ticksToGust stops at the first tick that has any particle, or at 5000; the bounds
        // require the first gust to come after more than 2300 ticks, and a result of 5000 would
        // mean none came.
        int ticks = world.ticksToGust(5000);
        assertTrue(ticks > 2300 && ticks < 5000, "gust after " + ticks + " ticks");
        assertFalse(world.mc.particleEngine.particles.isEmpty());
    }

    /**
     * Maps each placed feature holder to its key and keeps the weldatia paths in the biome's
     * order; orElseThrow fails on a holder that has no key.
     */
    private static List<String> mod(Biome biome, GenerationStep.Decoration step) {
        return biome.getFeatures(step).stream().map(holder -> holder.unwrapKey().orElseThrow().identifier())
                .filter(id -> id.getNamespace().equals("weldatia")).map(Identifier::getPath).toList();
    }

    /**
     * Formats each spawn entry as "namespace:path weight min-max", for example "weldatia:owl 5
     * 1-2", so check can match the entries as strings.
     */
    private static List<String> spawns(Biome biome, MobCategory category) {
        return biome.getMobSettings().getMobs(category).stream().map(spawn -> BuiltInRegistries.ENTITY_TYPE.getKey(spawn.data().type())
                + " " + spawn.weight() + " " + spawn.data().count().getMinValue() + "-" + spawn.data().count().getMaxValue()).toList();
    }
}
