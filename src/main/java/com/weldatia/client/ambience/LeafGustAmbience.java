/*
 * Drives client-side gusts of falling poplar leaves around the camera while it is near the ground
 * of a dappled forest. tick runs once per client tick and resets when the level, camera or player
 * is gone or when the camera changes. It counts down a wait that advances only during eligible
 * seconds, then runs a gust that spreads a set number of spawn attempts over its length. eligible
 * decides where gusts may happen, and spawn places one leaf ahead of the view and pushes it along
 * the gust's wind direction. All state is static and carries over between ticks.
 */
package com.weldatia.client.ambience;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;

public final class LeafGustAmbience {
    private static final RandomSource RANDOM = RandomSource.create();

    private static Entity camera;

    /**
     * Ticks of eligible time left to wait before the next gust; lowered by 20 at each passing
     * eligibility check.
     */
    private static int delay;

    private static int checkDelay;

    /**
     * Ticks left in the current gust; zero means no gust is running.
     */
    private static int remaining;

    private static int duration;

    private static int attempts;

    private static int target;

    private static double windX;

    private static double windZ;

    private LeafGustAmbience() {
    }

    public static void reset() {
        camera = null;
        attempts = 0;
        remaining = 0;
        checkDelay = 0;
        delay = 0;
    }

    private static int nextDelay() {
        // Picks 120 to 240 seconds and converts them to ticks, which gives 2400 to 4800.
        return (120 + RANDOM.nextInt(121)) * 20;
    }

    public static void tick(Minecraft client) {
        ClientLevel level = client.level;
        Entity current = client.getCameraEntity();
        if (level == null || current == null || client.player == null) {
            if (camera != null) {
                reset();
            }
            return;
        }
        if (camera != current) {
            reset();
            camera = current;
            delay = nextDelay();
        }
        if (client.isPaused()) {
            return;
        }
        if (remaining == 0) {
            // Between gusts, eligibility is checked once every 20 ticks: the counter runs from 19
            // down to 0, then goes to -1, lets the check through and is set back to 19.
            if (checkDelay-- > 0) {
                return;
            }
            checkDelay = 19;
            if (!eligible(level, current)) {
                return;
            }
            delay -= 20;
            if (delay > 0) {
                return;
            }
            duration = remaining = 60 + RANDOM.nextInt(41);
            target = 12 + RANDOM.nextInt(7);
            if (level.isRaining()) {
                // Rain halves the leaf count and rounds up, so 13 becomes 7.
                target = (target + 1) / 2;
            }
            double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
            windX = Math.cos(angle);
            windZ = Math.sin(angle);
            attempts = 0;
        }
        // spread the target number of leaves evenly over the gust
        int elapsed = duration - remaining;
        // Spawns whenever the integer share of the target reached by the elapsed ticks catches up
        // with the attempts made. With duration 80 and target 16 that is one attempt every 5
        // ticks, and because elapsed stops at duration minus 1, exactly target attempts are made.
        if (elapsed * target / duration >= attempts) {
            if (!eligible(level, current)) {
                remaining = 0;
                delay = nextDelay();
                return;
            }
            spawn(client, level, current);
            attempts++;
        }
        if (--remaining == 0) {
            delay = nextDelay();
        }
    }

    private static boolean eligible(ClientLevel level, Entity view) {
        BlockPos pos = view.blockPosition();
        if (!level.hasChunkAt(pos)
            || view.isEyeInFluid(FluidTags.WATER)
            || view.isEyeInFluid(FluidTags.LAVA)
            || !level.getBiome(pos).is(Biomes.DAPPLED_FOREST)) {
            return false;
        }
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ());
        // Accepts a view from 3 blocks below to 12 blocks above the highest motion-blocking
        // non-leaf surface in its column.
        return view.getY() >= surface - 3 && view.getY() <= surface + 12;
    }

    private static void spawn(Minecraft client, ClientLevel level, Entity view) {
        ParticleStatus setting = client.options.particles().get();
        // Minimal particles spawn nothing, and decreased skips about half of the spawns.
        if (setting == ParticleStatus.MINIMAL
            || (setting == ParticleStatus.DECREASED && RANDOM.nextBoolean())) {
            return;
        }
        double yaw = Math.toRadians(view.getYRot());
        double forward = 4.0D + RANDOM.nextDouble() * 12.0D;
        double side = (RANDOM.nextDouble() * 2.0D - 1.0D) * 10.0D;
        // Moves 4 to 16 blocks along the view's facing and up to 10 blocks to either side, using
        // the game's yaw convention in which forward is minus sine in x and plus cosine in z.
        double x = view.getX() - Math.sin(yaw) * forward + Math.cos(yaw) * side;
        double z = view.getZ() + Math.cos(yaw) * forward + Math.sin(yaw) * side;
        BlockPos column = BlockPos.containing(x, view.getY(), z);
        if (!level.hasChunkAt(column)) {
            return;
        }
        int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column.getX(), column.getZ());
        if (Math.abs(ground - view.getY()) > 8.0D) {
            return;
        }
        double y = ground + 0.7D + RANDOM.nextDouble() * 5.8D;
        BlockPos pos = BlockPos.containing(x, y, z);
        if (!level.getBlockState(pos).isAir() || !level.getBiome(pos).is(Biomes.DAPPLED_FOREST)) {
            return;
        }
        // About half the leaves are orange, three tenths yellow and one fifth red.
        int color = RANDOM.nextInt(10);
        SimpleParticleType type = color < 5 ? ParticleTypes.ORANGE_POPLAR_LEAVES
            : color < 8 ? ParticleTypes.YELLOW_POPLAR_LEAVES : ParticleTypes.RED_POPLAR_LEAVES;
        Particle leaf = client.particleEngine.createParticle(type, x, y, z, 0.0D, 0.0D, 0.0D);
        if (leaf != null) {
            // Drifts at 0.05 to 0.09 along the wind, with a small random jitter in x and z and a
            // steady downward speed.
            double speed = 0.05D + RANDOM.nextDouble() * 0.04D;
            leaf.setParticleSpeed(
                windX * speed + (RANDOM.nextDouble() - 0.5D) * 0.018D,
                -0.021D,
                windZ * speed + (RANDOM.nextDouble() - 0.5D) * 0.018D
            );
        }
    }
}
