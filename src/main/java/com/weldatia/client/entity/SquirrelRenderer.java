/*
 * Draws squirrels with SquirrelModel and a 0.18 shadow radius, choosing a texture from the variant
 * and copying the entity's activity and blend amounts into the render state each frame.
 */
package com.weldatia.client.entity;

import com.weldatia.entity.Squirrel;
import com.weldatia.entity.SquirrelContent;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class SquirrelRenderer extends MobRenderer<Squirrel, SquirrelRenderState, SquirrelModel> {
    /**
     * Indexed by variant ordinal, so the entries must follow the enum's constant order with one
     * per constant, or a variant gets the wrong file or an out-of-bounds error.
     */
    private static final Identifier[] TEXTURES = {
            SquirrelContent.id("textures/entity/squirrel/russet.png"),
            SquirrelContent.id("textures/entity/squirrel/brown.png"),
            SquirrelContent.id("textures/entity/squirrel/grey.png")
    };

    public SquirrelRenderer(EntityRendererProvider.Context context) {
        // The mesh is built and baked once per renderer, straight from createBodyLayer.
        super(context, new SquirrelModel(SquirrelModel.createBodyLayer().bakeRoot()), 0.18f);
    }

    @Override
    public Identifier getTextureLocation(SquirrelRenderState state) {
        return TEXTURES[state.variant.ordinal()];
    }

    @Override
    public SquirrelRenderState createRenderState() {
        return new SquirrelRenderState();
    }

    @Override
    public void extractRenderState(Squirrel squirrel, SquirrelRenderState state, float partialTick) {
        super.extractRenderState(squirrel, state, partialTick);
        state.variant = squirrel.getVariant();
        state.activity = squirrel.getActivity();
        // The model only needs to know whether the squirrel is alert, so the activity is reduced
        // to a boolean here.
        state.alert = state.activity == Squirrel.Activity.ALERT;
        // The partial tick is passed through so the amounts can be read for the exact frame being
        // drawn.
        state.treeAmount = squirrel.getTreeAmount(partialTick);
        state.sittingAmount = squirrel.getSittingAmount(partialTick);
        state.forageAmount = squirrel.getForageAmount(partialTick);
    }
}
