/*
 * Places six forest sub-features, each once into a fresh dappled-forest region from Floors at
 * column 8,8, then scans for what each should leave: spruce trunks, poplar stumps with lying logs,
 * spaced pumpkins, bushes and young trees, and rooted dirt behind an uprooted stump. The last
 * three tests check refusal instead, where placement must return false and leave no blocks: a
 * fallen tree that is not plain poplar, logs without support, a closed canopy and stony ground.
 * The small helpers sort poplar logs by axis and test horizontal spacing.
 */
package com.weldatia.worldgen.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldatia.worldgen.DappledWorldgen;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FallenTreeFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.stateproviders.SimpleStateProvider;
import net.minecraft.world.level.levelgen.feature.treedecorators.ShelfMushroomDecorator;
import org.junit.jupiter.api.Test;

/** Spruce pocket, windfall zone, pumpkin clearing, rare berry patch, uprooted windfall, young poplars (J9, J11, J12, J14, J15, J16). */
class SubFeatureFeaturesTest {
	private static WorldGenRegion forest() {
		return Floors.region(Biomes.DAPPLED_FOREST);
	}

	/**
	 * Fallen and upright poplar logs are told apart by axis alone; logs of other woods match
	 * neither helper.
	 */
	private static boolean lying(BlockState state) {
		return state.is(Blocks.POPLAR_LOG) && state.getValue(RotatedPillarBlock.AXIS) != Direction.Axis.Y;
	}

	private static boolean standing(BlockState state) {
		return state.is(Blocks.POPLAR_LOG) && state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y;
	}

	/**
	 * Every ordered pair is checked by horizontal Manhattan distance, ignoring height; the a != b
	 * test compares references, so it only skips a spot against itself. Example: (0,64,0) and
	 * (2,70,1) are 3 apart, passing min 3 and failing min 4. Lists of zero or one spot pass.
	 */
	private static boolean apart(List<BlockPos> spots, int min) {
		for (BlockPos a : spots) {
			for (BlockPos b : spots) {
				if (a != b && Math.abs(a.getX() - b.getX()) + Math.abs(a.getZ() - b.getZ()) < min) {
					return false;
				}
			}
		}
		return true;
	}

	@Test
	void sprucePocketPlantsSprucesAndAccents() {
		WorldGenRegion level = forest();
		assertTrue(Floors.place(Floors.feature(DappledWorldgen.SPRUCE_POCKET), level, 1, 8, 8));
		// Only logs at height 64 are counted, so an upright trunk adds one to the count rather
		// than one per block.
		long spruces = Floors.find(level, Blocks.SPRUCE_LOG).stream().filter(p -> p.getY() == 64).count();
		assertTrue(spruces >= 2 && spruces <= 5, spruces + " spruces");
		assertFalse(Floors.find(level, state -> state.is(Blocks.FERN) || state.is(Blocks.SHORT_GRASS) || state.is(Blocks.BROWN_MUSHROOM)).isEmpty());
	}

	@Test
	void windfallLaysFallenPoplarsAndLeafDrifts() {
		WorldGenRegion level = forest();
		assertTrue(Floors.place(Floors.feature(DappledWorldgen.WINDFALL_ZONE), level, 1, 8, 8));
		int stumps = Floors.find(level, SubFeatureFeaturesTest::standing).size();
		// One or two stumps are allowed, and the lying logs must be at least twice as many: 2 for
		// one stump, 4 for two.
		assertTrue(stumps == 1 || stumps == 2);
		assertTrue(Floors.find(level, SubFeatureFeaturesTest::lying).size() >= 2 * stumps);
		assertFalse(Floors.find(level, Blocks.LEAF_LITTER).isEmpty());
	}

	@Test
	void pumpkinClearingPlacesSpacedPumpkinsAndRimLitter() {
		WorldGenRegion level = forest();
		assertTrue(Floors.place(Floors.feature(DappledWorldgen.PUMPKIN_CLEARING), level, 1, 8, 8));
		List<BlockPos> pumpkins = Floors.find(level, Blocks.PUMPKIN);
		// With spacing 3, pumpkins at x,z (5,8) and (7,9) pass, being 3 apart, while (5,8) and
		// (6,9), only 2 apart, fail.
		assertTrue(pumpkins.size() >= 2 && apart(pumpkins, 3));
		assertFalse(Floors.find(level, state -> state.is(Blocks.LEAF_LITTER) || state.is(Blocks.FERN)).isEmpty());
	}

	@Test
	void berryPatchPlacesSpacedBushes() {
		WorldGenRegion level = forest();
		assertTrue(Floors.place(Floors.feature(DappledWorldgen.RARE_BERRY_PATCH), level, 1, 8, 8));
		List<BlockPos> bushes = Floors.find(level, Blocks.SWEET_BERRY_BUSH);
		assertTrue(bushes.size() >= 2 && apart(bushes, 2));
	}

	@Test
	void uprootedWindfallLaysTheLogAndTheRootPlateBehindTheStump() {
		WorldGenRegion level = forest();
		assertTrue(Floors.place(Floors.feature(DappledWorldgen.UPROOTED_WINDFALL), level, 1, 8, 8));
		// The first standing and the first lying poplar logs that Floors.find returns are taken as
		// the stump and its fallen trunk.
		BlockPos stump = Floors.find(level, SubFeatureFeaturesTest::standing).get(0);
		List<BlockPos> logs = Floors.find(level, SubFeatureFeaturesTest::lying);
		assertTrue(logs.size() >= 2);
		BlockPos log = logs.get(0);
		// One step opposite the log's direction: stump (8,64,8) and log (10,64,8) give signums
		// (1,0), so behind is (7,64,8); a log off on a diagonal gives a diagonal step.
		BlockPos behind = stump.offset(-Integer.signum(log.getX() - stump.getX()), 0, -Integer.signum(log.getZ() - stump.getZ()));
		assertTrue(level.getBlockState(behind).is(Blocks.ROOTED_DIRT));
	}

	@Test
	void youngPoplarsPlantSpacedTrees() {
		WorldGenRegion level = forest();
		assertTrue(Floors.place(Floors.feature(DappledWorldgen.YOUNG_POPLARS), level, 1, 8, 8));
		// Height 64 again counts each trunk once; the trees must stand at least 6 apart
		// horizontally.
		List<BlockPos> trees = Floors.find(level, SubFeatureFeaturesTest::standing).stream().filter(p -> p.getY() == 64).toList();
		assertTrue(trees.size() >= 1 && trees.size() <= 3 && apart(trees, 6));
		assertFalse(Floors.find(level, state -> state.is(BlockTags.LEAVES)).isEmpty());
	}

	@Test
	void windfallsNeedAPlainPoplarFallenTree() {
		// Neither a spruce log nor a poplar log with a shelf-mushroom decorator is plain poplar,
		// so both windfall features must refuse each one and place no log of any kind.
		FallenTreeFeature spruce = new FallenTreeFeature(Holder.direct(new SimpleStateProvider(Blocks.SPRUCE_LOG.defaultBlockState())), UniformInt.of(5, 8), List.of());
		FallenTreeFeature decorated = new FallenTreeFeature(Holder.direct(new SimpleStateProvider(Blocks.POPLAR_LOG.defaultBlockState())), UniformInt.of(5, 8),
				List.of(new ShelfMushroomDecorator(1.0F)));
		for (FallenTreeFeature tree : List.of(spruce, decorated)) {
			for (Feature windfall : List.of(new DappledWindfallFeature(Holder.direct(tree)), new UprootedWindfallFeature(Holder.direct(tree)))) {
				WorldGenRegion level = forest();
				assertFalse(Floors.place(windfall, level, 1, 8, 8));
				assertTrue(Floors.find(level, state -> state.is(BlockTags.LOGS)).isEmpty());
			}
		}
	}

	@Test
	void windfallsNeedSupportedLogs() {
		for (var key : List.of(DappledWorldgen.WINDFALL_ZONE, DappledWorldgen.UPROOTED_WINDFALL)) {
			for (long seed = 0; seed < 24; seed++) {
				// Grass only at the stump, sturdy dirt two blocks around it, then a pond: a log
				// may start on the dirt but finds too little support beyond it.
				WorldGenRegion level = forest();
				for (int x = Floors.MIN; x <= Floors.MAX; x++) {
					for (int z = Floors.MIN; z <= Floors.MAX; z++) {
						// Chebyshev distance from the center: (9,10) is ring 2 and becomes dirt,
						// (11,8) is ring 3 and becomes water, and ring 0 keeps its ground.
						int ring = Math.max(Math.abs(x - 8), Math.abs(z - 8));
						if (ring > 0) {
							level.setBlock(new BlockPos(x, Floors.GROUND, z), (ring > 2 ? Blocks.WATER : Blocks.DIRT).defaultBlockState(), 2);
						}
					}
				}
				assertFalse(Floors.place(Floors.feature(key), level, seed, 8, 8));
				assertTrue(Floors.find(level, Blocks.POPLAR_LOG).isEmpty());
			}
		}
	}

	@Test
	void clearingAndBerryPatchRejectUnsuitableGround() {
		WorldGenRegion closedCanopy = forest();
		for (int x = Floors.MIN; x <= Floors.MAX; x++) {
			for (int z = Floors.MIN; z <= Floors.MAX; z++) {
				// Orange poplar leaves at height 69 over every column close the sky above the
				// clearing site.
				closedCanopy.setBlock(new BlockPos(x, 69, z), Blocks.ORANGE_POPLAR_LEAVES.defaultBlockState(), 2);
			}
		}
		assertFalse(Floors.place(Floors.feature(DappledWorldgen.PUMPKIN_CLEARING), closedCanopy, 1, 8, 8));
		assertTrue(Floors.find(closedCanopy, Blocks.PUMPKIN).isEmpty());
		WorldGenRegion stony = forest();
		for (int x = Floors.MIN; x <= Floors.MAX; x++) {
			for (int z = Floors.MIN; z <= Floors.MAX; z++) {
				// Every column but 8,8 becomes stone, leaving only the origin on forest ground.
				if (x != 8 || z != 8) {
					stony.setBlock(new BlockPos(x, Floors.GROUND, z), Blocks.STONE.defaultBlockState(), 2);
				}
			}
		}
		assertFalse(Floors.place(Floors.feature(DappledWorldgen.RARE_BERRY_PATCH), stony, 1, 8, 8));
		assertTrue(Floors.find(stony, Blocks.SWEET_BERRY_BUSH).isEmpty());
	}
}
