// Plain stand-in for Minecraft's BlockItem.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Item.Properties properties) {
		super(properties);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	/** Makes the block resolve to the item. */
	public void registerBlocks(Map<Block, Item> byBlock, Item item) {
		byBlock.put(block, item);
	}
}
