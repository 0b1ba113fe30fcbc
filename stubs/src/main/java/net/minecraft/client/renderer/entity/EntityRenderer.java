// Plain stand-in for Minecraft's EntityRenderer: extracts a render state from an entity.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S> {
    public abstract S createRenderState();

    public abstract void extractRenderState(T entity, S state, float partialTick);

    public abstract Identifier getTextureLocation(S state);

    /** Stand-in for drawing one frame: extracts a fresh state, poses the model, returns the state. */
    public abstract S render(T entity, float partialTick);
}
