/*
 * Drives owls in forest levels built by Forest: perching and flying between perches, spawn rules,
 * perch choice, rests by day and night, sounds, slow falls, saved variants and client-side flight
 * easing. Most tests use the canopy layout, which is a log column at the origin and a leaf
 * platform to the east. An owl is spawned on top of the log and the level is ticked. A flight is
 * judged by the owl's x passing 3, and level.dark is set for the night cases.
 */
package com.weldatia.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonObject;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

class OwlTest {
    /**
     * Fills a flat rectangle at one height, with the bounds on x and z both inclusive.
     */
    private static void platform(Level level, int x0, int x1, int z0, int z1, int y, Block block) {
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++) level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 2);
    }

    /** A poplar perch at (0, 70, 0) and a leaf canopy at y 70 from x 5 to 12. */
    private static ServerLevel canopy() {
        ServerLevel level = Forest.level();
        Forest.column(level, 0, 0, 70, Blocks.POPLAR_LOG);
        platform(level, 5, 12, -6, 6, 70, Blocks.YELLOW_POPLAR_LEAVES);
        return level;
    }

    private static void tickUntilAway(ServerLevel level, Owl owl, int ticks) {
        // Stops early once the owl is east of x 3, off the origin perch and heading for the canopy
        // that starts at x 5; otherwise it runs for the full given number of ticks.
        for (int i = 0; i < ticks && owl.getX() < 3.0; i++) Forest.tick(level, 1);
    }

    @Test
    void perchedOwlFliesToAnotherPerchAndLands() {
        ServerLevel level = canopy();
        level.dark = true;
        // Spawned just above the top log at y 70.
        Owl owl = Forest.spawn(level, OwlContent.type(), 0, 71, 0);
        Forest.tick(level, 20);
        // After 20 ticks the owl must already be perched on the log.
        assertTrue(owl.isPerched());
        tickUntilAway(level, owl, 1200);
        // The extra 60 ticks give the owl time to land after leaving the log.
        Forest.tick(level, 60);
        assertTrue(owl.isPerched());
        assertTrue(owl.onGround());
        // y 71 is directly above the leaves at y 70, and the block beneath the owl must be those
        // leaves.
        assertEquals(71, owl.blockPosition().getY());
        assertTrue(level.getBlockState(owl.blockPosition().below()).is(Blocks.YELLOW_POPLAR_LEAVES));
    }

    @Test
    void spawnsOnlyOverLeavesOrLogsWithTwoAirBlocksInTheForest() {
        ServerLevel level = canopy();
        // Each change spoils one candidate: stone at y 72 leaves only one air block above (6, 71,
        // 0), column (7, 0) is moved into the plains biome, and water fills (9, 71, 0).
        level.setBlock(new BlockPos(6, 72, 0), Blocks.STONE.defaultBlockState(), 2);
        level.setBiome(7, 0, level.registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.PLAINS));
        level.setBlock(new BlockPos(9, 71, 0), Blocks.WATER.defaultBlockState(), 2);
        // A fixed seed keeps any random part of the spawn check repeatable.
        RandomSource random = RandomSource.create(1L);
        List<Boolean> spawns = Stream.of(new BlockPos(0, 71, 0), new BlockPos(5, 71, 0), new BlockPos(-3, 64, 0),
                new BlockPos(6, 71, 0), new BlockPos(7, 71, 0), new BlockPos(9, 71, 0)).map(pos -> SpawnPlacements
                .checkSpawnRules(OwlContent.type(), level, EntitySpawnReason.NATURAL, pos, random)).toList();
        // Only the log top and the open canopy spot pass; the grass spot at (-3, 64, 0) fails
        // because it has neither leaves nor a log beneath it.
        assertEquals(List.of(true, true, false, false, false, false), spawns);
    }

    @Test
    void skipsPerchesTooCloseTooHighOrOccupied() {
        ServerLevel level = Forest.level();
        level.dark = true;
        Forest.column(level, 0, 0, 70, Blocks.POPLAR_LOG);
        // Every other perch is ruled out: the spruce leaves two blocks away are too close, the
        // wide canopy sits at y 100, and each of the five logs six blocks off has a player
        // standing on it.
        level.setBlock(new BlockPos(2, 70, 0), Blocks.SPRUCE_LEAVES.defaultBlockState(), 2);
        platform(level, 4, 12, -12, 12, 100, Blocks.YELLOW_POPLAR_LEAVES);
        for (int[] c : new int[][] {{-6, 0}, {0, -6}, {0, 6}, {-6, 6}, {-6, -6}}) {
            Forest.column(level, c[0], c[1], 70, Blocks.POPLAR_LOG);
            Forest.player(level, c[0] + 0.5, 71.0, c[1] + 0.5);
        }
        Owl owl = Forest.spawn(level, OwlContent.type(), 0, 71, 0);
        // At night the owl leaves within 500 ticks elsewhere, so still being on its starting perch
        // after 1500 night ticks shows that no perch qualified.
        Forest.tick(level, 1500);
        assertEquals(new BlockPos(0, 71, 0), owl.blockPosition());
    }

    @Test
    void prefersPoplarToSpruce() {
        ServerLevel level = Forest.level();
        level.dark = true;
        Forest.column(level, 0, 0, 70, Blocks.POPLAR_LOG);
        // Spruce leaves lie east and red poplar leaves lie west, both at y 70 and mirrored in x
        // about the log, so only the leaf type separates them.
        platform(level, 4, 12, -4, 4, 70, Blocks.SPRUCE_LEAVES);
        platform(level, -12, -4, -4, 4, 70, Blocks.RED_POPLAR_LEAVES);
        Owl owl = Forest.spawn(level, OwlContent.type(), 0, 71, 0);
        // Ticks until the owl is 4 or more blocks from the log in either direction, then requires
        // that it went west to the poplar.
        for (int i = 0; i < 1200 && Math.abs(owl.getX()) < 4; i++) Forest.tick(level, 1);
        assertTrue(owl.getX() < -3);
    }

    @Test
    void restsLongByDayButIsDisturbedByANearPlayerOrWhenHurt() {
        ServerLevel level = canopy();
        Owl owl = Forest.spawn(level, OwlContent.type(), 0, 71, 0);
        // With nothing disturbing it, 1150 day ticks leave the owl on the log.
        Forest.tick(level, 1150);
        assertEquals(new BlockPos(0, 71, 0), owl.blockPosition());
        // A player one block east of the perch must drive the owl off within 200 ticks, far short
        // of a full day rest.
        Forest.player(level, 1.5, 71.0, 0.5);
        level.setBlock(new BlockPos(1, 70, 0), Blocks.STONE.defaultBlockState(), 2);
        tickUntilAway(level, owl, 200);
        assertTrue(owl.getX() > 3.0);

        // A fresh level, so the hurt case is not affected by the player placed above.
        ServerLevel other = canopy();
        Owl hurt = Forest.spawn(other, OwlContent.type(), 0, 71, 0);
        Forest.tick(other, 40);
        // The hit must be taken (hurtServer returns true), and the owl must then leave the perch
        // within 200 ticks.
        assertTrue(hurt.hurtServer(other, new DamageSource("generic"), 1.0F));
        tickUntilAway(other, hurt, 200);
        assertTrue(hurt.getX() > 3.0);
    }

    @Test
    void nightRestsAreShortAndHootWhileDaysCallQuietly() {
        ServerLevel night = canopy();
        night.dark = true;
        Owl owl = Forest.spawn(night, OwlContent.type(), 0, 71, 0);
        // At night the owl leaves within 500 ticks, much sooner than the day rest above.
        tickUntilAway(night, owl, 500);
        assertTrue(owl.getX() > 3.0);
        // Over 30000 night ticks the owl hoots and never makes its ambient call; over 60000 day
        // ticks it makes ambient calls and never hoots.
        Forest.tick(night, 30000);
        assertTrue(Forest.sounds(night, OwlContent.HOOT) > 0);
        assertEquals(0, Forest.sounds(night, OwlContent.AMBIENT));

        ServerLevel day = canopy();
        Forest.spawn(day, OwlContent.type(), 0, 71, 0);
        Forest.tick(day, 60000);
        assertTrue(Forest.sounds(day, OwlContent.AMBIENT) > 0);
        assertEquals(0, Forest.sounds(day, OwlContent.HOOT));
    }

    @Test
    void fallsSlowlyAndUnhurt() {
        ServerLevel level = Forest.level();
        Owl owl = Forest.spawn(level, OwlContent.type(), 0, 90, 0);
        Forest.tick(level, 1);
        // Expected first-tick vertical speed: -0.08 x 0.98 x 0.6 = -0.04704.
        assertEquals(-0.08 * 0.98 * 0.6, owl.getDeltaMovement().y, 1.0E-6);
        Forest.tick(level, 400);
        assertTrue(owl.onGround());
        // After falling from y 90, the owl's health is still 8.
        assertEquals(8.0F, owl.getHealth());
    }

    @Test
    void variantRollsAndLoadsWhileAMissingOneReadsRussetAndPerchingIsDropped() {
        // The samples pin the band edges: 69 gives RUSSET, 70 and 94 give BROWN, and 95 gives
        // PALE.
        assertEquals(List.of(OwlVariant.RUSSET, OwlVariant.BROWN, OwlVariant.BROWN, OwlVariant.PALE),
                Stream.of(69, 70, 94, 95).map(OwlVariant::fromRoll).toList());
        ServerLevel level = Forest.level();
        Owl owl = Forest.spawn(level, OwlContent.type(), 0, 64, 0);
        owl.setVariant(OwlVariant.PALE);
        // Perched is set both before saving and on the fresh owl before loading, so the
        // assertFalse below shows that load clears it.
        owl.setPerched(true);
        JsonObject saved = new JsonObject();
        owl.saveWithoutId(new ValueOutput(saved));
        Owl loaded = OwlContent.type().create(level, EntitySpawnReason.NATURAL);
        loaded.setPerched(true);
        loaded.load(new ValueInput(saved));
        assertEquals(OwlVariant.PALE, loaded.getVariant());
        assertFalse(loaded.isPerched());
        // With the variant key removed, load must fall back to RUSSET instead of keeping PALE.
        saved.remove("variant");
        loaded.load(new ValueInput(saved));
        assertEquals(OwlVariant.RUSSET, loaded.getVariant());
        // Natural spawns roll the variant, each creature on its own random seed from the level.
        List<OwlVariant> rolled = Stream.generate(() -> Forest.spawn(level, OwlContent.type(), 0, 64, 0).getVariant())
                .limit(48).distinct().toList();
        // The 48 spawns must produce more than one distinct variant, and every one of them must be
        // a member of the enum.
        assertTrue(rolled.size() > 1 && List.of(OwlVariant.values()).containsAll(rolled), rolled.toString());
    }

    @Test
    void clientEasesFlightTowardPerched() {
        ClientLevel level = Forest.client();
        Owl owl = OwlContent.type().create(level, EntitySpawnReason.NATURAL);
        // Perched is set on a client-side owl, which then ticks twice.
        owl.setPerched(true);
        owl.tick();
        owl.tick();
        // The values fit an amount easing from 1 by a factor of 0.8 per tick, giving 0.8 and then
        // 0.64. A partial tick of 0.5 reads halfway between those two, at 0.72.
        assertEquals(0.64F, owl.getFlightAmount(1.0F), 1.0E-4F);
        assertEquals(0.72F, owl.getFlightAmount(0.5F), 1.0E-4F);
    }
}
