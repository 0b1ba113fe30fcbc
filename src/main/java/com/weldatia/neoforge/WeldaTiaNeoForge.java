/*
 * Entry point NeoForge constructs for the weldatia mod. It declares deferred registers for feature
 * types, blocks, items, structure processors, entity types and sound events, and fills them when
 * the class loads. The constructor then attaches them to the mod event bus. Holders are bound only
 * once registration runs, so every cross-reference is wrapped in a supplier that calls get later:
 * items to blocks, spawn eggs to entity types, the pot to the marigold. The constructor also adds
 * listeners for creative tab placement, entity attributes, spawn placements and potting the
 * marigold, then runs the shared initializer.
 */
package com.weldatia.neoforge;

import com.weldatia.WeldaTia;
import com.weldatia.archaeology.CampArchaeology;
import com.weldatia.archaeology.ExposedCampGroundProcessor;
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
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("weldatia")
public final class WeldaTiaNeoForge {
	/**
	 * Every register here uses the weldatia namespace, so entries become weldatia:name. Nothing
	 * reaches the game registries until the register is attached to the bus in the constructor.
	 */
	private static final DeferredRegister<MapCodec<? extends Feature>> FEATURE_TYPES =
			DeferredRegister.create(BuiltInRegistries.FEATURE_TYPE, "weldatia");
	private static final DeferredRegister<Block> BLOCKS =
			DeferredRegister.create(BuiltInRegistries.BLOCK, "weldatia");
	public static final DeferredHolder<Block, HollowPoplarLogBlock> HOLLOW_POPLAR_LOG =
			BLOCKS.register("hollow_poplar_log", HollowPoplarContent::createBlock);
	public static final DeferredHolder<Block, Block> MARIGOLD =
			BLOCKS.register("marigold", MarigoldContent::createFlower);
	/**
	 * The empty pot is passed as a supplier and the plant as MARIGOLD's holder, so neither is
	 * resolved while blocks are still being registered.
	 */
	private static final DeferredHolder<Block, FlowerPotBlock> POTTED_MARIGOLD =
			BLOCKS.register("potted_marigold", () -> new FlowerPotBlock(() -> (FlowerPotBlock) Blocks.FLOWER_POT,
					MARIGOLD, MarigoldContent.potProperties()));
	private static final DeferredRegister<Item> ITEMS =
			DeferredRegister.create(BuiltInRegistries.ITEM, "weldatia");
	/**
	 * HOLLOW_POPLAR_LOG.get() sits inside the supplier because the block holder is not yet bound
	 * while this static field initializes.
	 */
	public static final DeferredHolder<Item, Item> HOLLOW_POPLAR_ITEM =
			ITEMS.register("hollow_poplar_log", () -> HollowPoplarContent.createItem(HOLLOW_POPLAR_LOG.get()));
	public static final DeferredHolder<Item, Item> MARIGOLD_ITEM =
			ITEMS.register("marigold", () -> MarigoldContent.createItem(MARIGOLD.get()));
	private static final DeferredRegister<MapCodec<? extends StructureProcessor>> PROCESSOR_TYPES =
			DeferredRegister.create(BuiltInRegistries.STRUCTURE_PROCESSOR, "weldatia");
	public static final DeferredHolder<Item, Item> CANOPY_SHERD =
			ITEMS.register("canopy_pottery_sherd", CampArchaeology::createSherd);
	private static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
			DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "weldatia");
	public static final DeferredHolder<EntityType<?>, EntityType<Owl>> OWL =
			ENTITY_TYPES.register("owl", OwlContent::createType);
	public static final DeferredHolder<EntityType<?>, EntityType<Squirrel>> SQUIRREL =
			ENTITY_TYPES.register("squirrel", SquirrelContent::createType);
	public static final DeferredHolder<EntityType<?>, EntityType<Woodpecker>> WOODPECKER =
			ENTITY_TYPES.register("woodpecker", WoodpeckerContent::createType);
	/**
	 * Each spawn egg looks up its entity type through the holder inside the supplier, so the
	 * lookup waits until item registration runs.
	 */
	public static final DeferredHolder<Item, Item> OWL_SPAWN_EGG =
			ITEMS.register("owl_spawn_egg", () -> WildlifeSpawnEggs.create(WildlifeSpawnEggs.OWL_ID, OWL.get()));
	public static final DeferredHolder<Item, Item> WOODPECKER_SPAWN_EGG =
			ITEMS.register("woodpecker_spawn_egg", () -> WildlifeSpawnEggs.create(WildlifeSpawnEggs.WOODPECKER_ID, WOODPECKER.get()));
	public static final DeferredHolder<Item, Item> SQUIRREL_SPAWN_EGG =
			ITEMS.register("squirrel_spawn_egg", () -> WildlifeSpawnEggs.create(WildlifeSpawnEggs.SQUIRREL_ID, SQUIRREL.get()));
	private static final DeferredRegister<SoundEvent> SOUNDS =
			DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "weldatia");
	/**
	 * Holds the fallen-leaves item holders in Color declaration order. The natural blocks tab
	 * listener chains them in that order.
	 */
	private static final List<DeferredHolder<Item, Item>> FALLEN_ITEMS = new ArrayList<>();

	static {
		// Queued in the static block so that every entry is recorded before the constructor hands
		// the registers to the bus and registration runs.
		PROCESSOR_TYPES.register("exposed_camp_ground", () -> ExposedCampGroundProcessor.CODEC);
		// Each color gets a block and an item under the same path. The item supplier captures that
		// color's own block holder, so each item is tied to its matching block.
		for (var color : FallenLeavesContent.Color.values()) {
			var leaves = BLOCKS.register(
					FallenLeavesContent.id(color).getPath(),
					() -> FallenLeavesContent.createBlock(color));
			FALLEN_ITEMS.add(ITEMS.register(
					FallenLeavesContent.id(color).getPath(),
					() -> FallenLeavesContent.createItem(color, leaves.get())));
		}
		FEATURE_TYPES.register("fallen_leaves_patch", () -> FallenLeavesPatchFeature.CODEC);
		FEATURE_TYPES.register("young_poplars", () -> YoungPoplarFeature.CODEC);
		FEATURE_TYPES.register("hollow_poplar_log", () -> HollowPoplarFeature.CODEC);
		SOUNDS.register("entity.squirrel.ambient", () -> SquirrelContent.AMBIENT);
		SOUNDS.register("entity.squirrel.alert", () -> SquirrelContent.ALERT);
		SOUNDS.register("entity.squirrel.hurt", () -> SquirrelContent.HURT);
		SOUNDS.register("entity.squirrel.death", () -> SquirrelContent.DEATH);
		SOUNDS.register("entity.owl.ambient", () -> OwlContent.AMBIENT);
		SOUNDS.register("entity.owl.hoot", () -> OwlContent.HOOT);
		SOUNDS.register("entity.owl.hurt", () -> OwlContent.HURT);
		SOUNDS.register("entity.owl.death", () -> OwlContent.DEATH);
		// Each woodpecker sound is registered under the path of its own location, so the
		// registered name follows the id WoodpeckerContent gave the event. The loop variable is
		// effectively final, so each supplier returns its own event.
		for (SoundEvent sound : WoodpeckerContent.sounds()) {
			SOUNDS.register(sound.location().getPath(), () -> sound);
		}
		FEATURE_TYPES.register("leaf_drift", () -> LeafDriftFeature.CODEC);
		FEATURE_TYPES.register("spruce_pocket", () -> SprucePocketFeature.CODEC);
		FEATURE_TYPES.register("forest_boulder", () -> DappledBoulderFeature.CODEC);
		FEATURE_TYPES.register("windfall_zone", () -> DappledWindfallFeature.CODEC);
		FEATURE_TYPES.register("pumpkin_clearing", () -> DappledPumpkinClearingFeature.CODEC);
		FEATURE_TYPES.register("old_poplar_snag", () -> OldPoplarSnagFeature.CODEC);
		FEATURE_TYPES.register("rare_berry_patch", () -> RareBerryPatchFeature.CODEC);
		FEATURE_TYPES.register("uprooted_windfall", () -> UprootedWindfallFeature.CODEC);
	}

	/**
	 * NeoForge passes the mod event bus when it constructs this mod class.
	 */
	public WeldaTiaNeoForge(IEventBus modBus) {
		FEATURE_TYPES.register(modBus);
		BLOCKS.register(modBus);
		PROCESSOR_TYPES.register(modBus);
		ITEMS.register(modBus);
		// Each insertAfter puts a stack directly after an anchor stack in the matching tab. The
		// woodpecker egg is anchored on the owl egg, which sits after the parrot egg, so the tab
		// reads parrot, owl, woodpecker.
		modBus.addListener(BuildCreativeModeTabContentsEvent.class, event -> {
			if (event.getTabKey().equals(CreativeModeTabs.SPAWN_EGGS)) {
				event.insertAfter(new ItemStack(Items.PARROT_SPAWN_EGG),
						new ItemStack(OWL_SPAWN_EGG.get()),
						CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
				event.insertAfter(new ItemStack(OWL_SPAWN_EGG.get()),
						new ItemStack(WOODPECKER_SPAWN_EGG.get()),
						CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
				event.insertAfter(new ItemStack(Items.FOX_SPAWN_EGG),
						new ItemStack(SQUIRREL_SPAWN_EGG.get()),
						CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
			}
			if (event.getTabKey().equals(CreativeModeTabs.BUILDING_BLOCKS)) {
				event.insertAfter(new ItemStack(Items.POPLAR_LOG),
						new ItemStack(HOLLOW_POPLAR_ITEM.get()),
						CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
			}
			if (event.getTabKey().equals(CreativeModeTabs.INGREDIENTS)) {
				event.insertAfter(new ItemStack(Items.SHEAF_POTTERY_SHERD),
						new ItemStack(CANOPY_SHERD.get()),
						CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
			}
			if (event.getTabKey().equals(CreativeModeTabs.NATURAL_BLOCKS)) {
				ItemStack after = new ItemStack(Items.LEAF_LITTER);
				// Each fallen-leaves stack becomes the anchor for the next one. With colors A, B
				// and C the tab reads leaf litter, A, B, C. Anchoring every stack on leaf litter
				// would reverse them.
				for (var leaves : FALLEN_ITEMS) {
					ItemStack stack = new ItemStack(leaves.get());
					event.insertAfter(after, stack, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
					after = stack;
				}
				event.insertAfter(new ItemStack(Items.ORANGE_TULIP),
						new ItemStack(MARIGOLD_ITEM.get()),
						CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
			}
		});
		ENTITY_TYPES.register(modBus);
		SOUNDS.register(modBus);
		// Living entity types must receive attribute maps through this event. Each map comes from
		// its entity class's own builder.
		modBus.addListener(EntityAttributeCreationEvent.class, event -> {
			event.put(OWL.get(), Owl.createAttributes().build());
			event.put(SQUIRREL.get(), Squirrel.createAttributes().build());
			event.put(WOODPECKER.get(), Woodpecker.createAttributes().build());
		});
		// REPLACE overwrites any placement already registered for the type. Squirrels spawn on the
		// ground using the motion-blocking heightmap that ignores leaves, which puts them beneath
		// a leaf canopy. Owls and woodpeckers have no placement restriction and use the heightmap
		// that counts leaves.
		modBus.addListener(RegisterSpawnPlacementsEvent.class, event -> event.register(SQUIRREL.get(),
				SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				Squirrel::checkSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE));
		modBus.addListener(RegisterSpawnPlacementsEvent.class, event -> event.register(OWL.get(),
				SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING,
				Owl::checkSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE));
		modBus.addListener(RegisterSpawnPlacementsEvent.class, event -> event.register(WOODPECKER.get(),
				SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING,
				Woodpecker::checkSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE));
		// The supplier constructor does not pair the potted marigold with the empty pot; this does.
		modBus.addListener(FMLCommonSetupEvent.class, event -> event.enqueueWork(() ->
				((FlowerPotBlock) Blocks.FLOWER_POT).addPlant(MarigoldContent.ID, POTTED_MARIGOLD)));
		// The shared WeldaTia setup runs last, after every register and listener is in place.
		WeldaTia.initialize();
	}
}
