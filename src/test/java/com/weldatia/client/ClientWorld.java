package com.weldatia.client;

import java.lang.reflect.Field;

import com.weldatia.StartChecks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import standin.Launcher;

/** A started client with a grass floor at y 63 in the Dappled Forest and a camera standing on it. */
public final class ClientWorld {
    public final Minecraft mc = Minecraft.getInstance();
    public final ClientLevel level;

    public ClientWorld(String loader) {
        RegistryAccess access = Launcher.start(loader, true);
        level = new ClientLevel(access, StartChecks.dappledForest(access));
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
            }
        }
        mc.level = level;
        mc.player = camera();
        mc.particleEngine.particles.clear();
        mc.options.particles().set(ParticleStatus.ALL);
    }

    public Player camera() {
        Player player = new Player(level);
        player.setPos(0.5, 64, 0.5);
        return player;
    }

    /** Client ticks until a gust has begun (at most max ticks); the ticks taken. */
    public int ticksToGust(int max) {
        int ticks = 0;
        while (mc.particleEngine.particles.isEmpty() && ticks < max) {
            mc.tick();
            ticks++;
        }
        return ticks;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            mc.tick();
        }
    }

    /** Stands in for the server syncing one of the entity's synched values to the client. */
    @SuppressWarnings("unchecked")
    public static <T> void sync(Entity entity, String accessor, T value) throws ReflectiveOperationException {
        Field id = entity.getClass().getDeclaredField(accessor);
        Field data = Entity.class.getDeclaredField("entityData");
        id.setAccessible(true);
        data.setAccessible(true);
        ((SynchedEntityData) data.get(entity)).set((EntityDataAccessor<T>) id.get(null), value);
    }
}
