/*
 * Scatters leaf litter patches in dappled forest, making up to attempts placements per patch
 * around a centre kept inside the chunk of pos. Each patch picks a weighted primary colour and a
 * different secondary colour. The canopy over the patch's first usable spot may swap the primary
 * for the colour of the poplar leaves above. A spot must be empty air without fluid, on grass,
 * dirt, coarse dirt or podzol, in a chunk not yet at the feature stage.
 */
package com.weldatia.worldgen.feature;

import com.weldatia.content.FallenLeavesContent;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeafLitterBlock;
import net.minecraft.world.level.block.SegmentableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

public record FallenLeavesPatchFeature(int patches, int attempts) implements Feature {
	public static final MapCodec<FallenLeavesPatchFeature> CODEC = RecordCodecBuilder.mapCodec(
			i -> i.group(
							Codec.intRange(1, 4).fieldOf("patches").forGetter(FallenLeavesPatchFeature::patches),
							Codec.intRange(8, 64).fieldOf("attempts").forGetter(FallenLeavesPatchFeature::attempts)
					)
					.apply(i, FallenLeavesPatchFeature::new)
	);

	private static final Direction[] FACING = {
			Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
	};

	public MapCodec<FallenLeavesPatchFeature> codec() {
		return CODEC;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
		FallenLeavesContent.Color[] colors = FallenLeavesContent.Color.values();
		// Indices 0 to 2 from weightedColor and canopy select from the blocks of these first three
		// colours.
		Block[] blocks = new Block[3];
		for (int i = 0; i < 3; i++) {
			blocks[i] = BuiltInRegistries.BLOCK.getValue(FallenLeavesContent.id(colors[i]));
		}

		int placed = 0;
		for (int patch = 0; patch < this.patches; patch++) {
			// One patch in five gets radius 7, the rest radius 4.
			int radius = random.nextInt(5) == 0 ? 7 : 4;
			// & ~15 rounds down to the chunk's first block, and the centre stays radius blocks
			// from the chunk edges: radius 4 gives offsets 4 to 11, radius 7 only 7 or 8.
			int centerX = (pos.getX() & ~15) + radius + random.nextInt(16 - radius * 2);
			int centerZ = (pos.getZ() & ~15) + radius + random.nextInt(16 - radius * 2);
			int primary = weightedColor(random);
			// Adding 1 or 2 modulo 3 always yields a different colour; for example, primary 2
			// gives 0 or 1.
			int secondary = (primary + 1 + random.nextInt(2)) % 3;
			boolean canopyChecked = false;

			for (int attempt = 0; attempt < this.attempts; attempt++) {
				// The difference of two draws from 0 to radius spans -radius to radius and favours
				// the centre.
				int x = centerX + random.nextInt(radius + 1) - random.nextInt(radius + 1);
				int z = centerZ + random.nextInt(radius + 1) - random.nextInt(radius + 1);
				BlockPos column = new BlockPos(x, pos.getY(), z);
				// Skips columns whose chunk is not loaded or whose persisted status is at or after
				// FEATURES.
				if (!level.hasChunkAt(column) || level.getChunk(x >> 4, z >> 4).getPersistedStatus().isOrAfter(
						ChunkStatus.FEATURES
				)) {
					continue;
				}
				BlockPos surface = ground(level, x, z);
				if (surface == null) {
					continue;
				}
				BlockState ground = level.getBlockState(surface.below());
				if (!level.getBiome(surface).is(Biomes.DAPPLED_FOREST)
						|| !level.getBlockState(surface).isAir()
						|| !level.getFluidState(surface).isEmpty()
						|| !(ground.is(Blocks.GRASS_BLOCK)
						|| ground.is(Blocks.DIRT)
						|| ground.is(Blocks.COARSE_DIRT)
						|| ground.is(Blocks.PODZOL))) {
					continue;
				}

				// The canopy above the first usable spot may bias the patch's main colour.
				if (!canopyChecked) {
					int canopyColor = canopy(level, surface);
					// There is a 40% chance of taking the canopy colour; secondary is then
					// re-rolled so it still differs from the possibly changed primary.
					if (canopyColor >= 0 && random.nextFloat() < 0.4F) {
						primary = canopyColor;
					}
					secondary = (primary + 1 + random.nextInt(2)) % 3;
					canopyChecked = true;
				}

				// 85% of placements use the primary colour.
				int color = random.nextFloat() < 0.85F ? primary : secondary;
				int amountRoll = random.nextInt(100);
				// Amounts are one 45% of the time, two 30%, three 20% and four 5%.
				int amount = amountRoll < 45 ? 1 : amountRoll < 75 ? 2 : amountRoll < 95 ? 3 : 4;
				BlockState state = blocks[color].defaultBlockState()
						.setValue(LeafLitterBlock.FACING, FACING[random.nextInt(FACING.length)])
						.setValue(SegmentableBlock.AMOUNT, amount);
				if (state.canSurvive(level, surface) && level.setBlock(surface, state, Block.UPDATE_CLIENTS)) {
					placed++;
				}
			}
		}
		return placed > 0;
	}

	/**
	 * Scans up to 32 blocks below the WORLD_SURFACE_WG height, passing air, leaves and leaf
	 * litter. The first other block decides: soil returns the spot above it, and anything else
	 * returns null.
	 */
	private static BlockPos ground(WorldGenLevel level, int x, int z) {
		int top = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int below = 1; below <= 32; below++) {
			cursor.set(x, top - below, z);
			BlockState state = level.getBlockState(cursor);
			if (state.isAir() || state.is(BlockTags.LEAVES) || state.getBlock() instanceof LeafLitterBlock) {
				continue;
			}
			return state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)
					|| state.is(Blocks.COARSE_DIRT) || state.is(Blocks.PODZOL)
					? cursor.above()
					: null;
		}
		return null;
	}

	private static int weightedColor(RandomSource random) {
		int roll = random.nextInt(100);
		// 55% of rolls give 1, 30% give 2 and 15% give 0.
		return roll < 55 ? 1 : roll < 85 ? 2 : 0;
	}

	/**
	 * Looks up to 20 blocks up: red, orange and yellow poplar leaves map to 0, 1 and 2, and other
	 * leaves and air are passed. Any other block, or finding nothing, gives -1.
	 */
	private static int canopy(WorldGenLevel level, BlockPos surface) {
		BlockPos.MutableBlockPos cursor = surface.mutable();
		for (int above = 1; above <= 20; above++) {
			cursor.setY(surface.getY() + above);
			BlockState state = level.getBlockState(cursor);
			if (state.is(Blocks.RED_POPLAR_LEAVES)) return 0;
			if (state.is(Blocks.ORANGE_POPLAR_LEAVES)) return 1;
			if (state.is(Blocks.YELLOW_POPLAR_LEAVES)) return 2;
			if (!state.isAir() && !state.is(BlockTags.LEAVES)) return -1;
		}
		return -1;
	}
}
