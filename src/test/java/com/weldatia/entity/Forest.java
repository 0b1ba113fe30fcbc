/*
 * Shared fixture for the entity tests: it starts the game, builds server and client levels over
 * the Dappled Forest biome, places blocks, spawns creatures and players, and advances time.
 * level() lays grass over x and z from -24 to 23, so creatures spawned at y 64 stand on it. tick
 * is how the tests move time: it advances the level's clock before ticking the entities. sounds
 * reads back what the level has recorded, so tests can count calls of one sound.
 */
package com.weldatia.entity;

import java.util.List;

import com.weldatia.content.HollowPoplarContent;
import com.weldatia.content.HollowPoplarLogBlock;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import standin.Launcher;

/** The host's part for the entity tests: a Dappled Forest floor (grass at y 63) and the game tick. */
final class Forest {
    private Forest() {}

    static ServerLevel level() {
        // Each call builds a new ServerLevel, so a test that calls it twice gets two independent
        // worlds.
        RegistryAccess access = Launcher.start("fabric", false);
        ServerLevel level = new ServerLevel(access, access.lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.DAPPLED_FOREST));
        for (int x = -24; x < 24; x++)
            for (int z = -24; z < 24; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
        return level;
    }

    /**
     * A client level over the same biome, used for the client-side easing checks; no blocks are
     * placed in it.
     */
    static ClientLevel client() {
        RegistryAccess access = Launcher.start("fabric", false);
        return new ClientLevel(access, access.lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.DAPPLED_FOREST));
    }

    /** Upright blocks from y 64 to top, inclusive. */
    static void column(Level level, int x, int z, int top, Block block) {
        for (int y = 64; y <= top; y++) level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 2);
    }

    /** Stone walls two high around the square of the radius given about the origin. */
    static void pen(Level level, int radius) {
        // For each a along the edge, the four positions cover the walls at z = -radius, z =
        // radius, x = -radius and x = radius, and corners are set twice. For example, radius 2
        // puts walls on x = ±2 and z = ±2 and leaves a 3-by-3 floor inside.
        for (int a = -radius; a <= radius; a++)
            for (int y = 64; y <= 65; y++)
                for (BlockPos pos : List.of(new BlockPos(a, y, -radius), new BlockPos(a, y, radius), new BlockPos(-radius, y, a), new BlockPos(radius, y, a)))
                    level.setBlock(pos, Blocks.STONE.defaultBlockState(), 2);
    }

    static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, int x, int y, int z) {
        // Uses the NATURAL spawn reason; the variant tests rely on this so that spawned creatures
        // roll their variant.
        return type.spawn(level, new BlockPos(x, y, z), EntitySpawnReason.NATURAL);
    }

    static Player player(Level level, double x, double y, double z) {
        // The player is added to the level's entities, so tick visits it as well.
        Player player = new Player(level);
        player.setPos(x, y, z);
        level.addFreshEntity(player);
        return player;
    }

    static BlockState hollow(HollowPoplarLogBlock.Orientation orientation) {
        // The registered hollow log's default state with only the orientation changed.
        return BuiltInRegistries.BLOCK.getValue(HollowPoplarContent.ID).defaultBlockState()
                .setValue(HollowPoplarLogBlock.ORIENTATION, orientation);
    }

    static BlockState fallen(String color) {
        // Builds the ID from a colour word in the weldatia namespace; for example "red" gives
        // weldatia:red_fallen_leaves.
        return BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("weldatia", color + "_fallen_leaves")).defaultBlockState();
    }

    static long sounds(Level level, SoundEvent sound) {
        // Counts the recorded plays of one sound, comparing the sound objects by identity.
        return level.sounds.stream().filter(s -> s.sound() == sound).count();
    }

    /** As the game does: the clock advances, then every entity ticks. */
    static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The clock moves first, so every entity ticked afterwards sees the new game time.
            level.gameTime++;
            // Iterates over a copy, so entities can be added or removed during the loop; entities
            // added this way are first ticked on the next tick.
            for (Entity entity : List.copyOf(level.entities)) entity.tick();
        }
    }
}
