/*
 * Supplies the shared identifier, the block and the fuel-burning block item for the hollow poplar
 * log. createBlock must run first, because createItem takes the block it returns.
 */
package com.weldatia.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

public final class HollowPoplarContent {
    public static final Identifier ID = Identifier.fromNamespaceAndPath(
        "weldatia",
        "hollow_poplar_log"
    );

    private HollowPoplarContent() {}

    public static HollowPoplarLogBlock createBlock() {
        // The map color is computed per state: the orientation's log axis is copied onto a plain
        // poplar log state and that state's color is read, so a hollow log on the X axis shows on
        // maps like a sideways poplar log. EmptyBlockGetter and BlockPos.ZERO only fill the
        // getter's parameters.
        return new HollowPoplarLogBlock(
            BlockBehaviour.Properties.ofFullCopy(Blocks.POPLAR_LOG)
                .mapColor(state -> Blocks.POPLAR_LOG.defaultBlockState()
                    .setValue(
                        RotatedPillarBlock.AXIS,
                        state.getValue(HollowPoplarLogBlock.ORIENTATION).axis()
                    )
                    .getMapColor(EmptyBlockGetter.INSTANCE, BlockPos.ZERO))
                .setId(ResourceKey.create(Registries.BLOCK, ID))
        );
    }

    public static BlockItem createItem(HollowPoplarLogBlock block) {
        return new BlockItem(
            block,
            new Item.Properties()
                .setId(ResourceKey.create(Registries.ITEM, ID))
                .useBlockDescriptionPrefix()
                .cookingFuel(ContextIntProviders.COOKING_TIME_WOOD_BLOCKS)
        );
    }
}
