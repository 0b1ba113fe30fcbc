/*
 * Places the mod's standalone floor features into feature-stage regions from Floors and checks
 * what they build and where. Each test starts from a fresh region with grass at y 63, and may add
 * poplar trunks through trunks() or other blocks. It then places the feature registered under a
 * DappledWorldgen key at block (8, 8) with a fixed seed, and scans the region with Floors.find.
 * Cases cover the blocks each feature lays, refusal outside the dappled forest, refusal without a
 * suitable spot, codec limits, colour weighting under a canopy, and chunks already decorated or
 * referenced by a structure.
 */
package com.weldatia.worldgen.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.weldatia.content.FallenLeavesContent;
import com.weldatia.content.HollowPoplarContent;
import com.weldatia.content.HollowPoplarLogBlock;
import com.weldatia.worldgen.DappledWorldgen;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.junit.jupiter.api.Test;

/** Leaf drift, fallen leaves patch, forest boulder, old poplar snag and hollow poplar (J7, J8, J10, J13, J17). */
class StandaloneFeaturesTest {
	/**
	 * Resolved through Floors, whose static start has registered the hollow poplar block before
	 * this lookup runs.
	 */
	private static final Block HOLLOW = Floors.block(HollowPoplarContent.ID);

	private static WorldGenRegion forest() {
		return Floors.region(Biomes.DAPPLED_FOREST);
	}

	/**
	 * The block kinds counted as boulder rock throughout these tests.
	 */
	private static boolean stone(BlockState state) {
		return state.is(Blocks.STONE) || state.is(Blocks.ANDESITE) || state.is(Blocks.MOSSY_COBBLESTONE) || state.is(Blocks.COBBLESTONE);
	}

	private static List<BlockPos> fallenLeaves(WorldGenRegion level, FallenLeavesContent.Color color) {
		return Floors.find(level, Floors.block(FallenLeavesContent.id(color)));
	}

	/** Poplar trunks of the height on ground, every third column of chunk (0, 0). */
	private static void trunks(WorldGenRegion level, int height, Block ground) {
		// x and z take 1, 4, 7, 10 and 13, giving 25 trunks three blocks apart inside chunk (0,
		// 0).
		for (int x = 1; x < 15; x += 3) {
			for (int z = 1; z < 15; z += 3) {
				// Replaces the grass under each trunk with the given ground block, so a test can
				// stand trunks on stone.
				level.setBlock(new BlockPos(x, Floors.GROUND, z), ground.defaultBlockState(), 2);
				for (int y = 1; y <= height; y++) {
					level.setBlock(new BlockPos(x, Floors.GROUND + y, z), Blocks.POPLAR_LOG.defaultBlockState(), 2);
				}
			}
		}
	}

	@Test
	void leafDriftLaysLitterAroundTheOrigin() {
		WorldGenRegion level = forest();
		assertTrue(Floors.place(Floors.feature(DappledWorldgen.LEAF_DRIFT), level, 1, 8, 8));
		List<BlockPos> litter = Floors.find(level, Blocks.LEAF_LITTER);
		assertFalse(litter.isEmpty());
		// All litter must lie at y 64, just above the grass, within 7 blocks of the origin in x
		// and in z.
		assertTrue(litter.stream().allMatch(p -> p.getY() == 64 && Math.abs(p.getX() - 8) <= 7 && Math.abs(p.getZ() - 8) <= 7));
	}

	@Test
	void fallenLeavesPatchCoversItsOwnChunk() {
		WorldGenRegion level = forest();
		assertTrue(Floors.place(Floors.feature(DappledWorldgen.FALLEN_LEAVES_PATCH), level, 1, 8, 8));
		List<BlockPos> leaves = Stream.of(FallenLeavesContent.Color.values()).flatMap(color -> fallenLeaves(level, color).stream()).toList();
		assertFalse(leaves.isEmpty());
		// Leaves of every colour must lie at y 64 inside chunk (0, 0), blocks 0 to 15, even though
		// the region spans three chunks each way.
		assertTrue(leaves.stream().allMatch(p -> p.getY() == 64 && p.getX() >= 0 && p.getX() < 16 && p.getZ() >= 0 && p.getZ() < 16));
	}

	@Test
	void boulderIsEmbeddedInTheGround() {
		WorldGenRegion level = forest();
		assertTrue(Floors.place(Floors.feature(DappledWorldgen.FOREST_BOULDER), level, 1, 8, 8));
		List<BlockPos> rock = Floors.find(level, StandaloneFeaturesTest::stone);
		assertTrue(rock.size() >= 8);
		// Some rock must sit below y 64, in the ground, and some at or above it.
		assertTrue(rock.stream().anyMatch(p -> p.getY() < 64) && rock.stream().anyMatch(p -> p.getY() >= 64));
	}

	@Test
	void snagStandsOnTheOrigin() {
		WorldGenRegion level = forest();
		assertTrue(Floors.place(Floors.feature(DappledWorldgen.OLD_POPLAR_SNAG), level, 1, 8, 8));
		List<BlockPos> logs = Floors.find(level, Blocks.POPLAR_LOG);
		assertTrue(logs.contains(new BlockPos(8, 64, 8)) && logs.contains(new BlockPos(8, 66, 8)));
		// Logs must be present at y 64 and 66 on the origin column, with nine at most in all.
		assertTrue(logs.size() <= 9);
	}

	@Test
	void hollowPoplarHollowsOneTrunkLogFacingAir() {
		WorldGenRegion level = forest();
		// Nine-log trunks fill y 64 to 72.
		trunks(level, 9, Blocks.GRASS_BLOCK);
		assertTrue(Floors.place(Floors.feature(DappledWorldgen.HOLLOW_POPLAR), level, 1, 8, 8));
		List<BlockPos> hollow = Floors.find(level, HOLLOW);
		// Exactly one log becomes hollow. It stays upright, and its cavity side must face an air
		// block.
		assertEquals(1, hollow.size());
		BlockPos pos = hollow.get(0);
		HollowPoplarLogBlock.Orientation orientation = level.getBlockState(pos).getValue(HollowPoplarLogBlock.ORIENTATION);
		assertEquals(Direction.Axis.Y, orientation.axis());
		assertTrue(level.getBlockState(pos.relative(orientation.cavity())).isAir());
	}

	@Test
	void featuresStayInTheDappledForest() {
		for (var key : List.of(DappledWorldgen.LEAF_DRIFT, DappledWorldgen.FALLEN_LEAVES_PATCH, DappledWorldgen.FOREST_BOULDER,
				DappledWorldgen.OLD_POPLAR_SNAG, DappledWorldgen.HOLLOW_POPLAR)) {
			// A plains region with the same trunks: each feature must refuse and leave the count
			// of non-air blocks unchanged.
			WorldGenRegion level = Floors.region(Biomes.PLAINS);
			trunks(level, 9, Blocks.GRASS_BLOCK);
			int before = Floors.find(level, state -> !state.isAir()).size();
			assertFalse(Floors.place(Floors.feature(key), level, 1, 8, 8), key.toString());
			assertEquals(before, Floors.find(level, state -> !state.isAir()).size(), key.toString());
		}
	}

	@Test
	void boulderChecksEveryColumnBeforeSettingABlock() {
		WorldGenRegion placed = forest();
		Floors.place(Floors.feature(DappledWorldgen.FOREST_BOULDER), placed, 1, 8, 8);
		// Takes an off-centre rock column that the boulder uses on flat ground with seed 1.
		BlockPos edge = Floors.find(placed, StandaloneFeaturesTest::stone).stream()
				.filter(p -> p.getX() != 8 || p.getZ() != 8).findFirst().orElseThrow();
		WorldGenRegion uneven = forest();
		// Raising just that column by three dirt blocks must make the same seed fail and leave no
		// rock at all. This shows every column is checked before any block is set.
		for (int y = 1; y <= 3; y++) {
			uneven.setBlock(new BlockPos(edge.getX(), Floors.GROUND + y, edge.getZ()), Blocks.DIRT.defaultBlockState(), 2);
		}
		assertFalse(Floors.place(Floors.feature(DappledWorldgen.FOREST_BOULDER), uneven, 1, 8, 8));
		assertTrue(Floors.find(uneven, StandaloneFeaturesTest::stone).isEmpty());
	}

	@Test
	void fallenLeavesPatchCodecLimitsPatchesAndAttempts() {
		// Rejected: zero or five patches, seven or 65 attempts, and a missing attempts field. Four
		// patches with 64 attempts parse to the feature built directly.
		for (String fields : List.of("\"patches\": 0, \"attempts\": 8", "\"patches\": 5, \"attempts\": 8",
				"\"patches\": 1, \"attempts\": 7", "\"patches\": 4, \"attempts\": 65", "\"patches\": 2")) {
			assertTrue(Feature.DIRECT_CODEC.parse(JsonParser.parseString("{\"type\": \"weldatia:fallen_leaves_patch\", " + fields + "}")).isError(), fields);
		}
		Feature edges = Feature.DIRECT_CODEC.parse(JsonParser.parseString(
				"{\"type\": \"weldatia:fallen_leaves_patch\", \"patches\": 4, \"attempts\": 64}")).getOrThrow();
		assertEquals(new FallenLeavesPatchFeature(4, 64), edges);
	}

	@Test
	void fallenLeavesLeanToTheCanopyColour() {
		int open = 0, underRed = 0;
		// Twenty seeds, each placed once in the open and once under a full layer of red poplar
		// leaves at y 75 over chunk (0, 0).
		for (long seed = 0; seed < 20; seed++) {
			WorldGenRegion level = forest();
			Floors.place(Floors.feature(DappledWorldgen.FALLEN_LEAVES_PATCH), level, seed, 8, 8);
			open += fallenLeaves(level, FallenLeavesContent.Color.RED).size();
			WorldGenRegion canopy = forest();
			for (int x = 0; x < 16; x++) {
				for (int z = 0; z < 16; z++) {
					canopy.setBlock(new BlockPos(x, 75, z), Blocks.RED_POPLAR_LEAVES.defaultBlockState(), 2);
				}
			}
			Floors.place(Floors.feature(DappledWorldgen.FALLEN_LEAVES_PATCH), canopy, seed, 8, 8);
			underRed += fallenLeaves(canopy, FallenLeavesContent.Color.RED).size();
		}
		// Red leaves under the canopy must number more than twice the open count, e.g. 41 against
		// 20.
		assertTrue(underRed > open * 2, underRed + " under red leaves, " + open + " in the open");
	}

	@Test
	void snagNeedsAClearColumnUnderOpenSky() {
		WorldGenRegion besideLog = forest();
		// One region has a spruce log beside the column at y 66, the other a leaf block straight
		// above at y 75. Both must refuse with no log placed.
		besideLog.setBlock(new BlockPos(9, 66, 8), Blocks.SPRUCE_LOG.defaultBlockState(), 2);
		WorldGenRegion underCanopy = forest();
		underCanopy.setBlock(new BlockPos(8, 75, 8), Blocks.RED_POPLAR_LEAVES.defaultBlockState(), 2);
		for (WorldGenRegion level : List.of(besideLog, underCanopy)) {
			assertFalse(Floors.place(Floors.feature(DappledWorldgen.OLD_POPLAR_SNAG), level, 1, 8, 8));
			assertTrue(Floors.find(level, Blocks.POPLAR_LOG).isEmpty());
		}
	}

	@Test
	void hollowPoplarNeedsARealTrunkOrFallenLogAndSpacing() {
		Feature hollow = Floors.feature(DappledWorldgen.HOLLOW_POPLAR);
		// Four setups must be refused: trunks on stone, five-log trunks under leaves, trunks with
		// hollow logs two blocks away, and fallen logs only two long.
		WorldGenRegion onStone = forest();
		trunks(onStone, 9, Blocks.STONE);
		WorldGenRegion shortUnderLeaves = forest();
		trunks(shortUnderLeaves, 5, Blocks.GRASS_BLOCK);
		WorldGenRegion nearHollow = forest();
		trunks(nearHollow, 9, Blocks.GRASS_BLOCK);
		for (int x = 1; x < 15; x += 3) {
			for (int z = 1; z < 15; z += 3) {
				for (int dx = -1; dx <= 1; dx++) {
					for (int dz = -1; dz <= 1; dz++) {
						if (dx != 0 || dz != 0) {
							// Leaves fill the eight neighbours at y 69, one block above the top of
							// a five-log trunk (y 64 to 68).
							shortUnderLeaves.setBlock(new BlockPos(x + dx, 69, z + dz), Blocks.RED_POPLAR_LEAVES.defaultBlockState(), 2);
						}
					}
				}
				// Hollow logs sit two blocks east of each trunk, at y 66 and 71.
				nearHollow.setBlock(new BlockPos(x + 2, 66, z), HOLLOW.defaultBlockState(), 2);
				nearHollow.setBlock(new BlockPos(x + 2, 71, z), HOLLOW.defaultBlockState(), 2);
			}
		}
		WorldGenRegion shortLogs = forest(), fallenLogs = forest();
		// Rows of X-axis logs at y 64, starting at x 1, 5 and 9, on every second z from 1 to 13.
		// The rows are three logs long in fallenLogs and two in shortLogs.
		for (int x = 1; x < 13; x += 4) {
			for (int z = 1; z < 15; z += 2) {
				for (int i = 0; i < 3; i++) {
					BlockState log = Blocks.POPLAR_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X);
					fallenLogs.setBlock(new BlockPos(x + i, 64, z), log, 2);
					if (i < 2) {
						shortLogs.setBlock(new BlockPos(x + i, 64, z), log, 2);
					}
				}
			}
		}
		for (WorldGenRegion level : List.of(onStone, shortUnderLeaves, nearHollow, shortLogs)) {
			assertFalse(Floors.place(hollow, level, 1, 8, 8));
		}
		assertTrue(Floors.place(hollow, fallenLogs, 1, 8, 8));
		// Three-long fallen logs are accepted, and the hollowed log keeps the X axis.
		assertEquals(Direction.Axis.X, fallenLogs.getBlockState(Floors.find(fallenLogs, HOLLOW).get(0)).getValue(HollowPoplarLogBlock.ORIENTATION).axis());
	}

	@Test
	void forestAgeFeaturesSkipUnavailableChunks() {
		WorldGenRegion decorated = forest();
		trunks(decorated, 9, Blocks.GRASS_BLOCK);
		// One chunk has its persisted status set to FEATURES, the other carries a structure
		// reference. Hollow poplar and young poplars must refuse in both, with no hollow log
		// placed.
		decorated.getChunk(0, 0).setPersistedStatus(ChunkStatus.FEATURES);
		WorldGenRegion referenced = forest();
		trunks(referenced, 9, Blocks.GRASS_BLOCK);
		referenced.getChunk(0, 0).getAllReferences().put(new Structure(List.of()), new LongOpenHashSet(new long[] {0L}));
		for (WorldGenRegion level : List.of(decorated, referenced)) {
			assertFalse(Floors.place(Floors.feature(DappledWorldgen.HOLLOW_POPLAR), level, 1, 8, 8));
			assertFalse(Floors.place(Floors.feature(DappledWorldgen.YOUNG_POPLARS), level, 1, 8, 8));
			assertTrue(Floors.find(level, HOLLOW).isEmpty());
		}
	}
}
