/*
 * Per-frame woodpecker data filled by WoodpeckerRenderer and read by WoodpeckerModel;
 * package-private, so only this package sets it.
 */
package com.weldatia.client.entity;

import com.weldatia.entity.WoodpeckerVariant;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class WoodpeckerRenderState extends LivingEntityRenderState {
    WoodpeckerVariant variant = WoodpeckerVariant.RED_CAPPED;
    float wings;
    float cling;
    float tapAge;
    boolean alert;
}
