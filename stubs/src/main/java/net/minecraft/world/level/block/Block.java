// Plain stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.*;
import standin.BlockTagContents;

public class Block extends BlockBehaviour {
	/** Flag 2: send the change to clients (no neighbour updates). */
	public static final int UPDATE_CLIENTS = 2;

	protected final StateDefinition<Block, BlockState> stateDefinition;
	private final ResourceKey<Block> id;
	private BlockState defaultState;

	/** The properties must carry the block's id (setId) before the block is built. */
	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		this.id = properties.id();
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		createBlockStateDefinition(builder);
		this.stateDefinition = builder.create(BlockState::new);
		registerDefaultState(stateDefinition.any());
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
	}

	protected final void registerDefaultState(BlockState state) {
		this.defaultState = state;
	}

	public final BlockState defaultBlockState() {
		return defaultState;
	}

	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState();
	}

	/** Tag membership: vanilla tags as the stand-in lists them, others from data on the class path. */
	public final boolean isIn(TagKey<Block> tag) {
		return BlockTagContents.get(tag).contains(this);
	}

	/** NeoForge's block extension: the chance fire burns this block; 0 (not flammable) unless a block overrides it. */
	public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction face) {
		return 0;
	}

	/** NeoForge's block extension: the chance fire spreads to this block. */
	public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction face) {
		return 0;
	}

	@Override
	public String toString() {
		return "Block{" + id.identifier() + "}";
	}
}
