package com.weldatia.client.entity;

import com.weldatia.entity.OwlVariant;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class OwlRenderState extends LivingEntityRenderState {
    /**
     * Defaults to RUSSET so the texture lookup by ordinal has a valid index even before any
     * extraction has run.
     */
    public OwlVariant variant = OwlVariant.RUSSET;
    /** Interpolated flight amount for the current frame. */
    public float flightAmount;
    /** True while the owl is perched outside its night-active period. */
    public boolean daytimeRest;
    /** Per-owl blink offset derived from the entity id. */
    public int blinkOffset;
}
