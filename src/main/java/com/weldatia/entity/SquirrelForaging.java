/*
 * Picks a forage spot for a squirrel and starts it walking there, and shows leaf particles while
 * it forages. find samples up to 24 nearby blocks, keeps the ones that valid accepts and that
 * ForestHabitatSearch.occupied does not flag, sorts them by distance, and tries paths to at most
 * the nearest two. valid checks that the recorded block state is still in place, so a Target kept
 * from an earlier call fails once its block changes. rustle runs on the server and chooses a
 * particle to match the target block.
 */
package com.weldatia.entity;

import com.weldatia.content.FallenLeavesContent;

import java.util.ArrayList;
import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Picks nearby loaded forage ground for a squirrel and plays its rustling particles. */
final class SquirrelForaging {
	private static final TagKey<Block> GROUND =
			TagKey.create(
					Registries.BLOCK,
					Identifier.fromNamespaceAndPath("weldatia", "squirrel_foraging_ground"));
	private static final int[][] NEAR = {
		{0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {-1, -1}, {1, -1}, {-1, 1}
	};
	private static final int CANDIDATES = 24;
	private static final int RADIUS = 6;

	record Target(BlockPos pos, BlockState state, Vec3 feet) {}

	private SquirrelForaging() {}

	static @Nullable Target find(Squirrel squirrel) {
		Level level = squirrel.level();
		RandomSource random = squirrel.getRandom();
		BlockPos origin = squirrel.blockPosition();
		ArrayList<Target> candidates = new ArrayList<>();
		// Adjacent cells first, then random samples within the radius.
		for (int sample = 0; sample < CANDIDATES; sample++) {
			// From sample 9 on, nextInt(13) - 6 gives an offset from -6 to 6 on each axis, and dy
			// from -2 to 2.
			int dx = sample < NEAR.length ? NEAR[sample][0] : random.nextInt(RADIUS * 2 + 1) - RADIUS;
			int dz = sample < NEAR.length ? NEAR[sample][1] : random.nextInt(RADIUS * 2 + 1) - RADIUS;
			int dy = sample < NEAR.length ? 0 : random.nextInt(5) - 2;
			// Limits samples to a circle of radius 6. For example, (4,4) gives 32 and is kept,
			// while (5,4) gives 41, which is over 36, and is skipped. Skipped samples are not
			// redrawn, so fewer than 24 blocks may be tested.
			if (dx * dx + dz * dz > RADIUS * RADIUS) {
				continue;
			}
			BlockPos pos = origin.offset(dx, dy, dz);
			if (level.isOutsideBuildHeight(pos) || !level.hasChunkAt(pos)) {
				continue;
			}
			BlockState state = level.getBlockState(pos);
			if (!state.is(GROUND)) {
				continue;
			}
			Target target = new Target(pos, state, Vec3.atBottomCenterOf(pos));
			if (valid(squirrel, target) && !ForestHabitatSearch.occupied(squirrel, target.feet())) {
				candidates.add(target);
			}
		}
		candidates.sort(Comparator.comparingDouble(candidate -> squirrel.distanceToSqr(candidate.feet())));
		// Only the two nearest candidates are tried for a path.
		int paths = 0;
		for (Target target : candidates) {
			// Every candidate tried uses up a slot, even when its path fails, so a third candidate
			// is never tried.
			if (++paths > 2) {
				break;
			}
			Path path = squirrel.getNavigation().createPath(target.pos(), 0);
			// Only accepts a route that reaches the target, has at most 24 nodes, passes safePath,
			// and is accepted by moveTo at speed 0.9.
			if (path != null
					&& path.canReach()
					&& path.getNodeCount() <= RADIUS * 4
					&& safePath(squirrel, path)
					&& squirrel.getNavigation().moveTo(path, 0.9D)) {
				return target;
			}
		}
		return null;
	}

	static boolean valid(Squirrel squirrel, Target target) {
		Level level = squirrel.level();
		BlockPos pos = target.pos();
		// Compares by identity, which catches any change to the block since the Target was made.
		if (!level.hasChunkAt(pos) || level.getBlockState(pos) != target.state() || !target.state().is(GROUND)) {
			return false;
		}
		// Builds the squirrel's hitbox for its current pose, standing at the bottom centre of the
		// target block.
		AABB box = squirrel.getDimensions(squirrel.getPose()).makeBoundingBox(target.feet());
		// Also needs the target block to hold no fluid, the block below to have a solid top face,
		// and the hitbox to be free of liquid and block collisions.
		return ForestHabitatSearch.loadedCollisionArea(level, box)
				&& target.state().getFluidState().isEmpty()
				&& level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)
				&& !level.containsAnyLiquid(box)
				&& level.noBlockCollision(squirrel, box);
	}

	private static boolean safePath(Squirrel squirrel, Path path) {
		for (int node = 0; node < path.getNodeCount(); node++) {
			Node point = path.getNode(node);
			// Rejects the whole path if any node has a nonzero malus, is in an unloaded chunk, or
			// holds fluid.
			if (squirrel.getPathfindingMalus(point.type) != 0.0F
					|| !squirrel.level().hasChunkAt(point.asBlockPos())
					|| !squirrel.level().getFluidState(point.asBlockPos()).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	static void rustle(ServerLevel level, Squirrel squirrel, Target target) {
		Identifier id = BuiltInRegistries.BLOCK.getKey(target.state().getBlock());
		ParticleOptions particle = new BlockParticleOption(ParticleTypes.BLOCK, target.state());
		// The three coloured fallen-leaves blocks use poplar-leaf particles. Any other ground
		// block shows its own block-breaking particle.
		if (id.equals(FallenLeavesContent.id(FallenLeavesContent.Color.RED))) {
			particle = ParticleTypes.RED_POPLAR_LEAVES;
		} else if (id.equals(FallenLeavesContent.id(FallenLeavesContent.Color.ORANGE))) {
			particle = ParticleTypes.ORANGE_POPLAR_LEAVES;
		} else if (id.equals(FallenLeavesContent.id(FallenLeavesContent.Color.YELLOW))) {
			particle = ParticleTypes.YELLOW_POPLAR_LEAVES;
		}
		// Sends two particles 0.3 blocks ahead of where the squirrel faces and 0.12 above its
		// feet, spread 0.12 sideways and 0.035 up and down.
		Vec3 forward = Vec3.directionFromRotation(0, squirrel.getYRot()).scale(0.3D);
		level.sendParticles(particle, squirrel.getX() + forward.x, squirrel.getY() + 0.12D, squirrel.getZ() + forward.z, 2, 0.12D, 0.035D, 0.12D, 0.015D);
	}
}
