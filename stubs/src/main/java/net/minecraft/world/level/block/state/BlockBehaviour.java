// Plain stand-in for Minecraft's BlockBehaviour.
package net.minecraft.world.level.block.state;

import java.util.Objects;
import java.util.function.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	protected BlockState rotate(BlockState state, Rotation rotation) {
		return state;
	}

	protected BlockState mirror(BlockState state, Mirror mirror) {
		return state;
	}

	/**
	 * What a block needs to stay: plain rules. Solid blocks collide and have sturdy faces; air,
	 * plants, leaf litter and fluids do not; a survival rule (plants on dirt, litter on a sturdy
	 * face) is checked by canSurvive.
	 */
	public static final class Properties {
		ResourceKey<Block> id;
		Function<BlockState, MapColor> mapColor = state -> MapColor.NONE;
		boolean collides = true;
		boolean air;
		Fluid fluid = Fluids.EMPTY;
		BiPredicate<LevelReader, BlockPos> survives = (level, pos) -> true;

		private Properties() {}

		public static Properties of() {
			return new Properties();
		}

		public static Properties ofFullCopy(BlockBehaviour block) {
			Properties from = block.properties;
			Properties copy = new Properties();
			copy.id = from.id;
			copy.mapColor = from.mapColor;
			copy.collides = from.collides;
			copy.air = from.air;
			copy.fluid = from.fluid;
			copy.survives = from.survives;
			return copy;
		}

		public Properties mapColor(MapColor color) {
			return mapColor(state -> color);
		}

		public Properties mapColor(Function<BlockState, MapColor> color) {
			this.mapColor = color;
			return this;
		}

		public Properties setId(ResourceKey<Block> id) {
			this.id = id;
			return this;
		}

		public Properties noCollision() {
			this.collides = false;
			return this;
		}

		public Properties air() {
			this.air = true;
			return noCollision();
		}

		public Properties liquid(Fluid fluid) {
			this.fluid = fluid;
			return noCollision();
		}

		public Properties survives(BiPredicate<LevelReader, BlockPos> rule) {
			this.survives = rule;
			return this;
		}

		/** The id a block is built with; blocks need it set first. */
		public ResourceKey<Block> id() {
			return Objects.requireNonNull(id, "Block id not set");
		}
	}
}
