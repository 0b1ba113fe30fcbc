// Plain stand-in for Minecraft's Minecraft: the client with its level, player, options and particles.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    /** The local player; the camera follows it. */
    public Player player;
    public boolean paused;
    public final Options options = new Options();
    public final ParticleEngine particleEngine = new ParticleEngine();
    /** Stand-in only: what the loader runs at the end of every tick. */
    public final List<Consumer<Minecraft>> endTickHooks = new ArrayList<>();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Entity getCameraEntity() {
        return player;
    }

    public boolean isPaused() {
        return paused;
    }

    /** One client tick: the world's own work is not modelled, then the end-of-tick hooks run. */
    public void tick() {
        for (Consumer<Minecraft> hook : endTickHooks) {
            hook.accept(this);
        }
    }
}
