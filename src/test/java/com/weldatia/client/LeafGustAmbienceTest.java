/*
 * Tests the leaf-gust ambience on a fresh client: how many leaves a gust makes, where they appear
 * and how they move, and how rain, the particle setting, the biome under the camera and a replaced
 * camera change that. freshClient clears LeafGustAmbience's static state before each test, so one
 * test's timer does not carry into the next. gust waits for the first particle and then ticks 110
 * more before counting.
 */
package com.weldatia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.weldatia.client.ambience.LeafGustAmbience;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.client.particle.Particle;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.attribute.EnvironmentAttributeMap;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LeafGustAmbienceTest {
    ClientWorld world;

    @BeforeEach
    void freshClient() {
        // Reset comes before the new client is built, so no leftover delay from a previous test
        // applies to this world.
        LeafGustAmbience.reset();
        world = new ClientWorld("fabric");
    }

    int particles() {
        return world.mc.particleEngine.particles.size();
    }

    /** Runs until the first gust is over (or 5000 ticks pass) and gives its leaves. */
    int gust() {
        world.ticksToGust(5000);
        // Counted 110 ticks after the first leaf; the count is of the leaves still alive at that
        // point.
        world.tick(110);
        return particles();
    }

    @Test
    void gustIsTwelveToEighteenColouredLeavesAroundTheCameraDriftingOnTheWind() {
        int leaves = gust();
        assertTrue(leaves >= 12 && leaves <= 18, leaves + " leaves");
        for (Particle leaf : world.mc.particleEngine.particles) {
            assertTrue(Set.of(ParticleTypes.ORANGE_POPLAR_LEAVES, ParticleTypes.YELLOW_POPLAR_LEAVES, ParticleTypes.RED_POPLAR_LEAVES).contains(leaf.type));
            assertTrue(leaf.y >= 63.7 && leaf.y <= 70.5 && Math.hypot(leaf.x, leaf.z) <= 20, leaf.x + " " + leaf.y + " " + leaf.z);
            assertEquals(-0.021, leaf.yd, 1e-9);
            assertTrue(Math.hypot(leaf.xd, leaf.zd) > 0.03);
        }
    }

    @Test
    void rainHalvesTheLeaves() {
        world.level.raining = true;
        int leaves = gust();
        // Half of the 12 to 18 leaves allowed in clear weather, giving 6 to 9.
        assertTrue(leaves >= 6 && leaves <= 9, leaves + " leaves");
    }

    @Test
    void particleSettingMinimalShowsNoneAndDecreasedAboutHalf() {
        world.mc.options.particles().set(ParticleStatus.MINIMAL);
        // 5000 ticks is past the latest first gust that StartChecks allows, so a gust has been
        // due; with MINIMAL set, none may show.
        world.tick(5000);
        assertEquals(0, particles());
        world.mc.options.particles().set(ParticleStatus.DECREASED);
        // Reset so the four gusts under DECREASED start from a fresh delay instead of the timer
        // left from the MINIMAL run.
        LeafGustAmbience.reset();
        for (int i = 0; i < 4; i++) {
            gust();
        }
        // Four gusts of 12-18 attempts each: about half of them pass.
        assertTrue(particles() > 0 && particles() < 48, particles() + " leaves");
    }

    @Test
    void leavingTheForestEndsTheGustAndOutsideNoneComes() {
        world.ticksToGust(5000);
        Holder<Biome> plains = Holder.direct(new Biome(Biome.Precipitation.RAIN, EnvironmentAttributeMap.EMPTY));
        world.level.setBiome(100, 100, plains);
        // Forest floor all around, so only the plains under the camera keeps the leaves away.
        for (int x = 80; x <= 120; x++) {
            for (int z = 80; z <= 120; z++) {
                world.level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
            }
        }
        world.mc.player.setPos(100.5, 64, 100.5);
        int before = particles();
        world.tick(5000);
        // An equal count after 5000 ticks means no leaves were added once the camera stood on the
        // plains.
        assertEquals(before, particles());
    }

    @Test
    void aNewCameraWaitsAFreshDelay() {
        // Each stretch of 2370 ticks is under 2500; with the camera replaced between them, no
        // leaves appear in 4740 ticks, and then a gust must follow within 2500 more.
        world.tick(2370);
        world.mc.player = world.camera();
        world.tick(2370);
        assertEquals(0, particles());
        assertTrue(world.ticksToGust(2500) < 2500);
    }
}
