/*
 * Per-frame squirrel data copied from the entity by SquirrelRenderer and read by SquirrelModel;
 * these defaults hold until extractRenderState fills them.
 */
package com.weldatia.client.entity;

import com.weldatia.entity.Squirrel;
import com.weldatia.entity.SquirrelVariant;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class SquirrelRenderState extends LivingEntityRenderState {
    public SquirrelVariant variant = SquirrelVariant.RUSSET;
    public Squirrel.Activity activity = Squirrel.Activity.SITTING;
    public float treeAmount;
    public float sittingAmount;
    public float forageAmount;
    public boolean alert;
}
