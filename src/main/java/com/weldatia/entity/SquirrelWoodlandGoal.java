/*
 * Runs a squirrel's woodland behaviour as a per-tick state machine over Mode. Each tick it first
 * checks for nearby players to raise alerts, then hands control to the activity in progress
 * (hollow, foraging, tree climb, tree approach or ground walk), and only when idle does it choose
 * a new activity. Hollow and foraging targets come from ForestHabitatSearch and SquirrelForaging.
 * Tree targets are found locally by probing for vertical logs that have a free, supported column
 * beside them. Most activities end through idle, which calls release to clear every target,
 * restore gravity and stop navigation, and then schedules the next decision.
 */
package com.weldatia.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

final class SquirrelWoodlandGoal extends Goal {
    /**
     * APPROACH, CLIMB, REST and DESCEND work on tree. HOLLOW_APPROACH and HOLLOW_REST work on
     * hollow. FORAGE_APPROACH and FORAGE work on forage. GROUND is a plain navigation walk.
     */
    private enum Mode { IDLE, GROUND, APPROACH, CLIMB, REST, DESCEND, HOLLOW_APPROACH, HOLLOW_REST,
        FORAGE_APPROACH, FORAGE }
    /**
     * trunk is the log column at the height of ground. ground is the free block beside the trunk
     * where the squirrel stands. side points from trunk to ground. top is the highest Y the climb
     * aims for.
     */
    private record TreeTarget(BlockPos trunk, BlockPos ground, Direction side, int top) {}

    private static final Direction[] SIDES = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
    /**
     * The eight neighbouring columns, which findTree tries before it takes any random samples.
     */
    private static final int[][] NEAR = {
            {1,0}, {-1,0}, {0,1}, {0,-1}, {1,1}, {-1,-1}, {1,-1}, {-1,1}
    };
    /**
     * Caps the number of samples in both findHollow and findTree.
     */
    private static final int CANDIDATES = 24;
    private static final int RADIUS = 12;
    private static final float RAIN_SHELTER_CHANCE = 0.5F;
    private static final int FORAGE_INTERVAL_MIN = 600;
    /**
     * nextInt(1201) yields 0..1200, so foraging attempts are 600..1800 ticks apart.
     */
    private static final int FORAGE_INTERVAL_RANGE = 1201;
    private final Squirrel squirrel;
    /**
     * Reusable scratch positions. space only writes headProbe, so callers can pass probe to it
     * without it being overwritten.
     */
    private final BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
    private final BlockPos.MutableBlockPos headProbe = new BlockPos.MutableBlockPos();
    private final BlockPos.MutableBlockPos supportProbe = new BlockPos.MutableBlockPos();
    private Mode mode = Mode.IDLE;
    private @Nullable TreeTarget tree; private ForestHabitatSearch.@Nullable Hollow hollow;
    private SquirrelForaging.@Nullable Target forage;
    /**
     * All values are game ticks. deadline is shared by whichever mode is active. A value of zero
     * in nextRainSearch or nextForage means that no attempt has been scheduled yet.
     */
    private long deadline, nextSearch, nextDecision, nextRainSearch, nextRainCheck, nextForage, nextRustle;
    /**
     * handledAlert makes an alert count as new for one tick only. nightHollowTried allows one
     * night hollow attempt until daytime clears it.
     */
    private boolean rainShelter; private int rustles; private boolean nightHollowTried; private boolean handledAlert;
    /**
     * Stall detection for tickTree, cleared by resetProgress whenever a climb or descent starts.
     */
    private double previousDistance = Double.MAX_VALUE; private int stalledChecks;

    SquirrelWoodlandGoal(Squirrel squirrel) {
        this.squirrel = squirrel;
        setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    /**
     * When the squirrel dies or enters water this turns false, so the goal system calls stop.
     */
    @Override public boolean canUse() { return squirrel.isAlive() && !squirrel.isInWater(); }
    @Override public boolean canContinueToUse() { return canUse(); }
    /**
     * Per-tick steering in tickTree and the tickCount modulo checks depend on tick running every
     * game tick.
     */
    @Override public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void stop() {
        release();
        mode = Mode.IDLE;
        squirrel.setActivity(squirrel.isAlert() ? Squirrel.Activity.ALERT : Squirrel.Activity.SITTING);
    }

    @Override
    public void tick() {
        long now = squirrel.level().getGameTime();
        Player nearby = null;
        // The player scan runs every 10 ticks. On the other ticks nearby stays null, so
        // tickHollow's threat check can only fire on scan ticks.
        if (squirrel.tickCount % 10 == 0) {
            nearby = squirrel.level().getNearestPlayer(squirrel, 3.0);
            if (nearby != null && !nearby.isSpectator()) squirrel.alert();
        }
        boolean alert = squirrel.isAlert(), newAlert = alert && !handledAlert;
        if (newAlert) {
            handledAlert = true;
            // A new alert interrupts idling, ground walks and foraging, but not tree or hollow
            // activities. Setting nextDecision to now lets the decision code below run in this
            // same tick.
            if (mode == Mode.IDLE || mode == Mode.GROUND || forage != null) {
                if (forage != null) release();
                squirrel.getNavigation().stop();
                mode = Mode.IDLE;
                nextDecision = now;
            }
        } else if (!alert) handledAlert = false;
        boolean night = squirrel.isNightRest();
        if (!night) nightHollowTried = false;
        // Hollow, forage and tree activities take priority in that order. tickHollow and
        // tickForage return false after an interruption has released them, so control falls
        // through to an immediate new decision.
        if (hollow != null && tickHollow(now, nearby, newAlert)) return;
        if (forage != null && tickForage(now, alert, night)) return;
        if (mode == Mode.CLIMB || mode == Mode.DESCEND || mode == Mode.REST) { tickTree(now, alert); return; }
        if (mode == Mode.APPROACH) {
            // Climbing starts once the squirrel is within 0.4 blocks vertically and within a
            // squared distance of 0.8 of the ground block's centre. Gravity is switched off so
            // that tickTree can steer it vertically.
            if (tree != null && now < deadline) {
                BlockPos floor = tree.ground;
                if (Math.abs(squirrel.getY() - floor.getY()) < 0.4
                        && squirrel.distanceToSqr(floor.getX() + 0.5, floor.getY(), floor.getZ() + 0.5) < 0.8) {
                    squirrel.getNavigation().stop();
                    squirrel.setNoGravity(true);
                    mode = Mode.CLIMB;
                    deadline = now + 120L;
                    resetProgress();
                } else if (squirrel.getNavigation().isDone()) idle(now, 100);
                return;
            }
            idle(now, 100);
            return;
        }
        if (mode == Mode.GROUND) {
            // A ground walk ends at night rest (unless alert), at its deadline, or when navigation
            // finishes. The next decision then comes 60..160 ticks later.
            if ((squirrel.isNightRest() && !alert) || now >= deadline || squirrel.getNavigation().isDone())
                idle(now, 60 + squirrel.getRandom().nextInt(101));
            return;
        }
        squirrel.setActivity(alert ? Squirrel.Activity.ALERT : Squirrel.Activity.SITTING);
        if (now < nextDecision) return;
        boolean rainOpportunity = now >= nextSearch && !alert && squirrel.onGround()
                && squirrel.level().isRainingAt(squirrel.blockPosition());
        // Searches happen at most once every 200 ticks. They always happen when alert, at night or
        // in rain, and otherwise with a 45% chance.
        if (now >= nextSearch && (alert || night || rainOpportunity || squirrel.getRandom().nextFloat() < 0.45F)) {
            nextSearch = now + 200L;
            Player avoid = alert ? squirrel.level().getNearestPlayer(squirrel, 8.0) : null;
            boolean nightOpportunity = night && !alert && !nightHollowTried && squirrel.onGround();
            if (nightOpportunity) nightHollowTried = true;
            boolean fleeOpportunity = newAlert && avoid != null && !avoid.isSpectator();
            // A new alert with a visible player within 8 blocks flees to a hollow in 2 of 3 cases.
            // At night a hollow is tried with a 50% chance, and nightHollowTried is set even when
            // the coin flip skips it.
            if (((fleeOpportunity && squirrel.getRandom().nextInt(3) != 0)
                    || (nightOpportunity && squirrel.getRandom().nextBoolean())) && findHollow(now, avoid)) return;
            // Rain shelter is only considered when neither a flight nor a night hollow applied.
            if (!fleeOpportunity && !nightOpportunity && rainOpportunity && tryRainShelter(now)) return;
            TreeTarget chosen = findTree(avoid);
            // The path leads to the free ground block beside the trunk, not to the log itself.
            Path path = chosen == null ? null : squirrel.getNavigation().createPath(chosen.ground, 0);
            if (path != null && path.canReach() && squirrel.getNavigation().moveTo(path, alert ? 1.45 : 1.05)) {
                tree = chosen;
                mode = Mode.APPROACH;
                deadline = now + 160L;
                squirrel.setActivity(alert ? Squirrel.Activity.ALERT : Squirrel.Activity.GROUND);
                return;
            }
        }
        // At night, when calm and with nothing chosen, the squirrel waits 200 ticks before
        // deciding again.
        if (squirrel.isNightRest() && !alert) { nextDecision = now + 200L; return; }
        if (!alert && squirrel.onGround() && !squirrel.level().isRainingAt(squirrel.blockPosition())
                && tryForage(now)) return;
        Player avoid = alert ? squirrel.level().getNearestPlayer(squirrel, 8.0) : null;
        // Wanders within 8 horizontal and 3 vertical blocks, or moves up to 10 blocks away from
        // the player when alert.
        Vec3 destination = avoid == null ? DefaultRandomPos.getPos(squirrel, 8, 3)
                : DefaultRandomPos.getPosAway(squirrel, 10, 3, avoid.position());
        if (destination != null && squirrel.getNavigation().moveTo(destination.x, destination.y, destination.z,
                alert ? 1.45 : 1.0)) {
            mode = Mode.GROUND;
            deadline = now + 80L + squirrel.getRandom().nextInt(61);
            squirrel.setActivity(alert ? Squirrel.Activity.ALERT : Squirrel.Activity.GROUND);
        } else idle(now, 80);
    }

    /**
     * Schedules the next attempt on every eligible call, whether or not a target is found.
     */
    private boolean tryForage(long now) {
        // The first call only schedules a time, so a squirrel never forages at its first
        // opportunity.
        if (nextForage == 0L) { nextForage = now + FORAGE_INTERVAL_MIN
                + squirrel.getRandom().nextInt(FORAGE_INTERVAL_RANGE); return false; }
        if (now < nextForage) return false;
        nextForage = now + FORAGE_INTERVAL_MIN + squirrel.getRandom().nextInt(FORAGE_INTERVAL_RANGE);
        forage = SquirrelForaging.find(squirrel);
        if (forage == null) return false;
        mode = Mode.FORAGE_APPROACH;
        deadline = now + 120L;
        squirrel.setActivity(Squirrel.Activity.GROUND);
        return true;
    }

    /**
     * Returns false only after an interruption, so that tick decides again at once. A timeout or
     * invalid target idles for 40 ticks and consumes the tick.
     */
    private boolean tickForage(long now, boolean alert, boolean night) {
        SquirrelForaging.Target target = forage;
        if (target == null) return false;
        boolean interrupted = alert || night || squirrel.level().isRainingAt(squirrel.blockPosition());
        if (interrupted || now >= deadline || !SquirrelForaging.valid(squirrel, target)) {
            idle(now, interrupted ? 0 : 40);
            return !interrupted;
        }
        if (mode == Mode.FORAGE_APPROACH) {
            // Arrival means within about 0.47 blocks (squared 0.22), standing on the ground, with
            // the spot not taken by another squirrel.
            if (squirrel.distanceToSqr(target.feet()) < 0.22 && squirrel.onGround()
                    && !ForestHabitatSearch.occupied(squirrel, target.feet())) {
                squirrel.getNavigation().stop();
                mode = Mode.FORAGE;
                // Foraging lasts 60..100 ticks, with at most three rustles: the first 12 ticks
                // after arrival and then every 20 ticks.
                deadline = now + 60L + squirrel.getRandom().nextInt(41);
                nextRustle = now + 12L;
                rustles = 0;
                squirrel.setActivity(Squirrel.Activity.FORAGING);
            } else if (squirrel.getNavigation().isDone()) idle(now, 40);
            return true;
        }
        // Drifting beyond about 0.84 blocks (squared 0.7), leaving the ground or losing the spot
        // ends foraging.
        if (!squirrel.onGround() || squirrel.distanceToSqr(target.feet()) > 0.7
                || ForestHabitatSearch.occupied(squirrel, target.feet())) {
            idle(now, 40);
            return true;
        }
        // Zeroing only horizontal motion holds the squirrel in place while it still falls
        // normally.
        squirrel.setDeltaMovement(0.0, squirrel.getDeltaMovement().y, 0.0);
        if (rustles < 3 && now >= nextRustle && squirrel.level() instanceof ServerLevel level) {
            SquirrelForaging.rustle(level, squirrel, target);
            nextRustle = now + 20L;
            rustles++;
        }
        return true;
    }

    /**
     * The first call only schedules 20..200 ticks ahead. Later attempts come 200..400 ticks apart,
     * and each succeeds in finding a hollow with at most a 50% chance.
     */
    private boolean tryRainShelter(long now) {
        if (nextRainSearch == 0L) {
            nextRainSearch = now + 20L + squirrel.getRandom().nextInt(181);
            return false;
        }
        if (now < nextRainSearch) return false;
        nextRainSearch = now + 200L + squirrel.getRandom().nextInt(201);
        if (squirrel.getRandom().nextFloat() < RAIN_SHELTER_CHANCE && findHollow(now, null)) {
            rainShelter = true;
            return true;
        }
        return false;
    }

    private boolean findHollow(long now, @Nullable Player avoid) {
        BlockPos origin = squirrel.blockPosition();
        int heightSign = squirrel.getRandom().nextBoolean() ? 1 : -1;
        int paths = 0;
        // A candidate's feet must lie at a squared distance from the player of at least max(16,
        // current+4). For example, with the player 3 blocks away (9), the threshold is 16, meaning
        // at least 4 blocks.
        double initialThreatDistance = avoid == null ? 0.0 : avoid.distanceToSqr(squirrel);
        // paths counts the candidates that pass the filters, which limits createPath to two calls
        // per search.
        for (int sample = 0; sample < CANDIDATES && paths < 2; sample++) {
            ForestHabitatSearch.Hollow target = ForestHabitatSearch.sampleHollow(
                    squirrel, origin, sample, heightSign);
            if (target == null || ForestHabitatSearch.occupied(squirrel, target.feet())
                    || (avoid != null && avoid.distanceToSqr(target.feet())
                    < Math.max(16.0, initialThreatDistance + 4.0))) continue;
            paths++;
            Path path = squirrel.getNavigation().createPath(target.entrance(), 0);
            // Paths longer than 24 nodes are rejected.
            if (path == null || !path.canReach() || path.getNodeCount() > 24) continue;
            if (avoid != null) {
                // Reject paths that would lead closer to the threat than the squirrel already is
                boolean safe = true;
                for (int i = 0; i < path.getNodeCount(); i++) {
                    if (avoid.distanceToSqr(Vec3.atBottomCenterOf(path.getNode(i).asBlockPos()))
                            < Math.max(0.0, initialThreatDistance - 1.0)) {
                        safe = false;
                        break;
                    }
                }
                if (!safe) continue;
            }
            if (squirrel.getNavigation().moveTo(path, avoid == null ? 1.05 : 1.45)) {
                hollow = target;
                mode = Mode.HOLLOW_APPROACH;
                deadline = now + 100L;
                squirrel.setActivity(Squirrel.Activity.GROUND);
                return true;
            }
        }
        return false;
    }

    private boolean tickHollow(long now, @Nullable Player nearby, boolean newAlert) {
        ForestHabitatSearch.Hollow target = hollow;
        if (target == null) return false;
        Vec3 feet = target.feet();
        // While resting, any non-spectator found by the 3-block scan threatens the squirrel.
        // During approach, the player must also be within 4 blocks of the hollow's feet.
        boolean threatened = nearby != null && !nearby.isSpectator()
                && (mode == Mode.HOLLOW_REST || nearby.distanceToSqr(feet) < 16.0);
        if (newAlert || threatened || now >= deadline || !ForestHabitatSearch.validHollow(squirrel, target)) {
            // Uses the same return convention as tickForage: interruptions return false so a new
            // decision runs this tick.
            idle(now, newAlert || threatened ? 0 : 40);
            return !newAlert && !threatened;
        }
        if (mode == Mode.HOLLOW_APPROACH) {
            if (squirrel.distanceToSqr(feet) < 0.22 && squirrel.onGround()
                    && !ForestHabitatSearch.occupied(squirrel, feet)) {
                squirrel.getNavigation().stop();
                mode = Mode.HOLLOW_REST;
                // A rain shelter stay lasts 200..600 ticks. Any other rest lasts 65..140 ticks.
                deadline = rainShelter ? now + 200L + squirrel.getRandom().nextInt(401)
                        : now + 65L + squirrel.getRandom().nextInt(76);
                nextRainCheck = now + 40L;
                squirrel.setActivity(Squirrel.Activity.SITTING);
            } else if (squirrel.getNavigation().isDone()) idle(now, 40);
            return true;
        }
        if (squirrel.distanceToSqr(feet) > 0.7) {
            idle(now, 40);
            return true;
        }
        // Every 40 ticks during a rain shelter, the rain is rechecked at the entrance. Once it
        // stops, the stay is cut to at most 40..100 more ticks and treated as an ordinary rest.
        if (rainShelter && now >= nextRainCheck) {
            nextRainCheck = now + 40L;
            Level level = squirrel.level();
            if (!level.isRaining() || level.getBiome(target.entrance()).value()
                    .getPrecipitationAt(target.entrance(), level.getSeaLevel()) != Biome.Precipitation.RAIN) {
                deadline = Math.min(deadline, now + 40L + squirrel.getRandom().nextInt(61));
                rainShelter = false;
            }
        }
        Vec3 opening = Vec3.atCenterOf(target.log());
        // atan2 gives the angle from +X, and subtracting 90 converts it to Minecraft yaw, where 0
        // faces +Z. An opening due +Z gives atan2 = 90 and so yaw 0.
        float yaw = (float) (Math.toDegrees(Math.atan2(opening.z - squirrel.getZ(), opening.x - squirrel.getX())) - 90.0);
        if (target.orientation().cavity() != Direction.UP) {
            squirrel.setYRot(yaw);
            squirrel.setYBodyRot(yaw);
            // Except for upward cavities, the squirrel faces the opening while its head sweeps up
            // to 34 degrees either side.
            squirrel.setYHeadRot(yaw + (float) Math.sin(now * 0.09) * 34.0F);
        }
        return true;
    }

    private void tickTree(long now, boolean alert) {
        if (tree == null) { idle(now, 100); return; }
        TreeTarget t = tree;
        // The log must still exist in the trunk column at the squirrel's current height. A broken
        // log or an unloaded chunk drops it out of the tree.
        int currentY = Mth.floor(squirrel.getY() + 0.2);
        probe.set(t.trunk.getX(), currentY, t.trunk.getZ());
        if (!squirrel.level().hasChunkAt(probe) || !trunk(squirrel.level().getBlockState(probe))) {
            idle(now, 100);
            return;
        }
        // 0.78 from the trunk centre places the target 0.28 into the neighbouring column, hugging
        // the trunk face.
        double x = t.trunk.getX() + 0.5 + t.side.getStepX() * 0.78;
        double z = t.trunk.getZ() + 0.5 + t.side.getStepZ() * 0.78;
        float yaw = (float) (Math.toDegrees(Math.atan2(t.trunk.getZ() + 0.5 - squirrel.getZ(), t.trunk.getX() + 0.5
                - squirrel.getX())) - 90.0);
        squirrel.setYRot(yaw);
        squirrel.yBodyRot = yaw;
        squirrel.getLookControl().setLookAt(t.trunk.getX() + 0.5, squirrel.getEyeY(), t.trunk.getZ() + 0.5);
        if (mode == Mode.REST) {
            squirrel.setActivity(Squirrel.Activity.TREE_REST);
            squirrel.setDeltaMovement(Vec3.ZERO);
            // Resting continues while alert (with at least 100 more ticks), through the night, and
            // until the deadline. After that it descends with 120 ticks allowed.
            if (alert) { deadline = Math.max(deadline, now + 100L); return; }
            else if (squirrel.isNightRest()) return;
            else if (now < deadline) return;
            else {
                mode = Mode.DESCEND;
                deadline = now + 120L;
                resetProgress();
            }
        }
        // The climb aims for just above the top level, and the descent for just above the ground
        // block.
        double y = mode == Mode.CLIMB ? t.top + 0.05 : t.ground.getY() + 0.05;
        squirrel.setActivity(mode == Mode.CLIMB ? Squirrel.Activity.CLIMBING : Squirrel.Activity.DESCENDING);
        double distance = squirrel.distanceToSqr(x, y, z);
        // Arrival is within about 0.19 blocks (squared 0.035). Reaching the top rests for 100..260
        // ticks. Reaching the ground idles, and release restores gravity.
        if (distance < 0.035) {
            squirrel.setDeltaMovement(Vec3.ZERO);
            if (mode == Mode.CLIMB) {
                mode = Mode.REST;
                deadline = now + 100L + squirrel.getRandom().nextInt(161);
                squirrel.setActivity(Squirrel.Activity.TREE_REST);
            } else idle(now, 40);
            return;
        }
        // Every second, count checks in which the squirrel made no progress toward its target
        if (squirrel.tickCount % 20 == 0) {
            stalledChecks = distance >= previousDistance - 0.01 ? stalledChecks + 1 : 0;
            previousDistance = distance;
        }
        // Three consecutive stalled checks (about three seconds) abandon the tree, as does the
        // deadline.
        if (now >= deadline || stalledChecks >= 3) {
            idle(now, 100);
            return;
        }
        // Velocity is 0.35 of the offset, clamped per tick. For example, 2 blocks below the target
        // gives 0.7, which is clamped to 0.1 upward.
        squirrel.setDeltaMovement(new Vec3(
                Mth.clamp((x - squirrel.getX()) * 0.35, -0.12, 0.12),
                Mth.clamp((y - squirrel.getY()) * 0.35, -0.1, 0.1),
                Mth.clamp((z - squirrel.getZ()) * 0.35, -0.12, 0.12)));
    }

    private void resetProgress() {
        previousDistance = Double.MAX_VALUE;
        stalledChecks = 0;
    }

    private void release() {
        hollow = null;
        rainShelter = false;
        forage = null;
        tree = null;
        // Gravity has to be restored here because an abandoned climb or descent would otherwise
        // leave the squirrel floating.
        squirrel.setNoGravity(false);
        squirrel.getNavigation().stop();
    }

    private void idle(long now, int delay) {
        release();
        mode = Mode.IDLE;
        nextDecision = now + delay;
        squirrel.setActivity(squirrel.isAlert() ? Squirrel.Activity.ALERT : Squirrel.Activity.SITTING);
    }

    /**
     * Only vertical-axis logs of these four kinds count as climbable trunks.
     */
    private static boolean trunk(BlockState state) {
        return (state.is(Blocks.POPLAR_LOG) || state.is(Blocks.STRIPPED_POPLAR_LOG)
                || state.is(Blocks.SPRUCE_LOG) || state.is(Blocks.STRIPPED_SPRUCE_LOG))
                && state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y;
    }

    /**
     * True only when the chunk is loaded and both the block and the one above it have no fluid and
     * no collision shape.
     */
    private boolean space(BlockPos pos) {
        Level level = squirrel.level();
        headProbe.set(pos).move(Direction.UP);
        return level.hasChunkAt(pos) && level.getFluidState(pos).isEmpty()
                && level.getFluidState(headProbe).isEmpty()
                && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(headProbe).getCollisionShape(level, headProbe).isEmpty();
    }

    private @Nullable TreeTarget findTree(@Nullable Player avoid) {
        BlockPos origin = squirrel.blockPosition();
        TreeTarget best = null;
        double bestScore = Double.MAX_VALUE;
        int examinedTrunks = 0;
        // The search stops after four trunks have been examined or all 24 samples are used.
        for (int n = 0; n < CANDIDATES && examinedTrunks < 4; n++) {
            // The first 8 samples are the adjacent columns. Later samples are random offsets of
            // -12..12 on each axis.
            int x = origin.getX() + (n < NEAR.length ? NEAR[n][0] : squirrel.getRandom().nextInt(2 * RADIUS + 1) - RADIUS);
            int z = origin.getZ() + (n < NEAR.length ? NEAR[n][1] : squirrel.getRandom().nextInt(2 * RADIUS + 1) - RADIUS);
            probe.set(x, origin.getY(), z);
            if (!squirrel.level().hasChunkAt(probe)) continue;
            boolean found = false;
            for (int dy = -3; dy <= 10; dy++) {
                probe.setY(origin.getY() + dy);
                if (trunk(squirrel.level().getBlockState(probe))) {
                    found = true;
                    break;
                }
            }
            if (!found) continue;
            examinedTrunks++;
            // A random starting side keeps equal scores from always favouring the same direction.
            int first = squirrel.getRandom().nextInt(4);
            for (int d = 0; d < 4; d++) {
                Direction side = SIDES[(first + d) % 4];
                int gx = x + side.getStepX(), gz = z + side.getStepZ();
                BlockPos ground = null;
                // Ground is searched from 2 above to 4 below the squirrel, taking the highest free
                // space that stands on a sturdy top face.
                for (int dy = 2; dy >= -4; dy--) {
                    probe.set(gx, origin.getY() + dy, gz);
                    supportProbe.set(probe).move(Direction.DOWN);
                    if (space(probe) && squirrel.level().getBlockState(supportProbe)
                            .isFaceSturdy(squirrel.level(), supportProbe, Direction.UP)) {
                        ground = probe.immutable();
                        break;
                    }
                }
                if (ground == null) continue;
                int top = ground.getY() - 1;
                // Climbs as many as 7 levels while the trunk stays a log and the column beside it
                // stays free. Without a log at ground height, top stays below ground.
                for (int step = 0; step <= 6; step++) {
                    probe.set(x, ground.getY() + step, z);
                    if (!trunk(squirrel.level().getBlockState(probe))) break;
                    probe.set(gx, ground.getY() + step, gz);
                    if (!space(probe)) break;
                    top = ground.getY() + step;
                }
                // At least three climbable levels are required, from ground up to ground+2.
                if (top < ground.getY() + 2) continue;
                double distance = squirrel.distanceToSqr(gx + 0.5, ground.getY(), gz + 0.5);
                if (avoid != null && avoid.distanceToSqr(gx + 0.5, ground.getY(), gz + 0.5)
                        < 16.0) continue;
                // Spruce trunks are penalised so poplars are preferred
                double score = distance + (squirrel.level().getBlockState(new BlockPos(x, ground.getY(), z))
                        .is(Blocks.SPRUCE_LOG) ? 16 : 0);
                if (score < bestScore) {
                    bestScore = score;
                    best = new TreeTarget(new BlockPos(x, ground.getY(), z), ground, side, top);
                }
            }
        }
        return best;
    }
}
