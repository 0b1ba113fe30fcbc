/*
 * Drops a fallen poplar from the configured sub-feature on a dappled forest grass spot, sometimes
 * adds a second one nearby, then scatters leaf drifts and small plants around the first.
 * suitableSite predicts each candidate by replaying a seed to get the log's direction, length and
 * start, and checks ground, biome and support along that path. placeTree later hands the same seed
 * to the fallen tree and confirms the logs landed as predicted. Only the first tree's site steers
 * the drifts and plants, and surface supplies every ground height through EcologySurface.
 */
package com.weldatia.worldgen.feature;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.FallenTreeFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.feature.stateproviders.SimpleStateProvider;

/**
 * Places one or two fallen poplar trees on dappled forest grass, with leaf drifts and small plants around them.
 */
public record DappledWindfallFeature(Holder<Feature> fallenPoplar) implements Feature {
	public static final MapCodec<DappledWindfallFeature> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Feature.CODEC.fieldOf("fallen_poplar").forGetter(DappledWindfallFeature::fallenPoplar)
	).apply(i, DappledWindfallFeature::new));

	/**
	 * One shared instance serves every drift this feature places.
	 */
	private static final LeafDriftFeature LEAF_DRIFT = new LeafDriftFeature();

	/**
	 * Predicted layout of one fallen tree: stump is the surface spot the tree feature is placed
	 * at, logStart the first log, logBlocks how many logs are checked, and seed the value both the
	 * preview and the real placement draw from.
	 */
	private record TreeSite(BlockPos stump, BlockPos logStart, Direction direction, int logBlocks, long seed) {
	}

	public MapCodec<DappledWindfallFeature> codec() {
		return CODEC;
	}

	public Stream<Holder<Feature>> getSubFeatures() {
		return Stream.of(this.fallenPoplar);
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
		// Gives up unless the sub-feature is a fallen tree with no stump decorators and a fixed
		// poplar log trunk, since placeTree expects every checked log to be a poplar log.
		if (!(this.fallenPoplar.value() instanceof FallenTreeFeature fallenTree)
				|| !fallenTree.stumpDecorators().isEmpty()
				|| !(fallenTree.trunkProvider().value() instanceof SimpleStateProvider trunkProvider)
				|| !trunkProvider.state().is(Blocks.POPLAR_LOG)) {
			return false;
		}

		TreeSite first = null;
		// Up to three tries, each with its own seed: the first at pos itself, the rest shifted by
		// -2 to 2 on each axis.
		for (int i = 0; first == null && i < 3; i++) {
			int x = pos.getX() + (i == 0 ? 0 : random.nextInt(5) - 2);
			int z = pos.getZ() + (i == 0 ? 0 : random.nextInt(5) - 2);
			first = suitableSite(level, fallenTree, x, z, random.nextLong());
		}
		// Without a placed first tree, no drifts or plants are added and the feature reports
		// failure.
		if (first == null || !placeTree(level, generator, fallenTree, first)) {
			return false;
		}

		TreeSite second = null;
		// A second tree is tried in one call out of four, with up to four candidate sites.
		if (random.nextInt(4) == 0) {
			for (int attempts = 0; attempts < 4 && second == null; attempts++) {
				double angle = random.nextDouble() * Math.PI * 2.0D;
				// Candidates sit 4.5 to 8 blocks from the first stump; for example, angle 0 and
				// distance 6 give the stump's x plus 6 and the same z.
				double distance = 4.5D + random.nextDouble() * 3.5D;
				int x = first.stump().getX() + (int) Math.round(Math.cos(angle) * distance);
				int z = first.stump().getZ() + (int) Math.round(Math.sin(angle) * distance);
				TreeSite candidate = suitableSite(level, fallenTree, x, z, random.nextLong());
				if (candidate != null && !pathsTooClose(first, candidate)) {
					second = candidate;
				}
			}
			// Forget the second tree if its logs did not come out where the site expected them.
			if (second != null && !placeTree(level, generator, fallenTree, second)) {
				second = null;
			}
		}

		Direction side = random.nextBoolean() ? first.direction().getClockWise() : first.direction().getCounterClockWise();
		int length = 2 + random.nextInt(3);
		int sideways = 2 + random.nextInt(2);
		// First drift centre: 2 to 4 blocks along the log direction from the stump, then 2 or 3
		// blocks to one randomly chosen side.
		BlockPos leafCentre = first.stump().relative(first.direction(), length).relative(side, sideways);
		LEAF_DRIFT.place(level, generator, random, surface(level, leafCentre.getX(), leafCentre.getZ()));

		// A second drift goes at the last log's position, shifted -1 to 1 sideways; it always
		// follows a placed second tree and otherwise appears one time in four.
		if (second != null || random.nextInt(4) == 0) {
			BlockPos secondLeafCentre = first.logStart().relative(first.direction(), first.logBlocks() - 1)
					.relative(side, random.nextInt(3) - 1);
			LEAF_DRIFT.place(level, generator, random, surface(level, secondLeafCentre.getX(), secondLeafCentre.getZ()));
		}

		// 3 to 7 plant attempts, each within 3 blocks on either axis of the stump or the last log;
		// spots whose surface is more than 2 blocks above or below the stump are skipped.
		int clutterAttempts = 3 + random.nextInt(5);
		BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
		BlockPos.MutableBlockPos below = new BlockPos.MutableBlockPos();
		for (int i = 0; i < clutterAttempts; i++) {
			boolean nearLogEnd = random.nextBoolean();
			BlockPos centre = nearLogEnd
					? first.logStart().relative(first.direction(), first.logBlocks() - 1)
					: first.stump();
			int x = centre.getX() + random.nextInt(7) - 3;
			int z = centre.getZ() + random.nextInt(7) - 3;
			int y = surface(level, x, z).getY();
			if (Math.abs(y - first.stump().getY()) > 2) {
				continue;
			}
			// Out of 12 rolls: 0 to 7 give fern, 8 and 9 short grass, 10 brown mushroom and 11 red
			// shrub.
			int roll = random.nextInt(12);
			BlockState state = roll < 8 ? Blocks.FERN.defaultBlockState()
					: roll < 10 ? Blocks.SHORT_GRASS.defaultBlockState()
					: roll == 10 ? Blocks.BROWN_MUSHROOM.defaultBlockState()
					: Blocks.RED_SHRUB.defaultBlockState();
			EcologySurface.placePlant(level, scratch, below, x, y, z, state);
		}
		return true;
	}

	private static TreeSite suitableSite(WorldGenLevel level, FallenTreeFeature fallenTree, int x, int z, long seed) {
		BlockPos stump = surface(level, x, z);
		BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
		BlockPos.MutableBlockPos below = new BlockPos.MutableBlockPos();
		if (!EcologySurface.isDappledGrass(level, scratch, below, x, stump.getY(), z)) {
			return null;
		}

		// The preview random is built from the same seed placeTree passes to the fallen tree, so
		// the direction, length and start drawn here are the layout placeTree later checks for.
		RandomSource preview = RandomSource.create(seed);
		Direction direction = Direction.Plane.HORIZONTAL.getRandomDirection(preview);
		// Two fewer than the sampled log length are checked, and fewer than 2 rejects the site.
		int logBlocks = fallenTree.logLength().sample(preview) - 2;
		// The first log starts 2 or 3 blocks from the stump, one block up. It may step down up to
		// six times until it is a valid tree position resting on a sturdy top face.
		BlockPos logStart = stump.relative(direction, 2 + preview.nextInt(2)).above();
		boolean trunkResting = false;
		for (int i = 0; i < 6; i++) {
			if (TreeFeature.validTreePos(level, logStart) && level.getBlockState(logStart.below()).isFaceSturdy(level, logStart, Direction.UP)) {
				trunkResting = true;
				break;
			}
			logStart = logStart.below();
		}
		if (!trunkResting || logBlocks < 2) {
			return null;
		}

		// Every log column must stay within 2 blocks of stump height, lie in dappled forest and be
		// free; more than 2 unsupported logs in a row reject the site.
		int unsupportedRun = 0;
		int supportedBlocks = 0;
		for (int i = 0; i < logBlocks; i++) {
			BlockPos log = logStart.relative(direction, i);
			BlockPos groundPos = surface(level, log.getX(), log.getZ());
			if (Math.abs(groundPos.getY() - stump.getY()) > 2
					|| !level.getBiome(groundPos).is(Biomes.DAPPLED_FOREST)
					|| !TreeFeature.validTreePos(level, log)) {
				return null;
			}
			if (level.getBlockState(log.below()).isFaceSturdy(level, log, Direction.UP)) {
				supportedBlocks++;
				unsupportedRun = 0;
			} else if (++unsupportedRun > 2) {
				return null;
			}
		}
		// At least half the logs need support: with 5 logs, 2 supported gives 4 < 5 and fails,
		// while 3 passes.
		if (supportedBlocks * 2 < logBlocks) {
			return null;
		}

		return new TreeSite(stump, logStart, direction, logBlocks, seed);
	}

	private static boolean placeTree(WorldGenLevel level, ChunkGenerator generator, FallenTreeFeature fallenTree, TreeSite site) {
		// A fresh random from the stored seed makes the tree draw the same values the preview
		// drew.
		fallenTree.place(level, generator, RandomSource.create(site.seed()), site.stump());

		// Check that every log was placed along the expected axis.
		for (int i = 0; i < site.logBlocks(); i++) {
			BlockState placed = level.getBlockState(site.logStart().relative(site.direction(), i));
			if (!placed.is(Blocks.POPLAR_LOG)
					|| placed.getValue(RotatedPillarBlock.AXIS) != site.direction().getAxis()) {
				return false;
			}
		}
		return true;
	}

	private static boolean pathsTooClose(TreeSite first, TreeSite second) {
		for (int i = 0; i < first.logBlocks(); i++) {
			BlockPos a = first.logStart().relative(first.direction(), i);
			// A Manhattan distance under 2 means the same block or a face neighbour, checked
			// against the candidate's stump and each of its logs.
			if (a.distManhattan(second.stump()) < 2) {
				return true;
			}
			for (int j = 0; j < second.logBlocks(); j++) {
				BlockPos b = second.logStart().relative(second.direction(), j);
				if (a.distManhattan(b) < 2) {
					return true;
				}
			}
		}
		return false;
	}

	private static BlockPos surface(WorldGenLevel level, int x, int z) {
		// The heightmap value is used as y, which is the first position above the top non-leaf
		// motion-blocking block.
		return new BlockPos(x, EcologySurface.height(level, x, z), z);
	}
}
