/*
 * Starts the game once through the Fabric launcher and keeps the returned registry access. It then
 * checks the registered marigold, the three fallen-leaves blocks, the canopy sherd and the
 * wildlife spawn eggs. Block lookups go through the block helper, and item lookups go through
 * BuiltInRegistries directly. The spawn-egg check builds a ServerLevel from that access and the
 * dappled forest biome supplied by StartChecks. A second test covers compost chances and fuel for
 * the same items.
 */
package com.weldatia.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.weldatia.StartChecks;
import com.weldatia.archaeology.CampArchaeology;
import com.weldatia.entity.OwlContent;
import com.weldatia.entity.SquirrelContent;
import com.weldatia.entity.WoodpeckerContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** J6: marigold, fallen leaves, canopy sherd and spawn eggs as the Fabric start registers them. */
class MarigoldLeavesSherdEggsTest {
    /**
     * Kept because both the pot-pattern lookup and the level built for the spawn eggs need the
     * access that start returns.
     */
    private static final RegistryAccess ACCESS = Launcher.start("fabric", false);

    private static Block block(Identifier id) {
        return BuiltInRegistries.BLOCK.getValue(id);
    }

    @Test
    void marigoldPotLeavesSherdAndEggs() {
        FlowerBlock marigold = (FlowerBlock) block(MarigoldContent.ID);
        // The marigold gives exactly one stew effect: resistance lasting 100 ticks.
        assertEquals(List.of(new SuspiciousStewEffects.Entry(MobEffects.RESISTANCE, 100)), marigold.getSuspiciousEffects().effects());
        // The potted block must point to the very same flower instance, not just an equal one.
        assertSame(marigold, ((FlowerPotBlock) block(MarigoldContent.POTTED_ID)).getPotted());

        // Each leaf colour is paired with the map colour that its block must show.
        Map<FallenLeavesContent.Color, MapColor> colours = Map.of(FallenLeavesContent.Color.RED, MapColor.COLOR_RED,
                FallenLeavesContent.Color.ORANGE, MapColor.COLOR_ORANGE, FallenLeavesContent.Color.YELLOW, MapColor.COLOR_YELLOW);
        colours.forEach((color, colour) -> {
            // The map colour is checked with facing and amount set, so it must hold on a state
            // with those properties changed, not only on the default.
            var state = block(FallenLeavesContent.id(color)).defaultBlockState()
                    .setValue(LeafLitterBlock.FACING, Direction.EAST).setValue(LeafLitterBlock.AMOUNT, 3);
            assertEquals(colour, state.getMapColor(EmptyBlockGetter.INSTANCE, BlockPos.ZERO));
            // The block's item must be the same instance as the item registered under the same ID.
            assertSame(BuiltInRegistries.ITEM.getValue(FallenLeavesContent.id(color)), Item.BY_BLOCK.get(state.getBlock()));
        });

        // The sherd must be uncommon and carry the camp pattern key, and that key must be present
        // in the pattern registry obtained from the access.
        Item sherd = BuiltInRegistries.ITEM.getValue(CampArchaeology.SHERD_ID);
        assertEquals(Rarity.UNCOMMON, sherd.rarity());
        assertEquals(CampArchaeology.PATTERN, sherd.potPattern());
        assertNotNull(ACCESS.lookupOrThrow(Registries.DECORATED_POT_PATTERN).getValue(CampArchaeology.PATTERN));

        // Spawning from an egg needs a server level, built here over the forest biome.
        ServerLevel level = new ServerLevel(ACCESS, StartChecks.dappledForest(ACCESS));
        Map.of(WildlifeSpawnEggs.OWL_ID, OwlContent.OWL_ID, WildlifeSpawnEggs.SQUIRREL_ID, SquirrelContent.ID,
                WildlifeSpawnEggs.WOODPECKER_ID, WoodpeckerContent.ID).forEach((egg, type) -> {
            // Each egg spawns at (0, 64, 0); the entity must have the type registered under the
            // paired ID and must appear in the level's entity list.
            Entity spawned = ((SpawnEggItem) BuiltInRegistries.ITEM.getValue(egg)).spawn(level, new BlockPos(0, 64, 0));
            assertSame(BuiltInRegistries.ENTITY_TYPE.getValue(type), spawned.getType());
            assertTrue(level.entities.contains(spawned));
        });
    }

    @Test
    void compostChancesAndFuel() {
        Item marigold = BuiltInRegistries.ITEM.getValue(MarigoldContent.ID);
        // Marigold composts at the medium chance and is not fuel, while every fallen-leaves colour
        // composts at the low chance.
        assertEquals(ContextIntProviders.COMPOSTABLE_MEDIUM, marigold.compostable());
        assertNull(marigold.cookingFuel());
        for (FallenLeavesContent.Color color : FallenLeavesContent.Color.values()) {
            assertEquals(ContextIntProviders.COMPOSTABLE_LOW, BuiltInRegistries.ITEM.getValue(FallenLeavesContent.id(color)).compostable());
        }
        // The hollow log's item has no compost chance at all.
        assertNull(BuiltInRegistries.ITEM.getValue(HollowPoplarContent.ID).compostable());
    }
}
