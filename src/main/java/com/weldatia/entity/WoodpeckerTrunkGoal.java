/*
 * Drives a woodpecker to pick a vertical log near it, fly beside one of the log's sides, cling
 * there, peck in short bursts and leave, while fleeing players who come close or when it is hurt.
 * tick runs a stage machine. With no target, it calls select on a timer; select samples random
 * columns and hands a usable contact to flyTo. FLIGHT, then APPROACH, moves the bird onto the
 * exact clinging point, and rest switches between REST and PECK. Every tick with a target first
 * re-checks it through valid. reset drops the target, remembers it in previous so the next search
 * skips that column, and schedules the next search.
 */
package com.weldatia.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

final class WoodpeckerTrunkGoal extends Goal {
	/**
	 * RADIUS is the horizontal sampling half-width, BELOW and ABOVE bound log heights around the
	 * bird's block Y, COLUMNS caps sampled columns per search, and PATHS caps path attempts per
	 * search.
	 */
	private static final int RADIUS = 12, BELOW = 14, ABOVE = 10, COLUMNS = 24, PATHS = 2;
	/**
	 * Depths below the heightmap top, tried in this order; depth 1 is the topmost block itself.
	 */
	private static final int[] FROM_LOG_TOP = {4, 7, 1, 10, 13};
	private static final Direction[] FACES = {
		Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
	};
	private enum Stage { IDLE, FLIGHT, APPROACH, REST, PECK }
	/**
	 * log is the block to cling to, face the side used, feet the exact clinging position, and
	 * approach the air block beside the log that pathfinding aims at.
	 */
	private record Contact(BlockPos log, Direction face, Vec3 feet, BlockPos approach) {}

	private final Woodpecker bird;
	private Stage stage = Stage.IDLE;
	private @Nullable Contact target, previous;
	/**
	 * All are game-time ticks.
	 */
	private long nextSearch, deadline, nextTap, fleeUntil;
	private int taps, bursts;
	/**
	 * Remembers whether a visible player was close last tick, so a player who stays close triggers
	 * a new flee only after fleeUntil passes.
	 */
	private boolean closeThreat;

	WoodpeckerTrunkGoal(Woodpecker bird) {
		this.bird = bird;
		setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
	}

	@Override
	public boolean canUse() { return !bird.isInWater() && !bird.isPassenger(); }

	@Override
	public boolean canContinueToUse() { return canUse(); }

	@Override
	public boolean requiresUpdateEveryTick() { return true; }

	@Override
	public void stop() { reset(bird.level().getGameTime(), 40); }

	@Override
	public void tick() {
		if (!(bird.level() instanceof ServerLevel level)) return;
		long now = level.getGameTime();
		Player watcher = level.getNearestPlayer(bird, 5.5D);
		boolean visible = watcher != null && !watcher.isSpectator() && bird.hasLineOfSight(watcher);
		boolean close = visible && bird.distanceToSqr(watcher) < 2.6D * 2.6D, hurt = bird.consumeHurt();
		// Damage always triggers a flee; a close player does so when newly close or once the
		// previous flee window has run out.
		if (hurt || (close && (!closeThreat || now >= fleeUntil)))
			startFlee(now, visible ? watcher : null, hurt);
		closeThreat = close;
		// At night or in rain the bird rests longer and never starts or continues pecking.
		boolean quiet = level.isDarkOutside() || level.isRaining();
		bird.setAlert(visible || now < fleeUntil);

		if (target == null) {
			if (now < nextSearch) return;
			// The next search is 100 to 140 ticks away; a successful flyTo sets target, so this
			// delay only matters when nothing is found.
			nextSearch = now + 100L + bird.getRandom().nextInt(41);
			select(level, visible ? watcher : null, now);
			return;
		}

		Contact contact = target;
		if (!valid(level, contact)) { reset(now, 100); return; }
		switch (stage) {
			case FLIGHT -> {
				double distance = bird.position().distanceToSqr(contact.feet());
				// Within 1.65 blocks, and with a clear straight line, the bird stops pathing and
				// gets 30 ticks to settle by direct steps.
				if (distance < 1.65D * 1.65D && approachClear(level, contact)) {
					bird.getNavigation().stop();
					stage = Stage.APPROACH;
					deadline = now + 30;
					approach(level, contact, now, quiet);
				} else if (now >= deadline || bird.getNavigation().isDone()) {
					reset(now, 100);
				}
			}
			case APPROACH -> approach(level, contact, now, quiet);
			case REST, PECK -> {
				// Drifting more than 0.13 blocks off the clinging point, for example by being
				// pushed, ends the visit.
				if (bird.position().distanceToSqr(contact.feet()) > 0.13D * 0.13D) {
					reset(now, 100);
					return;
				}
				bird.faceBark(contact.face());
				float yaw = contact.face().getOpposite().toYRot();
				if (visible) {
					// The atan2 angle minus 90 gives Minecraft's yaw convention; the head then
					// turns at most 46 degrees from the bark-facing yaw toward the player.
					float toward = (float) (Math.atan2(
						watcher.getZ() - bird.getZ(), watcher.getX() - bird.getX()
					) * 180.0D / Math.PI) - 90.0F;
					yaw += Mth.clamp(Mth.wrapDegrees(toward - yaw), -46.0F, 46.0F);
				} else if (stage == Stage.REST) {
					// An unwatched resting bird sways its head up to 14 degrees either way.
					yaw += (float) Math.sin(now * 0.065D) * 14.0F;
				}
				bird.setYHeadRot(yaw);
				rest(level, contact, now, quiet, visible);
			}
			default -> reset(now, 100);
		}
	}

	private void approach(ServerLevel level, Contact contact, long now, boolean quiet) {
		Vec3 delta = contact.feet().subtract(bird.position());
		if (now >= deadline || !approachClear(level, contact)) {
			reset(now, 100);
		} else if (delta.lengthSqr() < 0.035D * 0.035D) {
			if (ForestHabitatSearch.occupied(bird, contact.feet())) { reset(now, 100); return; }
			bird.setPos(contact.feet().x, contact.feet().y, contact.feet().z);
			bird.attach(contact.face());
			stage = Stage.REST;
			// Quiet weather gives 180 to 225 ticks of rest; otherwise 28 to 73.
			deadline = now + (quiet ? 180 : 28) + bird.getRandom().nextInt(46);
			// One visit in four has no pecking bursts; otherwise it has 1 or 2.
			bursts = bird.getRandom().nextInt(4) == 0 ? 0 : 1 + bird.getRandom().nextInt(2);
		} else {
			bird.faceBark(contact.face());
			bird.setYHeadRot(contact.face().getOpposite().toYRot());
			// Each step is at most 0.21 blocks, and at most 68% of the remaining gap: a gap of 1.0
			// gives a step of 0.21, and a gap of 0.1 gives 0.068.
			bird.approach(delta.scale(Math.min(0.68D, 0.21D / delta.length())));
		}
	}

	private void rest(ServerLevel level, Contact contact, long now, boolean quiet, boolean watching) {
		if (stage == Stage.PECK) {
			// Pecking stops when it is quiet, when a player watches, or when taps run out; the
			// bird then rests for 65 to 149 ticks.
			if (quiet || watching || taps == 0) {
				stage = Stage.REST;
				deadline = now + 65 + bird.getRandom().nextInt(85);
			} else if (now >= nextTap) {
				bird.tap(level, contact.log(), contact.face(), contact.feet());
				taps--;
				nextTap = now + 7 + bird.getRandom().nextInt(5);
			}
		} else if (now >= deadline) {
			// Quiet or a watcher only postpones the next decision by 60 ticks, so the bird stays
			// clinging.
			if (quiet || watching) {
				deadline = now + 60;
			} else if (bursts > 0) {
				bursts--;
				stage = Stage.PECK;
				// Each burst is 3 or 4 taps, and the first tap lands on this tick.
				taps = 3 + bird.getRandom().nextInt(2);
				nextTap = now;
			} else {
				// With no bursts left, the bird pushes off and searches again after 12 to 35
				// ticks.
				depart(contact);
				reset(now, 12 + bird.getRandom().nextInt(24));
			}
		}
	}

	private void startFlee(long now, @Nullable Player watcher, boolean hurt) {
		Contact old = target;
		// A zero delay lets the very next tick search, now with fleeUntil set, so select uses
		// fleeing rules.
		reset(now, 0);
		fleeUntil = now + 120L;
		bird.startle(now);
		if (old != null && !hurt) depart(old);
		if (watcher != null && !hurt) {
			Vec3 away = bird.position().subtract(watcher.position())
				.multiply(1.0D, 0.0D, 1.0D).normalize();
			Vec3 motion = bird.getDeltaMovement();
			bird.setDeltaMovement(motion.add(away.scale(0.20D)).add(0.0D, 0.08D, 0.0D));
		}
	}

	private void depart(Contact contact) {
		// Pushes outward from the bark face and slightly upward.
		bird.setDeltaMovement(new Vec3(
			contact.face().getStepX() * 0.23D, 0.12D, contact.face().getStepZ() * 0.23D
		));
	}

	private void reset(long now, int delay) {
		if (target != null) previous = target;
		target = null;
		stage = Stage.IDLE;
		nextSearch = now + delay;
		bird.release();
	}

	private void select(ServerLevel level, @Nullable Player avoid, long now) {
		BlockPos origin = bird.blockPosition();
		boolean fleeing = now < fleeUntil;
		RandomSource random = bird.getRandom();
		Contact fallback = null;
		int fallbackRank = 0, paths = 0, fallbackColumn = 0;
		boolean quiet = level.isDarkOutside() || level.isRaining();
		// Habitat-preferring searches never happen while fleeing; they always happen in quiet
		// weather and otherwise half the time.
		boolean preferHabitat = !fleeing && (quiet || random.nextBoolean());
		for (int i = 0; i < COLUMNS && paths < PATHS; i++) {
			// The stored fallback is flown once six more columns pass after it was found, or as
			// soon as one path attempt is spent; a failed try still uses up an attempt.
			if (fallback != null && (i > fallbackColumn + 5 || paths == 1)) {
				if (flyTo(fallback, false, now)) return;
				fallback = null;
				if (++paths == PATHS) break;
			}
			// The first ten columns stay within 5 blocks unless fleeing, which widens the search
			// to 12.
			int spread = i < 10 && !fleeing ? 5 : RADIUS;
			int x = origin.getX() + random.nextInt(spread * 2 + 1) - spread;
			int z = origin.getZ() + random.nextInt(spread * 2 + 1) - spread;
			BlockPos column = new BlockPos(x, origin.getY(), z);
			if (!level.hasChunkAt(column)) continue;
			int top = level.getHeight(
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z
			);
			// The top may reach 13 blocks above ABOVE, because the deepest offset, 13, can still
			// bring a log back into range.
			if (top <= origin.getY() - BELOW || top > origin.getY() + ABOVE + 13) continue;
			BlockPos cap = column.atY(top - 1);
			boolean barkCap = isTrunk(level, cap);
			// A column needs a bark-topped trunk, or, in habitat mode, a hollow marker at its top.
			if (!barkCap && !(preferHabitat && ForestHabitatSearch.hollowMarker(level, cap))) {
				continue;
			}
			// Exposed means no leaves above the cap, since both heightmaps agree, plus a
			// poplar-top check.
			boolean exposed = preferHabitat && barkCap && level.getHeight(
				Heightmap.Types.MOTION_BLOCKING, x, z
			) == top && ForestHabitatSearch.exposedPoplarTop(
				level, cap, level.getBlockState(cap)
			);
			depths: for (int belowTop : FROM_LOG_TOP) {
				int y = top - belowTop;
				if (y < origin.getY() - BELOW || y > origin.getY() + ABOVE) continue;
				BlockPos log = column.atY(y);
				if (level.isOutsideBuildHeight(log)
					|| (belowTop != 1 || !barkCap) && !isTrunk(level, log)) continue;
				// The last target's column is skipped for the first 20 columns, and always while
				// fleeing.
				if (previous != null && previous.log().getX() == x
					&& previous.log().getZ() == z && (i < 20 || fleeing)) continue;
				int first = random.nextInt(4);
				for (int faceIndex = 0; faceIndex < 4 && paths < PATHS; faceIndex++) {
					// The + binds before &, so faces rotate from a random start: first 3 with
					// faceIndex 2 gives 5 & 3 = 1, which is EAST.
					Direction face = FACES[first + faceIndex & 3];
					// Half a block plus half the bird's width, plus a 0.014 gap, puts the bird's
					// box just off the bark.
					double barkDistance = 0.5D + bird.getBbWidth() / 2.0D + 0.014D;
					Vec3 feet = new Vec3(
						x + 0.5D + face.getStepX() * barkDistance,
						y + 0.08D,
						z + 0.5D + face.getStepZ() * barkDistance
					);
					BlockPos approach = log.relative(face);
					// Both blocks under the approach block must be air, so the bird clings above
					// an open drop.
					if (!level.hasChunkAt(approach)
						|| !level.getBlockState(approach.below()).isAir()
						|| !level.getBlockState(approach.below(2)).isAir()) continue;
					if (fleeing && feet.distanceToSqr(bird.position()) < 4.0D * 4.0D) continue;
					if (avoid != null && (feet.distanceToSqr(avoid.position()) < 4.0D * 4.0D
						|| crossesPlayer(feet, avoid))) continue;
					Contact contact = new Contact(log, face, feet, approach);
					if (!valid(level, contact)
						|| !clearAt(level, Vec3.atBottomCenterOf(approach))
						|| ForestHabitatSearch.occupied(bird, feet)) continue;
					// In habitat mode, only the first usable face of a column counts: rank 2 is
					// flown at once, and lower ranks compete to become the fallback.
					if (preferHabitat) {
						int rank = habitatRank(
							level, log, cap, exposed, belowTop
						);
						if (rank == 2) {
							paths++;
							if (flyTo(contact, false, now)) return;
							break depths;
						}
						if (fallback == null || rank > fallbackRank) {
							if (fallback == null) fallbackColumn = i;
							fallback = contact;
							fallbackRank = rank;
						}
						break depths;
					}
					// Outside habitat mode, each usable face spends a path attempt until one
					// succeeds.
					paths++;
					if (flyTo(contact, fleeing, now)) return;
				}
			}
		}
		if (fallback != null && paths < PATHS && flyTo(fallback, false, now)) return;
		// A fleeing bird that used fewer than PATHS attempts flies to open air instead.
		if (fleeing && paths < PATHS) escapeWithoutTree(level, origin, avoid);
	}

	/**
	 * Rank 2 means a hollow marker next to the log or cap, or an exposed top. Rank 0 means depth
	 * 1, or depth 4 without an upright poplar five blocks lower. Everything else is rank 1; depth
	 * 4 with that poplar gives 1.
	 */
	private static int habitatRank(
		ServerLevel level, BlockPos log, BlockPos cap, boolean exposed, int depth
	) {
		if (ForestHabitatSearch.hollowMarker(level, log.above())
			|| ForestHabitatSearch.hollowMarker(level, log.below())
			|| !cap.equals(log) && ForestHabitatSearch.hollowMarker(level, cap)) return 2;
		for (Direction side : FACES) {
			if (ForestHabitatSearch.hollowMarker(level, log.relative(side))) return 2;
		}
		if (exposed) return 2;
		if (depth < 7 && (depth < 4
			|| level.isOutsideBuildHeight(log.below(5))
			|| !ForestHabitatSearch.uprightPoplar(level.getBlockState(log.below(5))))) return 0;
		return 1;
	}

	private boolean flyTo(Contact contact, boolean fleeing, long now) {
		PathNavigation navigation = bird.getNavigation();
		Path path = navigation.createPath(contact.approach(), 0);
		if (path == null || !path.canReach()
			|| !navigation.moveTo(path, fleeing ? 1.18D : 0.90D)) {
			return false;
		}
		target = contact;
		stage = Stage.FLIGHT;
		// Flight gets 150 ticks before FLIGHT gives up.
		deadline = now + 150L;
		return true;
	}

	private boolean crossesPlayer(Vec3 end, Player avoid) {
		Vec3 start = bird.position();
		Vec3 segment = end.subtract(start);
		// t is the player's projection onto the flight segment, clamped to 0..1; the max keeps a
		// near-zero segment from dividing by zero.
		double t = Mth.clamp(avoid.position().subtract(start).dot(segment)
			/ Math.max(0.01D, segment.lengthSqr()), 0.0D, 1.0D);
		// The player blocks the flight when the nearest point lies past the first 5% of it and
		// within about 1.73 blocks, the square root of 3.
		return t > 0.05D && start.add(segment.scale(t))
			.distanceToSqr(avoid.position()) < 3.0D;
	}

	private void escapeWithoutTree(
		ServerLevel level, BlockPos origin, @Nullable Player avoid
	) {
		RandomSource rng = bird.getRandom();
		// With no player to avoid, a random horizontal direction is used.
		Vec3 away = avoid == null ? new Vec3(
			rng.nextDouble() - 0.5D, 0.0D, rng.nextDouble() - 0.5D
		) : bird.position().subtract(avoid.position()).multiply(1.0D, 0.0D, 1.0D);
		// Aims 6 blocks out and 2 up from the bird's block, and moves only if that box is clear;
		// there is no retry.
		Vec3 aim = Vec3.atBottomCenterOf(origin).add(away.normalize().scale(6.0D))
			.add(0.0D, 2.0D, 0.0D);
		if (clearAt(level, aim)) bird.getNavigation().moveTo(aim.x, aim.y, aim.z, 1.08D);
	}

	private boolean isTrunk(ServerLevel level, BlockPos log) {
		BlockState state = level.getBlockState(log);
		// A tagged peckable log standing on the vertical axis.
		return state.is(WoodpeckerContent.PECKABLE_LOGS)
			&& state.hasProperty(BlockStateProperties.AXIS)
			&& state.getValue(BlockStateProperties.AXIS) == Direction.Axis.Y;
	}

	private boolean valid(ServerLevel level, Contact contact) {
		// The contact holds only while both blocks are loaded, the log is still a vertical trunk
		// with a sturdy face on that side, the approach block is air, and the clinging box is
		// unobstructed.
		return level.hasChunkAt(contact.log()) && level.hasChunkAt(contact.approach())
			&& isTrunk(level, contact.log())
			&& level.getBlockState(contact.log()).isFaceSturdy(
				level, contact.log(), contact.face()
			)
			&& level.getBlockState(contact.approach()).isAir()
			&& clearAt(level, contact.feet());
	}

	private boolean approachClear(ServerLevel level, Contact contact) {
		Vec3 start = bird.position();
		// Checks the five interior points at sixths of the straight line; the endpoint is left to
		// valid.
		for (int i = 1; i < 6; i++) {
			if (!clearAt(level, start.lerp(contact.feet(), i / 6.0D))) return false;
		}
		return true;
	}

	private boolean clearAt(ServerLevel level, Vec3 feet) {
		// The box uses the bird's current pose dimensions at the given feet position.
		AABB box = bird.getDimensions(bird.getPose()).makeBoundingBox(feet);
		return ForestHabitatSearch.loadedCollisionArea(level, box)
			&& box.minY >= level.getMinY()
			&& box.maxY < level.getMaxY() + 1
			&& level.getWorldBorder().isWithinBounds(box)
			&& level.noBlockCollision(bird, box)
			&& !level.containsAnyLiquid(box);
	}
}
