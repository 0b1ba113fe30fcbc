/*
 * Wires the client side of the mod: at construction it registers renderers for three entity types
 * on the mod bus, and hooks a per-tick ambience update onto the game bus.
 */
package com.weldatia.neoforge.client;

import com.weldatia.client.ambience.LeafGustAmbience;
import com.weldatia.client.entity.OwlRenderer;
import com.weldatia.client.entity.SquirrelRenderer;
import com.weldatia.client.entity.WoodpeckerRenderer;
import com.weldatia.neoforge.WeldaTiaNeoForge;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "weldatia", dist = Dist.CLIENT)
public final class WeldaTiaNeoForgeClient {
    public WeldaTiaNeoForgeClient(IEventBus modBus) {
        // The supplier get() calls run only when this event fires, after the entity types are
        // registered, so they resolve to registered types.
        modBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            event.registerEntityRenderer(
                    WeldaTiaNeoForge.OWL.get(),
                    OwlRenderer::new
            );
            event.registerEntityRenderer(
                    WeldaTiaNeoForge.SQUIRREL.get(),
                    SquirrelRenderer::new
            );
            event.registerEntityRenderer(
                    WeldaTiaNeoForge.WOODPECKER.get(),
                    WoodpeckerRenderer::new
            );
        });
        // Game-bus listener; the Post phase runs after each client tick, passing the shared client
        // instance.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> LeafGustAmbience.tick(Minecraft.getInstance()));
    }
}
