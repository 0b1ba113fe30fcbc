/*
 * Moves an owl between perches. While no flight is under way, it checks once a second whether the
 * owl sits on a suitable perch and whether a nearby player or its alert state disturbs it. When
 * the rest time runs out, or the owl is disturbed, selectPerch scores random surface spots and the
 * owl flies to the best one. During a flight, each tick decides between landing, giving up at the
 * deadline and asking for a path again. land ends a flight and schedules the next decision, with
 * much shorter rests at night than by day.
 */
package com.weldatia.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

final class OwlPerchGoal extends Goal {
    /**
     * Random columns tried per search; a search can still find nothing.
     */
    private static final int CANDIDATES = 24;

    private final Owl owl;
    /**
     * Reused for every probe; selectPerch keeps an immutable copy, because the next probe
     * overwrites this one.
     */
    private final BlockPos.MutableBlockPos candidate = new BlockPos.MutableBlockPos();
    private @Nullable BlockPos destination;
    /**
     * Game time before which a perched owl stays put unless disturbed, or an unperched owl waits.
     */
    private long nextDecision;
    /**
     * Set 200 ticks after takeoff; the flight is abandoned once it passes.
     */
    private long flightDeadline;
    /**
     * The path is requested again at most twice per flight, at least 40 ticks apart.
     */
    private long nextPathRetry;
    private int pathRetries;
    /**
     * Together with previousNight, makes the first idle check and each day/night change call land,
     * so the rest length matches the new period.
     */
    private boolean initialized;
    private boolean previousNight;
    /**
     * Keeps perch searches at least 100 ticks apart, even when the owl is disturbed.
     */
    private long nextSearch;

    OwlPerchGoal(Owl owl) {
        this.owl = owl;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Active whenever the owl is out of water, covering both flights and rests.
        return !owl.isInWater();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void stop() {
        destination = null;
        owl.getNavigation().stop();
    }

    @Override
    public void tick() {
        long now = owl.level().getGameTime();
        if (destination != null) {
            // With the deadline at now + 200, now >= deadline - 180 holds from 20 ticks after
            // takeoff, so any suitable perch touched after that ends the flight; before then, only
            // coming within 1 block of the target (squared distance below 1) does.
            if (owl.onGround() && Owl.suitablePerch(owl.level(), owl.blockPosition())
                    && (now >= flightDeadline - 180
                    || owl.distanceToSqr(destination.getX() + 0.5, destination.getY(), destination.getZ() + 0.5) < 1.0)) {
                land(now);
            } else if (now >= flightDeadline) {
                // On timeout the owl stays wherever it is and tries again after 80 ticks.
                destination = null;
                owl.getNavigation().stop();
                nextDecision = now + 80;
            } else if (owl.getNavigation().isDone() && now >= nextPathRetry && pathRetries < 2) {
                // A finished navigator means the path ended or failed, so the same destination is
                // requested again.
                pathRetries++;
                nextPathRetry = now + 40;
                flyTo(destination);
            }
            return;
        }
        if (owl.tickCount % 20 != 0) return;

        boolean supported = owl.onGround() && Owl.suitablePerch(owl.level(), owl.blockPosition());
        owl.setPerched(supported);
        boolean night = owl.isNightActive();
        if (!initialized || night != previousNight) {
            initialized = true;
            previousNight = night;
            // Landing here restarts the rest timer with the length for the new period.
            if (supported) land(now);
        }
        Player nearby = owl.level().getNearestPlayer(owl, 2.5);
        boolean disturbed = owl.isAlert() || nearby != null && !nearby.isSpectator();
        // A perched owl waits out its rest unless disturbed; the next check makes an unperched owl
        // wait for nextDecision even when disturbed.
        if (supported && now < nextDecision && !disturbed) return;
        if (now < nextDecision && !supported) return;
        if (now < nextSearch) return;
        nextSearch = now + 100;

        if (disturbed) {
            owl.alert();
        }

        BlockPos chosen = selectPerch(nearby);
        if (chosen == null) {
            // When no perch is found, the next try comes after 100 ticks.
            nextDecision = now + 100;
            return;
        }
        destination = chosen;
        flightDeadline = now + 200;
        nextPathRetry = now + 40;
        pathRetries = 0;
        owl.setPerched(false);
        // A small upward push lifts the owl off its perch as the flight starts.
        owl.setDeltaMovement(owl.getDeltaMovement().add(0.0, 0.16, 0.0));
        flyTo(chosen);
    }

    private void flyTo(BlockPos pos) {
        owl.getNavigation().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 1.0);
    }

    private void land(long now) {
        destination = null;
        owl.getNavigation().stop();
        owl.setPerched(true);
        // Rests last 160–400 ticks at night and 1200–2400 ticks by day.
        nextDecision = now + (owl.isNightActive()
                ? 160 + owl.getRandom().nextInt(241)
                : 1200 + owl.getRandom().nextInt(1201));
    }

    private @Nullable BlockPos selectPerch(@Nullable Player avoid) {
        BlockPos origin = owl.blockPosition();
        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;
        for (int i = 0; i < CANDIDATES; i++) {
            int x = origin.getX() + owl.getRandom().nextInt(25) - 12;
            int z = origin.getZ() + owl.getRandom().nextInt(25) - 12;
            int dx = x - origin.getX();
            int dz = z - origin.getZ();
            // x and z range from -12 to 12 around the owl; spots closer than 4 blocks horizontally
            // are skipped so that the owl actually moves.
            if (dx * dx + dz * dz < 16) continue;
            candidate.set(x, origin.getY(), z);
            if (!owl.level().hasChunkAt(candidate)) continue;
            // The perch height is the top of the motion-blocking heightmap in that column, and
            // spots more than 24 blocks up or down are dropped.
            int y = owl.level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            if (Math.abs(y - origin.getY()) > 24) continue;
            candidate.setY(y);
            // Spots within 4 blocks of the player being avoided are dropped as well.
            if (!Owl.suitablePerch(owl.level(), candidate)
                    || avoid != null && avoid.distanceToSqr(x + 0.5, y, z + 0.5) < 16.0) continue;
            BlockState support = owl.level().getBlockState(candidate.below());
            // Lower scores win: prefer near, level perches, avoid spruce, favour free poplar tops.
            double score = dx * dx + dz * dz + Math.abs(y - origin.getY()) * 2;
            // Example: dx 5, dz 3 and 2 blocks higher give 25 + 9 + 2·2 = 38; on spruce this
            // becomes 86, and on a free poplar top 30.
            if (support.is(Blocks.SPRUCE_LEAVES) || support.is(Blocks.SPRUCE_LOG)) {
                score += 48.0;
            }
            if (ForestHabitatSearch.exposedPoplarTop(owl.level(), candidate.below(), support)) {
                // A poplar top that already holds another living entity is skipped entirely, not
                // just scored lower.
                if (ForestHabitatSearch.occupied(owl, Vec3.atBottomCenterOf(candidate))) continue;
                score -= 8.0;
            }
            if (score < bestScore) {
                bestScore = score;
                best = candidate.immutable();
            }
        }
        // Null when every candidate was rejected.
        return best;
    }
}
