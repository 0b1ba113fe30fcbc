// The stand-in loader: starts the mod as Fabric or NeoForge would, on the server or client side.
// The mixins are the agent's (MixinAgent); this class does the rest of the loader's part.
package standin;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher {
    private static final String MOD_ID = "weldatia";
    private static RegistryAccess access;
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    private static Map<EntityType<?>, EntityRenderer<?, ?>> renderers = Map.of();

    private Launcher() {
    }

    /** Usage: fabric|neoforge [client]. Starts the mod and prints what it registered. */
    public static void main(String[] args) {
        print(args[0], start(args[0], args.length > 1 && args[1].equals("client")));
    }

    /**
     * The whole loader start for "fabric" or "neoforge"; the agent must have been started for the
     * same loader. Later calls in the same JVM return the same registries.
     */
    public static synchronized RegistryAccess start(String loader, boolean client) {
        if (access != null) {
            return access;
        }
        if (!loader.equals(MixinAgent.loader)) {
            throw new IllegalStateException("Start with -javaagent:<stubs jar>=" + loader + ", not " + MixinAgent.loader);
        }
        // The game's bootstrap: the vanilla entries go into the static registries.
        for (Class<?> vanilla : List.of(Blocks.class, Items.class, EntityTypes.class, ParticleTypes.class)) {
            try {
                MethodHandles.lookup().ensureInitialized(vanilla);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        RegistryAccess registries = new RegistryAccess();
        VanillaFeatures.register(registries);
        IEventBus modBus = BusBuilder.builder().build();
        if (loader.equals("fabric")) {
            for (String name : ModFiles.fabricEntrypoints("main")) {
                ((ModInitializer) construct(name)).onInitialize();
            }
            if (client) {
                for (String name : ModFiles.fabricEntrypoints("client")) {
                    ((ClientModInitializer) construct(name)).onInitializeClient();
                }
            }
        } else {
            startNeoForge(modBus, client);
        }
        ModData.load(registries, loader.equals("neoforge"));
        CampData.load(registries);
        if (loader.equals("fabric")) {
            BiomeModifications.apply(registries);
        }
        buildTabs(loader, modBus);
        if (client) {
            renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
            Minecraft.getInstance().endTickHooks.add(loader.equals("fabric")
                    ? mc -> ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(mc))
                    : mc -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()));
        }
        access = registries;
        return registries;
    }

    /** The mod's classes have one public constructor: none, or the mod bus. */
    private static Object construct(String name, Object... args) {
        try {
            // Only the first public constructor is used, and it gets only the arguments passed
            // here (the mod bus on NeoForge). NeoForge's own loader matches the constructor's
            // parameters and can also pass the mod container and the dist.
            return Class.forName(name).getConstructors()[0].newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + name, e);
        }
    }

    private static void startNeoForge(IEventBus modBus, boolean client) {
        if (!ModFiles.neoforgeValues("mods", "modId").contains(MOD_ID)) {
            throw new IllegalStateException(ModFiles.NEOFORGE + " declares no mod " + MOD_ID);
        }
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        for (String name : modClasses(MOD_ID, dist)) {
            construct(name, modBus);
        }
        // Registries in the order their entries depend on one another: items and eggs need
        // blocks and entity types.
        for (Registry<?> registry : List.of(BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.FEATURE_TYPE,
                BuiltInRegistries.STRUCTURE_PROCESSOR, BuiltInRegistries.BLOCK, BuiltInRegistries.ENTITY_TYPE,
                BuiltInRegistries.ITEM)) {
            // RegisterEvent is posted only for these six registries. NeoForge posts it for every
            // registry, so entries the mod registers in any other registry never arrive here.
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runWork();
        if (client) {
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
    }

    /**
     * The classes annotated @Mod for the mod id and loaded on the side, sorted by name, read from
     * the class files without loading them (a mixin class must never be loaded directly).
     */
    private static List<String> modClasses(String modId, Dist dist) {
        List<String> names = new ArrayList<>();
        for (String file : ModFiles.list("")) {
            ClassNode node = new ClassNode();
            if (file.endsWith(".class")) {
                new ClassReader(ModFiles.bytes(file)).accept(node, ClassReader.SKIP_CODE);
            }
            for (AnnotationNode mod : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                // values alternate name, value; dist is a list of {descriptor, constant}
                List<Object> values = mod.desc.equals(Type.getDescriptor(Mod.class)) ? mod.values : List.of();
                int id = values.indexOf("value"), dists = values.indexOf("dist");
                if (id >= 0 && values.get(id + 1).equals(modId) && (dists < 0
                        || ((List<?>) values.get(dists + 1)).stream().anyMatch(d -> ((String[]) d)[1].equals(dist.name())))) {
                    names.add(node.name.replace('/', '.'));
                }
            }
        }
        names.sort(null);
        return names;
    }

    /** The vanilla contents of the tabs the mod adds to, then the loader's tab events. */
    private static void buildTabs(String loader, IEventBus modBus) {
        // Each tab starts with only these few vanilla items, while the game's tabs hold all their
        // vanilla contents. Tabs not listed here get no event at all.
        TABS.put(CreativeModeTabs.BUILDING_BLOCKS, stacks(Items.POPLAR_LOG));
        TABS.put(CreativeModeTabs.NATURAL_BLOCKS, stacks(Items.ORANGE_TULIP, Items.LEAF_LITTER));
        TABS.put(CreativeModeTabs.INGREDIENTS, stacks(Items.SHEAF_POTTERY_SHERD));
        TABS.put(CreativeModeTabs.SPAWN_EGGS, stacks(Items.FOX_SPAWN_EGG, Items.PARROT_SPAWN_EGG));
        TABS.forEach((key, stacks) -> {
            if (loader.equals("fabric")) {
                CreativeModeTabEvents.Output output = new CreativeModeTabEvents.Output(stacks);
                CreativeModeTabEvents.modifyOutputEvent(key).listeners().forEach(listener -> listener.modifyOutput(output));
            } else {
                modBus.post(new BuildCreativeModeTabContentsEvent(key, stacks));
            }
        });
    }

    private static List<ItemStack> stacks(Item... items) {
        return new ArrayList<>(List.of(items).stream().map(ItemStack::new).toList());
    }

    /** The tab's items in order, as the last start built them. */
    public static List<Item> tab(ResourceKey<CreativeModeTab> key) {
        return TABS.getOrDefault(key, List.of()).stream().map(ItemStack::getItem).toList();
    }

    /** The entity renderers the client start built, per entity type. */
    public static Map<EntityType<?>, EntityRenderer<?, ?>> renderers() {
        return renderers;
    }

    private static void print(String loader, RegistryAccess registries) {
        System.out.println("Started " + MOD_ID + " on " + loader);
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE,
                BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.FEATURE_TYPE, BuiltInRegistries.STRUCTURE_PROCESSOR)) {
            System.out.println(registry.key().identifier() + ": " + mine(registry.keySet().stream()));
        }
        for (Identifier id : mine(BuiltInRegistries.ENTITY_TYPE.keySet().stream())) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
            System.out.println(id + ": attributes " + (DefaultAttributes.getSupplier(type) != null) + ", renderer "
                    + (renderers.containsKey(type) ? renderers.get(type).getClass().getSimpleName() : "none"));
        }
        for (Identifier id : mine(BuiltInRegistries.BLOCK.keySet().stream())) {
            // Fabric's registry where the mod filled it, else the block's own answer, as NeoForge asks it.
            Block block = BuiltInRegistries.BLOCK.getValue(id);
            BlockState state = block.defaultBlockState();
            FlammableBlockRegistry.Entry entry = FlammableBlockRegistry.getDefaultInstance().get(block);
            int burn = entry != null ? entry.burn() : block.getFlammability(state, EmptyBlockGetter.INSTANCE, BlockPos.ZERO, Direction.UP);
            int spread = entry != null ? entry.spread() : block.getFireSpreadSpeed(state, EmptyBlockGetter.INSTANCE, BlockPos.ZERO, Direction.UP);
            if (entry != null || burn > 0) {
                System.out.println(id + ": burns " + burn + ", spreads " + spread);
            }
        }
        TABS.forEach((key, stacks) -> System.out.println(key.identifier() + " tab: "
                + stacks.stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem())).toList()));
        System.out.println(Registries.PLACED_FEATURE.identifier() + ": " + mine(registries.lookupOrThrow(Registries.PLACED_FEATURE).keySet().stream()));
        Biome forest = registries.lookupOrThrow(Registries.BIOME).getValue(Biomes.DAPPLED_FOREST);
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
            System.out.println("dappled_forest " + step + ": " + mine(forest.getFeatures(step).stream()
                    .flatMap(holder -> holder.unwrapKey().stream()).map(ResourceKey::identifier)));
        }
        for (MobCategory category : MobCategory.values()) {
            System.out.println("dappled_forest " + category + ": " + forest.getMobSettings().getMobs(category).stream()
                    .map(spawn -> BuiltInRegistries.ENTITY_TYPE.getKey(spawn.data().type()) + " weight " + spawn.weight()
                            + " group " + spawn.data().count().getMinValue() + "-" + spawn.data().count().getMaxValue()).toList());
        }
    }

    private static List<Identifier> mine(java.util.stream.Stream<Identifier> ids) {
        return ids.filter(id -> id.getNamespace().equals(MOD_ID)).toList();
    }
}
