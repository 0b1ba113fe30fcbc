/*
 * Registers the mod's structure processor, blocks, items, entities, sounds and feature types in
 * the game's built-in registries, then attaches spawn entries and placed features to the Dappled
 * Forest biome. onInitialize runs strictly top to bottom: each block is registered before the item
 * or pot built from it, and each entity type before the attributes, spawn rules, spawn egg and
 * biome spawn that use it. Creative-tab insertions and biome modifications are callbacks that
 * capture the objects returned by Registry.register, so they run later against values that are
 * already registered. The private addFeature helper sends each placed feature it gets to the
 * Dappled Forest's vegetal decoration step.
 */
package com.weldatia.fabric;

import com.weldatia.WeldaTia;
import com.weldatia.archaeology.CampArchaeology;
import com.weldatia.archaeology.ExposedCampGroundProcessor;
import com.weldatia.config.WeldaTiaConfig;
import com.weldatia.content.FallenLeavesContent;
import com.weldatia.content.HollowPoplarContent;
import com.weldatia.content.HollowPoplarLogBlock;
import com.weldatia.content.MarigoldContent;
import com.weldatia.content.WildlifeSpawnEggs;
import com.weldatia.entity.Owl;
import com.weldatia.entity.OwlContent;
import com.weldatia.entity.Squirrel;
import com.weldatia.entity.SquirrelContent;
import com.weldatia.entity.Woodpecker;
import com.weldatia.entity.WoodpeckerContent;
import com.weldatia.worldgen.DappledWorldgen;
import com.weldatia.worldgen.feature.DappledBoulderFeature;
import com.weldatia.worldgen.feature.DappledPumpkinClearingFeature;
import com.weldatia.worldgen.feature.DappledWindfallFeature;
import com.weldatia.worldgen.feature.FallenLeavesPatchFeature;
import com.weldatia.worldgen.feature.HollowPoplarFeature;
import com.weldatia.worldgen.feature.LeafDriftFeature;
import com.weldatia.worldgen.feature.OldPoplarSnagFeature;
import com.weldatia.worldgen.feature.RareBerryPatchFeature;
import com.weldatia.worldgen.feature.SprucePocketFeature;
import com.weldatia.worldgen.feature.UprootedWindfallFeature;
import com.weldatia.worldgen.feature.YoungPoplarFeature;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Fabric calls onInitialize once when it loads the mod. The class keeps no fields, since
 * everything it creates lives in the registries or in the captured lambdas.
 */
public final class WeldaTiaFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // Runs the shared WeldaTia setup before any Fabric-side registration here.
        WeldaTia.initialize();
        // Registers ExposedCampGroundProcessor.CODEC as the structure processor type named
        // exposed_camp_ground, so structure data naming that type can be decoded.
        Registry.register(BuiltInRegistries.STRUCTURE_PROCESSOR, CampArchaeology.id("exposed_camp_ground"), ExposedCampGroundProcessor.CODEC);
        // Registry.register returns the value it was given, so canopySherd is the registered item
        // itself, and the tab callback below can capture it.
        Item canopySherd = Registry.register(BuiltInRegistries.ITEM, CampArchaeology.SHERD_ID, CampArchaeology.createSherd());
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS).register(entries -> entries.insertAfter(Items.SHEAF_POTTERY_SHERD, canopySherd));
        // The feature type shares HollowPoplarContent.ID with the block and item below, which is
        // allowed because each registry keeps its own set of ids.
        Registry.register(BuiltInRegistries.FEATURE_TYPE, HollowPoplarContent.ID, HollowPoplarFeature.CODEC);
        Registry.register(
                BuiltInRegistries.FEATURE_TYPE,
                Identifier.fromNamespaceAndPath("weldatia", "young_poplars"),
                YoungPoplarFeature.CODEC
        );
        // The block has to be registered first because the item is built from it.
        HollowPoplarLogBlock hollow = Registry.register(BuiltInRegistries.BLOCK, HollowPoplarContent.ID, HollowPoplarContent.createBlock());
        BlockItem hollowItem = Registry.register(BuiltInRegistries.ITEM, HollowPoplarContent.ID, HollowPoplarContent.createItem(hollow));
        // Records the block-to-item mapping in Item.BY_BLOCK so that Block.asItem and Item.byBlock
        // find this item; without it the block has no item form.
        hollowItem.registerBlocks(Item.BY_BLOCK, hollowItem);
        // Burn odds 5 and spread odds 5 let fire catch on the hollow log and eventually consume
        // it.
        FlammableBlockRegistry.getDefaultInstance().add(hollow, 5, 5);
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.BUILDING_BLOCKS)
                .register(entries -> entries.insertAfter(Items.POPLAR_LOG, hollowItem));

        // The flower must exist before the pot below, which wraps this exact instance; the potted
        // block gets no item of its own.
        FlowerBlock marigold = Registry.register(BuiltInRegistries.BLOCK, MarigoldContent.ID, MarigoldContent.createFlower());
        Registry.register(
                BuiltInRegistries.BLOCK,
                MarigoldContent.POTTED_ID,
                new FlowerPotBlock(marigold, MarigoldContent.potProperties())
        );
        BlockItem marigoldItem = Registry.register(BuiltInRegistries.ITEM, MarigoldContent.ID, MarigoldContent.createItem(marigold));
        // Same block-to-item mapping as for the hollow log, so the marigold block resolves to this
        // item.
        marigoldItem.registerBlocks(Item.BY_BLOCK, marigoldItem);
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.NATURAL_BLOCKS)
                .register(entries -> entries.insertAfter(Items.ORANGE_TULIP, marigoldItem));

        // The length must cover every FallenLeavesContent.Color constant, since slots are filled
        // by ordinal; a fourth constant would throw ArrayIndexOutOfBoundsException at startup.
        Item[] fallenItems = new Item[3];
        // Each color gets its own leaf-litter block and item, both under
        // FallenLeavesContent.id(color).
        for (FallenLeavesContent.Color color : FallenLeavesContent.Color.values()) {
            LeafLitterBlock leaves = Registry.register(
                    BuiltInRegistries.BLOCK,
                    FallenLeavesContent.id(color),
                    FallenLeavesContent.createBlock(color)
            );
            BlockItem item = Registry.register(BuiltInRegistries.ITEM, FallenLeavesContent.id(color), FallenLeavesContent.createItem(color, leaves));
            item.registerBlocks(Item.BY_BLOCK, item);
            // values() iterates in ordinal order, so the array holds the items in enum declaration
            // order, and that is the order they appear in the tab.
            fallenItems[color.ordinal()] = item;
        }
        // One insertAfter call with the whole array places all the colors right after vanilla leaf
        // litter, keeping their order.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.NATURAL_BLOCKS)
                .register(entries -> entries.insertAfter(Items.LEAF_LITTER, fallenItems));

        Registry.register(
                BuiltInRegistries.FEATURE_TYPE,
                Identifier.fromNamespaceAndPath("weldatia", "fallen_leaves_patch"),
                FallenLeavesPatchFeature.CODEC
        );

        EntityType<Squirrel> squirrel = Registry.register(BuiltInRegistries.ENTITY_TYPE, SquirrelContent.ID, SquirrelContent.createType());
        // A living entity type needs a default attribute set before any instance can be created;
        // this supplies Squirrel's.
        FabricDefaultAttributeRegistry.register(squirrel, Squirrel.createAttributes());
        // Natural spawns must stand on the ground, using a heightmap that skips leaves so
        // positions land on the forest floor rather than the canopy, and Squirrel::checkSpawnRules
        // then accepts or rejects each spot.
        SpawnPlacements.register(squirrel, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Squirrel::checkSpawnRules);
        // Each sound is registered under its own location, so the registry id and the SoundEvent
        // always agree.
        for (SoundEvent sound : new SoundEvent[] { SquirrelContent.AMBIENT, SquirrelContent.ALERT, SquirrelContent.HURT, SquirrelContent.DEATH }) {
            Registry.register(BuiltInRegistries.SOUND_EVENT, sound.location(), sound);
        }
        // Adds squirrels to the Dappled Forest's CREATURE spawn list; spawnCount gives the group
        // size and SPAWN_WEIGHT the relative chance against the other creatures there.
        BiomeModifications.create(SquirrelContent.id("squirrel_spawns"))
                .add(
                        ModificationPhase.ADDITIONS,
                        BiomeSelectors.includeByKey(Biomes.DAPPLED_FOREST),
                        context -> context.getMobSpawnSettings().addSpawn(
                                MobCategory.CREATURE,
                                new MobSpawnSettings.SpawnerData(squirrel, SquirrelContent.spawnCount()),
                                SquirrelContent.SPAWN_WEIGHT
                        )
                );

        // The owl's spawn rules, sounds and biome spawn are registered further down; only the
        // attributes and spawn egg here need the type right away.
        EntityType<Owl> owl = Registry.register(BuiltInRegistries.ENTITY_TYPE, OwlContent.OWL_ID, OwlContent.createType());
        FabricDefaultAttributeRegistry.register(owl, Owl.createAttributes());
        // The egg item is built from both the id and the registered owl type, so it cannot be
        // created before the line above.
        SpawnEggItem owlEgg = Registry.register(BuiltInRegistries.ITEM, WildlifeSpawnEggs.OWL_ID,
                WildlifeSpawnEggs.create(WildlifeSpawnEggs.OWL_ID, owl));
        SpawnEggItem squirrelEgg = Registry.register(BuiltInRegistries.ITEM, WildlifeSpawnEggs.SQUIRREL_ID,
                WildlifeSpawnEggs.create(WildlifeSpawnEggs.SQUIRREL_ID, squirrel));

        EntityType<Woodpecker> woodpecker = Registry.register(
                BuiltInRegistries.ENTITY_TYPE, WoodpeckerContent.ID, WoodpeckerContent.createType());
        FabricDefaultAttributeRegistry.register(woodpecker, Woodpecker.createAttributes());
        // Unlike the squirrel, spawn positions have no ground requirement, and the heightmap
        // counts leaves as blocking.
        SpawnPlacements.register(woodpecker, SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING, Woodpecker::checkSpawnRules);
        SpawnEggItem woodpeckerEgg = Registry.register(BuiltInRegistries.ITEM,
                WildlifeSpawnEggs.WOODPECKER_ID,
                WildlifeSpawnEggs.create(
                        WildlifeSpawnEggs.WOODPECKER_ID, woodpecker));
        // WoodpeckerContent.sounds() supplies the list, unlike the squirrel's four sounds, which
        // are listed inline.
        for (SoundEvent sound : WoodpeckerContent.sounds()) {
            Registry.register(BuiltInRegistries.SOUND_EVENT, sound.location(), sound);
        }
        // The AMBIENT category makes woodpeckers count against the ambient mob cap rather than the
        // creature cap the squirrels use.
        BiomeModifications.create(WoodpeckerContent.id("woodpecker_spawns")).add(
                ModificationPhase.ADDITIONS,
                BiomeSelectors.includeByKey(Biomes.DAPPLED_FOREST),
                context -> context.getMobSpawnSettings().addSpawn(
                        MobCategory.AMBIENT,
                        new MobSpawnSettings.SpawnerData(woodpecker, WoodpeckerContent.spawnCount()), WoodpeckerContent.SPAWN_WEIGHT));

        // Order inside this callback matters: the owl egg must be in the tab before the woodpecker
        // egg can be inserted after it, giving parrot, owl, woodpecker; the squirrel egg goes
        // after the fox egg.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.SPAWN_EGGS).register(entries -> {
            entries.insertAfter(Items.PARROT_SPAWN_EGG, owlEgg);
            entries.insertAfter(owlEgg, woodpeckerEgg);
            entries.insertAfter(Items.FOX_SPAWN_EGG, squirrelEgg);
        });
        // Same placement rules as the woodpecker: no ground requirement, with leaves counted in
        // the heightmap, and Owl::checkSpawnRules deciding.
        SpawnPlacements.register(
                owl,
                SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING,
                Owl::checkSpawnRules
        );
        // The owl's four sounds are registered one by one under their own locations.
        Registry.register(BuiltInRegistries.SOUND_EVENT, OwlContent.AMBIENT.location(), OwlContent.AMBIENT);
        Registry.register(BuiltInRegistries.SOUND_EVENT, OwlContent.HOOT.location(), OwlContent.HOOT);
        Registry.register(BuiltInRegistries.SOUND_EVENT, OwlContent.HURT.location(), OwlContent.HURT);
        Registry.register(BuiltInRegistries.SOUND_EVENT, OwlContent.DEATH.location(), OwlContent.DEATH);
        // Owls also use the AMBIENT category, so they share the ambient cap with woodpeckers.
        BiomeModifications.create(OwlContent.id("owl_spawns"))
                .add(
                        ModificationPhase.ADDITIONS,
                        BiomeSelectors.includeByKey(Biomes.DAPPLED_FOREST),
                        context -> context.getMobSpawnSettings().addSpawn(
                                MobCategory.AMBIENT,
                                new MobSpawnSettings.SpawnerData(owl, OwlContent.spawnCount()),
                                OwlContent.SPAWN_WEIGHT
                        )
                );

        // Each id registered below is the type name that configured-feature data refers to, and
        // the codec decodes that feature's settings; a missing type makes such data fail to load.
        Registry.register(
                BuiltInRegistries.FEATURE_TYPE,
                Identifier.fromNamespaceAndPath("weldatia", "leaf_drift"),
                LeafDriftFeature.CODEC
        );
        Registry.register(
                BuiltInRegistries.FEATURE_TYPE,
                Identifier.fromNamespaceAndPath("weldatia", "spruce_pocket"),
                SprucePocketFeature.CODEC
        );
        Registry.register(
                BuiltInRegistries.FEATURE_TYPE,
                Identifier.fromNamespaceAndPath("weldatia", "forest_boulder"),
                DappledBoulderFeature.CODEC
        );
        Registry.register(
                BuiltInRegistries.FEATURE_TYPE,
                Identifier.fromNamespaceAndPath("weldatia", "windfall_zone"),
                DappledWindfallFeature.CODEC
        );
        Registry.register(
                BuiltInRegistries.FEATURE_TYPE,
                Identifier.fromNamespaceAndPath("weldatia", "pumpkin_clearing"),
                DappledPumpkinClearingFeature.CODEC
        );
        Registry.register(
                BuiltInRegistries.FEATURE_TYPE,
                Identifier.fromNamespaceAndPath("weldatia", "old_poplar_snag"),
                OldPoplarSnagFeature.CODEC
        );
        Registry.register(
                BuiltInRegistries.FEATURE_TYPE,
                Identifier.fromNamespaceAndPath("weldatia", "rare_berry_patch"),
                RareBerryPatchFeature.CODEC
        );
        Registry.register(
                BuiltInRegistries.FEATURE_TYPE,
                Identifier.fromNamespaceAndPath("weldatia", "uprooted_windfall"),
                UprootedWindfallFeature.CODEC
        );

        // The toggles are read from WeldaTiaConfig.DEFAULTS once, at startup. A value
        // that changes afterwards does not add or remove features already attached. Boulders use
        // LOCAL_MODIFICATIONS, a step that runs before vegetal decoration, so they are placed
        // before any plants.
        if (WeldaTiaConfig.DEFAULTS.forestBoulders()) {
            // The helper is not used here because it always targets VEGETAL_DECORATION.
            BiomeModifications.addFeature(
                    BiomeSelectors.includeByKey(Biomes.DAPPLED_FOREST),
                    GenerationStep.Decoration.LOCAL_MODIFICATIONS,
                    DappledWorldgen.FOREST_BOULDER
            );
        }
        // Young poplars go into vegetal decoration during the ADDITIONS phase, the same phase the
        // helper calls below use.
        BiomeModifications.create(Identifier.fromNamespaceAndPath("weldatia", "aaa_forest_age_young"))
                .add(
                        ModificationPhase.ADDITIONS,
                        BiomeSelectors.includeByKey(Biomes.DAPPLED_FOREST),
                        context -> context.getGenerationSettings().addFeature(
                                GenerationStep.Decoration.VEGETAL_DECORATION,
                                DappledWorldgen.YOUNG_POPLARS
                        )
                );
        // One toggle controls both the leaf litter patch and the leaf drift feature.
        if (WeldaTiaConfig.DEFAULTS.leafDrifts()) {
            addFeature(DappledWorldgen.LEAF_LITTER_PATCH);
            addFeature(DappledWorldgen.LEAF_DRIFT);
        }
        // One toggle controls all three undergrowth features.
        if (WeldaTiaConfig.DEFAULTS.enhancedUndergrowth()) {
            addFeature(DappledWorldgen.RED_SHRUB_PATCH);
            addFeature(DappledWorldgen.FOREST_FERN_PATCH);
            addFeature(DappledWorldgen.SPRUCE_POCKET);
        }
        if (WeldaTiaConfig.DEFAULTS.windfallZones()) {
            addFeature(DappledWorldgen.WINDFALL_ZONE);
        }
        if (WeldaTiaConfig.DEFAULTS.pumpkinClearings()) {
            addFeature(DappledWorldgen.PUMPKIN_CLEARING);
        }
        // These five features are added whatever the config says.
        addFeature(DappledWorldgen.OLD_POPLAR_SNAG);
        addFeature(DappledWorldgen.RARE_BERRY_PATCH);
        addFeature(DappledWorldgen.UPROOTED_WINDFALL);
        addFeature(DappledWorldgen.MARIGOLD_PATCH);
        addFeature(DappledWorldgen.FALLEN_LEAVES_PATCH);
        // POST_PROCESSING runs after the ADDITIONS, REMOVALS and REPLACEMENTS phases, so the
        // hollow poplar is appended to vegetal decoration after every feature added above and is
        // placed after them within that step.
        BiomeModifications.create(Identifier.fromNamespaceAndPath("weldatia", "forest_age_hollow"))
                .add(
                        ModificationPhase.POST_PROCESSING,
                        BiomeSelectors.includeByKey(Biomes.DAPPLED_FOREST),
                        context -> context.getGenerationSettings().addFeature(
                                GenerationStep.Decoration.VEGETAL_DECORATION,
                                DappledWorldgen.HOLLOW_POPLAR
                        )
                );
        // Wolves join the Dappled Forest's creature spawns at weight 2, in groups of two to three.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(Biomes.DAPPLED_FOREST),
                MobCategory.CREATURE,
                EntityTypes.WOLF,
                2,
                2,
                3
        );

        // Only reached if none of the registrations above threw.
        WeldaTia.LOGGER.log(
                System.Logger.Level.INFO,
                "Registered Dappled Forest floor world generation for Fabric."
        );
    }

    /**
     * Every feature passed in goes only to the Dappled Forest, at the VEGETAL_DECORATION step.
     */
    private static void addFeature(ResourceKey<PlacedFeature> feature) {
        BiomeModifications.addFeature(
                BiomeSelectors.includeByKey(Biomes.DAPPLED_FOREST),
                GenerationStep.Decoration.VEGETAL_DECORATION,
                feature
        );
    }
}
