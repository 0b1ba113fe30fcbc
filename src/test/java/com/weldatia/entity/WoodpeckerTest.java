/*
 * Tests the woodpecker entity in server levels built by the Forest helpers. grove() stands eight
 * poplar trunks around the origin, and clinging() ticks a newly spawned bird until it reports a
 * contact face. The tests then tick the level and check several behaviours: where the bird clings
 * and how it taps, with events, particles and sounds; spawn placement rules; fleeing from a nearby
 * player or from damage; moving to another trunk; staying silent in darkness and rain; and saving
 * and loading. A bare client-side bird is also ticked to check its eased wing, cling and tap-age
 * values.
 */
package com.weldatia.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonObject;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class WoodpeckerTest {
    /** Poplar trunks from y 64 to 75 on a grid around the origin. */
    private static ServerLevel grove() {
        ServerLevel level = Forest.level();
        // x and z each take -4, 0 and 4, and the centre is skipped. That leaves eight trunks four
        // blocks apart, with the origin open for the bird to spawn in.
        for (int x = -4; x <= 4; x += 4)
            for (int z = -4; z <= 4; z += 4)
                if (x != 0 || z != 0) Forest.column(level, x, z, 75, Blocks.POPLAR_LOG);
        return level;
    }

    private static Woodpecker clinging(ServerLevel level) {
        Woodpecker bird = Forest.spawn(level, WoodpeckerContent.type(), 0, 64, 0);
        // Ticks one at a time, up to 2000 ticks, until the bird clings. The assert fails the
        // calling test if it never lands, so callers can rely on contactFace() being non-null.
        for (int i = 0; i < 2000 && bird.contactFace() == null; i++) Forest.tick(level, 1);
        assertNotNull(bird.contactFace());
        return bird;
    }

    @Test
    void fliesToATrunkClingsAndTaps() {
        ServerLevel level = grove();
        Woodpecker bird = Forest.spawn(level, WoodpeckerContent.type(), 0, 64, 0);
        // Stops at the first entity event the level records, which must be event 62 from this
        // bird. No other entity event may come before it.
        for (int i = 0; i < 2000 && level.entityEvents.isEmpty(); i++) Forest.tick(level, 1);
        assertEquals(new Level.EntityEvent(bird, (byte) 62), level.entityEvents.get(0));
        assertNotNull(bird.contactFace());
        assertTrue(bird.isNoGravity());
        // The trunk log is one step against the contact face from the bird's block, so the face
        // points from the trunk toward the bird.
        BlockPos log = bird.blockPosition().relative(bird.contactFace().getOpposite());
        assertTrue(level.getBlockState(log).is(Blocks.POPLAR_LOG));
        // The horizontal distance from the log's centre must be half a block, plus half the bird's
        // width, plus 0.014. For example, a width of 0.4 gives 0.5 + 0.2 + 0.014 = 0.714.
        assertEquals(0.5 + bird.getBbWidth() / 2.0 + 0.014, Math.abs(new Vec3(bird.getX() - log.getX() - 0.5, 0, bird.getZ() - log.getZ() - 0.5).length()), 1.0E-6);
        assertTrue(level.particles.get(level.particles.size() - 1).type() instanceof BlockParticleOption);
        assertEquals(1, Forest.sounds(level, WoodpeckerContent.TAP));
    }

    @Test
    void spawnsFromSpawnersAnywhereElseOnOpenCanopyOrAtTheGroundSurface() {
        ServerLevel level = grove();
        // Leaves at (1, 70, 1) and (1, 72, 1) put a leaf block directly over (1, 71, 1). The leaf
        // at (2, 70, 2) has nothing above it.
        level.setBlock(new BlockPos(1, 70, 1), Blocks.RED_POPLAR_LEAVES.defaultBlockState(), 2);
        level.setBlock(new BlockPos(1, 72, 1), Blocks.RED_POPLAR_LEAVES.defaultBlockState(), 2);
        level.setBlock(new BlockPos(2, 70, 2), Blocks.RED_POPLAR_LEAVES.defaultBlockState(), 2);
        level.setBiome(-1, -1, level.registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.PLAINS));
        RandomSource random = RandomSource.create(1L);
        List<Boolean> natural = Stream.of(new BlockPos(4, 76, 4), new BlockPos(2, 71, 2), new BlockPos(1, 71, 1),
                new BlockPos(3, 64, 3), new BlockPos(3, 66, 3), new BlockPos(-1, 64, -1), new BlockPos(4, 70, 4))
                .map(pos -> SpawnPlacements.checkSpawnRules(WoodpeckerContent.type(), level, EntitySpawnReason.NATURAL, pos, random)).toList();
        // Expected results, in probe order: on top of the (4, 4) trunk yes; on the open leaf yes;
        // under the leaf at y 72 no; at y 64 yes; at y 66 no; in the plains column no; inside the
        // trunk at y 70 no.
        assertEquals(List.of(true, true, false, true, false, false, false), natural);
        // The in-trunk position refused for natural spawns is accepted with the SPAWNER reason.
        assertTrue(SpawnPlacements.checkSpawnRules(WoodpeckerContent.type(), level, EntitySpawnReason.SPAWNER, new BlockPos(4, 70, 4), random));
    }

    @Test
    void fleesWhenAWatchedPlayerComesCloseOrWhenHurt() {
        ServerLevel level = grove();
        Woodpecker bird = clinging(level);
        // The player stands two blocks out along the contact face, one block lower, and has
        // gravity off so it stays there for the tick.
        Vec3 away = bird.position().add(bird.contactFace().getStepX() * 2.0, 0.0, bird.contactFace().getStepZ() * 2.0);
        Forest.player(level, away.x, away.y - 1.0, away.z).setNoGravity(true);
        Forest.tick(level, 1);
        assertNull(bird.contactFace());
        assertTrue(bird.alert());
        assertEquals(1, Forest.sounds(level, WoodpeckerContent.ALERT));

        // A separate level gives the damage case its own freshly clinging bird, untouched by the
        // player above.
        ServerLevel other = grove();
        Woodpecker hurt = clinging(other);
        assertTrue(hurt.hurtServer(other, new DamageSource("generic"), 1.0F));
        // hurtServer drops the cling and restores gravity at once. The alert flag is checked only
        // after the next tick.
        assertNull(hurt.contactFace());
        assertFalse(hurt.isNoGravity());
        Forest.tick(other, 1);
        assertTrue(hurt.alert());
    }

    @Test
    void afterDepartingPicksAnotherTrunk() {
        ServerLevel level = grove();
        Woodpecker bird = clinging(level);
        // The trunk is compared only by its column (y set to 0), so moving along the same trunk
        // does not count as a new one.
        BlockPos first = bird.blockPosition().relative(bird.contactFace().getOpposite()).atY(0);
        // Waits up to 3000 ticks for the bird to let go, then up to 3000 more for it to cling
        // again.
        for (int i = 0; i < 3000 && bird.contactFace() != null; i++) Forest.tick(level, 1);
        for (int i = 0; i < 3000 && bird.contactFace() == null; i++) Forest.tick(level, 1);
        assertNotEquals(first, bird.blockPosition().relative(bird.contactFace().getOpposite()).atY(0));
    }

    @Test
    void restsQuietlyAtNightAndInRain() {
        // Pass 0 makes the level dark and pass 1 makes it rain, each in a fresh grove.
        for (int weather = 0; weather < 2; weather++) {
            ServerLevel level = grove();
            level.dark = weather == 0;
            level.raining = weather == 1;
            clinging(level);
            // In both passes, 170 ticks after landing must produce no tap sound.
            Forest.tick(level, 170);
            assertEquals(0, Forest.sounds(level, WoodpeckerContent.TAP));
        }
    }

    @Test
    void variantAndLoadingDropClingAndAlert() {
        ServerLevel level = Forest.level();
        Woodpecker bird = Forest.spawn(level, WoodpeckerContent.type(), 0, 64, 0);
        // Cling and alert are set by hand so the load below can show that both are dropped.
        bird.attach(Direction.NORTH);
        bird.setAlert(true);
        JsonObject saved = new JsonObject();
        bird.saveWithoutId(new ValueOutput(saved));
        Woodpecker loaded = WoodpeckerContent.type().create(level, EntitySpawnReason.NATURAL);
        // The variant survives the round trip, while cling, alert and no-gravity come back
        // cleared.
        loaded.load(new ValueInput(saved));
        assertEquals(bird.variant(), loaded.variant());
        assertNull(loaded.contactFace());
        assertFalse(loaded.alert());
        assertFalse(loaded.isNoGravity());
        // With the variant key removed, loading gives RED_CAPPED.
        saved.remove("variant");
        loaded.load(new ValueInput(saved));
        assertEquals(WoodpeckerVariant.RED_CAPPED, loaded.variant());
        // Natural spawns roll the variant, each creature on its own random seed from the level.
        List<WoodpeckerVariant> rolled = Stream.generate(() -> Forest.spawn(level, WoodpeckerContent.type(), 0, 64, 0).variant())
                .limit(48).distinct().toList();
        // Forty-eight natural spawns must roll more than one distinct variant, and every one must
        // be a declared WoodpeckerVariant.
        assertTrue(rolled.size() > 1 && List.of(WoodpeckerVariant.values()).containsAll(rolled), rolled.toString());
    }

    @Test
    void clientEasesWingsClingAndTapAge() {
        ClientLevel level = Forest.client();
        Woodpecker bird = WoodpeckerContent.type().create(level, EntitySpawnReason.NATURAL);
        bird.approach(new Vec3(0.1, 0.0, 0.0));
        bird.tick();
        // After one tick of approach at 0.1, wings(1) equals 0.42 × 0.42 = 0.1764.
        assertEquals(0.42F * 0.42F, bird.wings(1.0F), 1.0E-4F);
        bird.attach(Direction.EAST);
        bird.handleEntityEvent((byte) 62);
        bird.tick();
        // One tick after attaching and receiving event 62, cling(1) reaches 0.52 and wings(1)
        // becomes 0.1764 × 0.58 ≈ 0.1023.
        assertEquals(0.52F, bird.cling(1.0F), 1.0E-4F);
        assertEquals(0.1764F * 0.58F, bird.wings(1.0F), 1.0E-4F);
        assertEquals(0.5F, bird.tapAge(0.5F), 1.0E-4F);
        for (int i = 0; i < 30; i++) bird.tick();
        // Thirty ticks later, tapAge(0) reads 19, fewer than the ticks that have passed.
        assertEquals(19.0F, bird.tapAge(0.0F), 1.0E-4F);
    }
}
