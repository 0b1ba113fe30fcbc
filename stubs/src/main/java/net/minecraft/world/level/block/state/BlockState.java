// Plain stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.*;

/** Canonical: one instance per block and property values, so states compare with ==. */
public final class BlockState extends StateHolder<Block, BlockState> {
	public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
		super(block, values);
	}

	public Block getBlock() {
		return owner;
	}

	public boolean is(Block block) {
		return owner == block;
	}

	public boolean is(TagKey<Block> tag) {
		return owner.isIn(tag);
	}

	public boolean isAir() {
		return owner.properties.air;
	}

	public FluidState getFluidState() {
		return owner.properties.fluid.defaultFluidState();
	}

	/** Solid, colliding blocks are sturdy on every face. */
	public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
		return owner.properties.collides;
	}

	public boolean canSurvive(LevelReader level, BlockPos pos) {
		return owner.properties.survives.test(level, pos);
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
		return owner.properties.collides ? Shapes.block() : Shapes.empty();
	}

	/** Blocks entity motion: colliding or holding fluid (what MOTION_BLOCKING counts). */
	public boolean blocksMotion() {
		return owner.properties.collides || !getFluidState().isEmpty();
	}

	public MapColor getMapColor(BlockGetter level, BlockPos pos) {
		return owner.properties.mapColor.apply(this);
	}

	public BlockState rotate(Rotation rotation) {
		return owner.rotate(this, rotation);
	}

	public BlockState mirror(Mirror mirror) {
		return owner.mirror(this, mirror);
	}
}
