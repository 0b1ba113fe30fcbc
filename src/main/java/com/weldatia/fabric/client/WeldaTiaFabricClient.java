/*
 * Client-side startup for Fabric: it pairs three mod entity types with the renderers that draw
 * them, then hooks a leaf-gust ambience routine into the client tick loop.
 */
package com.weldatia.fabric.client;

import com.weldatia.client.ambience.LeafGustAmbience;
import com.weldatia.client.entity.OwlRenderer;
import com.weldatia.client.entity.SquirrelRenderer;
import com.weldatia.client.entity.WoodpeckerRenderer;
import com.weldatia.entity.OwlContent;
import com.weldatia.entity.SquirrelContent;
import com.weldatia.entity.WoodpeckerContent;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.renderer.entity.EntityRenderers;

public final class WeldaTiaFabricClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		// Each constructor reference is stored as a renderer factory, not called here.
		EntityRenderers.register(OwlContent.type(), OwlRenderer::new);
		EntityRenderers.register(SquirrelContent.type(), SquirrelRenderer::new);
		EntityRenderers.register(WoodpeckerContent.type(), WoodpeckerRenderer::new);
		// Runs once at the end of every client tick.
		ClientTickEvents.END_CLIENT_TICK.register(LeafGustAmbience::tick);
	}
}
