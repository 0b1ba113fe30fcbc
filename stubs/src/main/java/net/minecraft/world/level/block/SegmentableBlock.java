// Plain stand-in for Minecraft's SegmentableBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.*;

public interface SegmentableBlock {
	IntegerProperty AMOUNT = BlockStateProperties.SEGMENT_AMOUNT;
}
