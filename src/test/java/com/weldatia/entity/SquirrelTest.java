/*
 * Drives squirrels in Forest levels through climbing and resting on a trunk, spawn rules, and
 * saving variant and activity. It also covers fleeing or sleeping in a hollow log, sheltering from
 * rain, foraging in leaf litter, losing the trunk mid-climb, alert sounds and client-side easing.
 * withHollow builds a pen around a hollow log. reachesHollow ticks one step at a time until
 * inHollow sees the squirrel seated at the hollow's entrance. Random outcomes are handled by
 * retrying with the level's random advanced by different numbers of draws.
 */
package com.weldatia.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.weldatia.content.HollowPoplarLogBlock.Orientation;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SquirrelTest {
    @Test
    void climbsTheTrunkBesideItAndRestsAtTheTop() {
        ServerLevel level = Forest.level();
        level.dark = true;
        // A trunk one block east of the spawn point, running from y 64 to y 69.
        Forest.column(level, 1, 0, 69, Blocks.POPLAR_LOG);
        Squirrel squirrel = Forest.spawn(level, SquirrelContent.type(), 0, 64, 0);
        Forest.tick(level, 120);
        assertEquals(Squirrel.Activity.TREE_REST, squirrel.getActivity());
        // The top log is at y 69, and the rest height must lie within 0.2 of 69.05 with gravity
        // switched off.
        assertEquals(69.05, squirrel.getY(), 0.2);
        assertTrue(squirrel.isNoGravity());
    }

    @Test
    void spawnsOnForestGroundInDryLitAirUnlessASpawnerIgnoresLight() {
        ServerLevel level = Forest.level();
        RandomSource random = RandomSource.create(1L);
        // Each of x 1 to 4 spoils one condition: stone replaces the grass under x 1, water fills x
        // 2 at spawn height, x 3 is moved into the plains biome, and stone at y 70 roofs over x 4.
        level.setBlock(new BlockPos(1, 63, 0), Blocks.STONE.defaultBlockState(), 2);
        level.setBlock(new BlockPos(2, 64, 0), Blocks.WATER.defaultBlockState(), 2);
        level.setBiome(3, 0, level.registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.PLAINS));
        level.setBlock(new BlockPos(4, 70, 0), Blocks.STONE.defaultBlockState(), 2);
        List<Boolean> natural = Stream.of(0, 1, 2, 3, 4).map(x -> SpawnPlacements.checkSpawnRules(SquirrelContent.type(),
                level, EntitySpawnReason.NATURAL, new BlockPos(x, 64, 0), random)).toList();
        assertEquals(List.of(true, false, false, false, false), natural);
        // Only the roofed spot is tried again with the SPAWNER reason, and there it must pass.
        assertTrue(SpawnPlacements.checkSpawnRules(SquirrelContent.type(), level, EntitySpawnReason.SPAWNER, new BlockPos(4, 64, 0), random));
    }

    @Test
    void variantRollsAndLoadsWhileAMissingOneReadsRussetAndClimbingIsDropped() {
        // The samples pin the band edges: 54 gives RUSSET, 55 and 89 give BROWN, and 90 gives
        // GREY.
        assertEquals(List.of(SquirrelVariant.RUSSET, SquirrelVariant.BROWN, SquirrelVariant.BROWN, SquirrelVariant.GREY),
                Stream.of(54, 55, 89, 90).map(SquirrelVariant::fromRoll).toList());
        ServerLevel level = Forest.level();
        Squirrel squirrel = Forest.spawn(level, SquirrelContent.type(), 0, 64, 0);
        squirrel.setVariant(SquirrelVariant.GREY);
        // No gravity and CLIMBING are set before saving; after loading both are gone and the
        // activity reads SITTING.
        squirrel.setNoGravity(true);
        squirrel.setActivity(Squirrel.Activity.CLIMBING);
        JsonObject saved = new JsonObject();
        squirrel.saveWithoutId(new ValueOutput(saved));
        Squirrel loaded = SquirrelContent.type().create(level, EntitySpawnReason.NATURAL);
        loaded.load(new ValueInput(saved));
        assertEquals(SquirrelVariant.GREY, loaded.getVariant());
        assertFalse(loaded.isNoGravity());
        assertEquals(Squirrel.Activity.SITTING, loaded.getActivity());
        saved.remove("variant");
        // BROWN is set just before loading, so a result of RUSSET can only come from the fallback
        // for a missing key.
        loaded.setVariant(SquirrelVariant.BROWN);
        loaded.load(new ValueInput(saved));
        assertEquals(SquirrelVariant.RUSSET, loaded.getVariant());
        // Natural spawns roll the variant, each creature on its own random seed from the level.
        List<SquirrelVariant> rolled = Stream.generate(() -> Forest.spawn(level, SquirrelContent.type(), 0, 64, 0).getVariant())
                .limit(48).distinct().toList();
        // The 48 natural spawns must give more than one distinct variant, and all of them must be
        // valid.
        assertTrue(rolled.size() > 1 && List.of(SquirrelVariant.values()).containsAll(rolled), rolled.toString());
    }

    /** A pen with a hollow in its east wall at (2, 64, 0), opening west to its entrance (1, 64, 0). */
    private static ServerLevel withHollow() {
        ServerLevel level = Forest.level();
        Forest.pen(level, 2);
        // Y_WEST stands the log upright with its cavity facing west toward (1, 64, 0); the hollow
        // replaces one block of the pen's east wall at x 2.
        level.setBlock(new BlockPos(2, 64, 0), Forest.hollow(Orientation.Y_WEST), 2);
        return level;
    }

    private static boolean inHollow(Squirrel squirrel) {
        // Counts as inside when the squirrel is seated within the square root of 0.22, about 0.47
        // blocks, of the entrance centre (1.5, 64, 0.5).
        return squirrel.distanceToSqr(1.5, 64.0, 0.5) < 0.22 && squirrel.getActivity() == Squirrel.Activity.SITTING;
    }

    private static boolean reachesHollow(ServerLevel level, Squirrel squirrel, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Checks after every single tick, so an early arrival returns true at once.
            Forest.tick(level, 1);
            if (inHollow(squirrel)) return true;
        }
        return false;
    }

    /** Fleeing takes two alerts in three, the night hollow one night in two: up to four squirrels try. */
    @Test
    void freshAlertWithAPlayerNearAndNightBothSendItIntoAHollow() {
        boolean fled = false, slept = false;
        // Round i discards i values from each level's random before spawning, so each round rolls
        // differently. Going by the odds stated above, all four flee tries fail about 1 time in 81
        // and all four sleep tries about 1 time in 16.
        for (int i = 0; i < 4 && !(fled && slept); i++) {
            ServerLevel level = withHollow();
            for (int skip = 0; skip < i; skip++) level.getRandom().nextLong();
            Squirrel squirrel = Forest.spawn(level, SquirrelContent.type(), 0, 64, 0);
            // The player stands outside the pen's west wall, on the side opposite the hollow.
            Forest.player(level, -3.5, 64.0, 0.5);
            // The hit from a player must be taken, and fleeing counts only if the squirrel reaches
            // the hollow within 60 ticks and is still alert.
            assertTrue(squirrel.hurtServer(level, new DamageSource("player"), 1.0F));
            fled |= reachesHollow(level, squirrel, 60) && squirrel.isAlert();

            ServerLevel night = withHollow();
            night.dark = true;
            for (int skip = 0; skip < i; skip++) night.getRandom().nextLong();
            Squirrel sleeper = Forest.spawn(night, SquirrelContent.type(), 0, 64, 0);
            // The night sleeper is never hurt, and it must reach the hollow within 300 ticks
            // without being alert.
            slept |= reachesHollow(night, sleeper, 300) && !sleeper.isAlert();
        }
        assertTrue(fled);
        assertTrue(slept);
    }

    /** With no tree or hollow near, a squirrel hurt at night runs from the player as by day. */
    @Test
    void alertSquirrelAtNightFleesOnTheGround() {
        ServerLevel level = Forest.level();
        level.dark = true;
        Squirrel squirrel = Forest.spawn(level, SquirrelContent.type(), 0, 64, 0);
        // The player stands about three blocks west of the squirrel.
        Player player = Forest.player(level, -2.5, 64.0, 0.5);
        assertTrue(squirrel.hurtServer(level, new DamageSource("player"), 1.0F));
        Forest.tick(level, 40);
        // Within 40 ticks the squirrel must be more than 8 blocks from the player, compared as a
        // squared distance of 64.
        assertTrue(squirrel.distanceToSqr(player) > 8.0 * 8.0);
    }

    /** A rain rest lasts at least 200 ticks; the rain stopping 30 ticks in ends it by the check 40 ticks in. */
    @Test
    void rainShelterEndsSoonAfterTheRainStops() {
        ServerLevel level = withHollow();
        // Rain is switched on, and the squirrel gets up to 3000 ticks to reach shelter.
        level.raining = true;
        Squirrel squirrel = Forest.spawn(level, SquirrelContent.type(), 0, 64, 0);
        assertTrue(reachesHollow(level, squirrel, 3000));
        // The squirrel must stay seated for each of the first 30 ticks while the rain is still
        // falling.
        for (int i = 0; i < 30; i++) {
            Forest.tick(level, 1);
            assertTrue(inHollow(squirrel));
        }
        level.raining = false;
        boolean left = false;
        // The 40-tick check falls 10 ticks after the rain stops here; the loop allows up to 160
        // ticks for the squirrel to leave.
        for (int i = 0; i < 160 && !left; i++) {
            Forest.tick(level, 1);
            left = !inHollow(squirrel);
        }
        assertTrue(left);
    }

    @Test
    void foragesValidGroundWithRustlesOfItsLeaves() {
        ServerLevel level = Forest.level();
        // Leaf litter covers x and z from -3 to 3, which is exactly the open floor inside the
        // radius-4 pen.
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++) level.setBlock(new BlockPos(x, 64, z), Blocks.LEAF_LITTER.defaultBlockState(), 2);
        Forest.pen(level, 4);
        Squirrel squirrel = Forest.spawn(level, SquirrelContent.type(), 0, 64, 0);
        // Ticks until the first particle appears, for at most 5000 ticks.
        for (int i = 0; i < 5000 && level.particles.isEmpty(); i++) Forest.tick(level, 1);
        assertEquals(Squirrel.Activity.FORAGING, squirrel.getActivity());
        // The first particle carries the leaf-litter block state, which ties the rustle to the
        // block being foraged.
        assertEquals(Blocks.LEAF_LITTER.defaultBlockState(), ((BlockParticleOption) level.particles.get(0).type()).state());

        BlockPos spot = squirrel.blockPosition();
        // A target on the squirrel's own block, holding that block's current state and its
        // bottom-centre point.
        var target = new SquirrelForaging.Target(spot, level.getBlockState(spot), Vec3.atBottomCenterOf(spot));
        assertTrue(SquirrelForaging.valid(squirrel, target));
        // The stored target still records leaf litter, and after the block is swapped to red
        // fallen leaves it no longer validates.
        level.setBlock(spot, Forest.fallen("red"), 2);
        assertFalse(SquirrelForaging.valid(squirrel, target));
        // A fresh target on the red fallen leaves rustles with the red poplar leaf particle type.
        SquirrelForaging.rustle(level, squirrel, new SquirrelForaging.Target(spot, level.getBlockState(spot), Vec3.atBottomCenterOf(spot)));
        assertEquals(ParticleTypes.RED_POPLAR_LEAVES, level.particles.get(level.particles.size() - 1).type());
        // Water beneath the spot makes even a freshly built target invalid.
        level.setBlock(spot.below(), Blocks.WATER.defaultBlockState(), 2);
        assertFalse(SquirrelForaging.valid(squirrel, new SquirrelForaging.Target(spot, level.getBlockState(spot), Vec3.atBottomCenterOf(spot))));
    }

    @Test
    void climbStopsAndGravityReturnsWhenTheTrunkIsGone() {
        ServerLevel level = Forest.level();
        level.dark = true;
        Forest.column(level, 1, 0, 69, Blocks.POPLAR_LOG);
        Squirrel squirrel = Forest.spawn(level, SquirrelContent.type(), 0, 64, 0);
        // Ticks until the squirrel reaches y 66 or above, which is mid-climb, for at most 100
        // ticks.
        for (int i = 0; i < 100 && squirrel.getY() < 66; i++) Forest.tick(level, 1);
        assertEquals(Squirrel.Activity.CLIMBING, squirrel.getActivity());
        // Replaces the whole trunk with air while the squirrel is still climbing.
        Forest.column(level, 1, 0, 69, Blocks.AIR);
        // One tick is enough for gravity to return and for the activity to drop to SITTING; 30
        // more ticks bring the squirrel down onto the grass.
        Forest.tick(level, 1);
        assertFalse(squirrel.isNoGravity());
        assertEquals(Squirrel.Activity.SITTING, squirrel.getActivity());
        Forest.tick(level, 30);
        assertTrue(squirrel.onGround());
    }

    @Test
    void alertSoundsAtMostEvery200TicksAndNeverInTheDark() {
        ServerLevel level = Forest.level();
        Squirrel squirrel = Forest.spawn(level, SquirrelContent.type(), 0, 64, 0);
        // An alert straight after the first adds no sound, nor does one 199 ticks later; the alert
        // at 200 ticks adds the second sound.
        squirrel.alert();
        squirrel.alert();
        Forest.tick(level, 199);
        squirrel.alert();
        assertEquals(1, Forest.sounds(level, SquirrelContent.ALERT));
        Forest.tick(level, 1);
        squirrel.alert();
        assertEquals(2, Forest.sounds(level, SquirrelContent.ALERT));
        // In the dark, an alert 200 ticks later still makes no sound, yet the squirrel is alert.
        level.dark = true;
        Forest.tick(level, 200);
        squirrel.alert();
        assertEquals(2, Forest.sounds(level, SquirrelContent.ALERT));
        assertTrue(squirrel.isAlert());
    }

    @Test
    void clientEasesTreeSittingAndForageAmounts() {
        ClientLevel level = Forest.client();
        Squirrel squirrel = SquirrelContent.type().create(level, EntitySpawnReason.NATURAL);
        // The values fit the tree and sitting amounts easing toward 1 by a fifth of the gap each
        // tick: 0.2, then 0.36, then 0.488. Reading at partial 0 gives the previous tick's 0.36.
        squirrel.setActivity(Squirrel.Activity.TREE_REST);
        for (int i = 0; i < 3; i++) squirrel.tick();
        assertEquals(0.488F, squirrel.getTreeAmount(1.0F), 1.0E-4F);
        assertEquals(0.36F, squirrel.getSittingAmount(0.0F), 1.0E-4F);
        // On switching to FORAGING, the tree amount loses a fifth (0.488 x 0.8 = 0.3904). The
        // forage amount rises from 0 to 0.3 and reads 0.15 halfway through the tick.
        squirrel.setActivity(Squirrel.Activity.FORAGING);
        squirrel.tick();
        assertEquals(0.3904F, squirrel.getTreeAmount(1.0F), 1.0E-4F);
        assertEquals(0.3F, squirrel.getForageAmount(1.0F), 1.0E-4F);
        assertEquals(0.15F, squirrel.getForageAmount(0.5F), 1.0E-4F);
    }
}
