/*
 * Builds, for each of three leaf colors, a leaf-litter block and its block item, both named by the
 * same weldatia identifier taken from the color's name. Callers create the block first and pass it
 * to createItem, since the item wraps an existing block. The block and item keys share a path but
 * live in different registries.
 */
package com.weldatia.content;

import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

/**
 * Factories for the three colored fallen-leaves blocks and items.
 */
public final class FallenLeavesContent {
    /**
     * Each constant yields one block and one item; its lowercase name is the path prefix, so RED
     * gives weldatia:red_fallen_leaves.
     */
    public enum Color {
        RED,
        ORANGE,
        YELLOW
    }

    private FallenLeavesContent() {}

    /**
     * Lowercases with Locale.ROOT so the path stays the same under any system locale; ORANGE gives
     * weldatia:orange_fallen_leaves.
     */
    public static Identifier id(Color color) {
        return Identifier.fromNamespaceAndPath(
            "weldatia",
            color.name().toLowerCase(Locale.ROOT) + "_fallen_leaves"
        );
    }

    /**
     * Copies every property of vanilla leaf litter, then swaps only the map color and the block
     * id.
     */
    public static LeafLitterBlock createBlock(Color color) {
        return new LeafLitterBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.LEAF_LITTER)
                .mapColor(switch (color) {
                    case RED -> MapColor.COLOR_RED;
                    case ORANGE -> MapColor.COLOR_ORANGE;
                    case YELLOW -> MapColor.COLOR_YELLOW;
                })
                .setId(ResourceKey.create(Registries.BLOCK, id(color)))
        );
    }

    /**
     * The item reuses the color's identifier in the item registry and is compostable at the low
     * chance tier.
     */
    public static BlockItem createItem(Color color, Block block) {
        return new BlockItem(
            block,
            new Item.Properties()
                .setId(ResourceKey.create(Registries.ITEM, id(color)))
                .useBlockDescriptionPrefix()
                .compostable(ContextIntProviders.COMPOSTABLE_LOW)
        );
    }
}
