// Plain stand-in for Minecraft's ServerLevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface ServerLevelAccessor extends LevelReader {
	/** False when the position is outside the build height or its chunk, or the state is already there. */
	boolean setBlock(BlockPos pos, BlockState state, int flags);

	RandomSource getRandom();
}
