/*
 * Holds the identifiers and registry keys for the marigold, its potted form and its item, and
 * builds the flower, the pot's properties and the item from them. The flower and item share the
 * path marigold in separate block and item registries. potProperties returns only properties,
 * leaving the caller to build the pot block, and createItem needs the flower already created.
 */
package com.weldatia.content;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

/**
 * Factories for the marigold flower.
 */
public final class MarigoldContent {
    public static final Identifier ID = id("marigold");
    public static final Identifier POTTED_ID = id("potted_marigold");

    public static final ResourceKey<Block> BLOCK_KEY =
        ResourceKey.create(Registries.BLOCK, ID);

    public static final ResourceKey<Block> POTTED_KEY =
        ResourceKey.create(Registries.BLOCK, POTTED_ID);

    public static final ResourceKey<Item> ITEM_KEY =
        ResourceKey.create(Registries.ITEM, ID);

    /** Duration in seconds of the flower's stew effect. */
    public static final float STEW_SECONDS = 5.0F;

    private MarigoldContent() {}

    /**
     * Creates the marigold flower block, whose stew effect is resistance.
     */
    public static FlowerBlock createFlower() {
        // Copies every dandelion property, then attaches BLOCK_KEY as the block id.
        return new FlowerBlock(
            MobEffects.RESISTANCE,
            STEW_SECONDS,
            BlockBehaviour.Properties.ofFullCopy(Blocks.DANDELION).setId(BLOCK_KEY)
        );
    }

    /**
     * Properties for the potted marigold block.
     */
    public static BlockBehaviour.Properties potProperties() {
        // Starts from the potted dandelion, so the pot matches it in everything but its id.
        return BlockBehaviour.Properties.ofFullCopy(Blocks.POTTED_DANDELION).setId(POTTED_KEY);
    }

    /**
     * Creates the marigold block item.
     */
    public static BlockItem createItem(Block flower) {
        // Compostable at the medium tier, one step above the fallen leaves' low tier.
        return new BlockItem(
            flower,
            new Item.Properties()
                .setId(ITEM_KEY)
                .useBlockDescriptionPrefix()
                .compostable(ContextIntProviders.COMPOSTABLE_MEDIUM)
        );
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("weldatia", path);
    }
}
