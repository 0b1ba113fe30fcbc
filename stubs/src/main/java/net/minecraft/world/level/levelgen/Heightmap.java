// Plain stand-in for Minecraft's Heightmap.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
	private Heightmap() {}

	/**
	 * What each kind counts: WORLD_SURFACE(_WG) any non-air block; MOTION_BLOCKING blocks that
	 * collide or hold fluid, leaves included; MOTION_BLOCKING_NO_LEAVES the same without leaves.
	 */
	public enum Types {
		WORLD_SURFACE_WG(state -> !state.isAir()),
		WORLD_SURFACE(state -> !state.isAir()),
		MOTION_BLOCKING(BlockState::blocksMotion),
		MOTION_BLOCKING_NO_LEAVES(state -> state.blocksMotion() && !state.is(BlockTags.LEAVES));

		private final Predicate<BlockState> counts;

		Types(Predicate<BlockState> counts) {
			this.counts = counts;
		}

		public Predicate<BlockState> isOpaque() {
			return counts;
		}
	}
}
