/*
 * Draws owls by copying the entity's variant, interpolated flight amount, daytime-rest flag and an
 * id-based blink offset into a reusable render state each frame. The texture is then picked from
 * that state's variant.
 */
package com.weldatia.client.entity;

import com.weldatia.entity.Owl;
import com.weldatia.entity.OwlContent;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class OwlRenderer extends MobRenderer<Owl, OwlRenderState, OwlModel> {
    /**
     * Indexed by variant ordinal, so entries must stay in the variant enum's declaration order; a
     * variant without a matching entry throws ArrayIndexOutOfBoundsException.
     */
    private static final Identifier[] TEXTURES = {
            OwlContent.id("textures/entity/owl/russet.png"),
            OwlContent.id("textures/entity/owl/brown.png"),
            OwlContent.id("textures/entity/owl/pale.png")
    };

    public OwlRenderer(EntityRendererProvider.Context context) {
        super(context, new OwlModel(OwlModel.createBodyLayer().bakeRoot()), 0.25F);
    }

    @Override
    public Identifier getTextureLocation(OwlRenderState state) {
        return TEXTURES[state.variant.ordinal()];
    }

    @Override
    public OwlRenderState createRenderState() {
        return new OwlRenderState();
    }

    @Override
    public void extractRenderState(Owl owl, OwlRenderState state, float partialTick) {
        super.extractRenderState(owl, state, partialTick);
        state.variant = owl.getVariant();
        state.flightAmount = owl.getFlightAmount(partialTick);
        // A perched owl during its night-active period stays false here.
        state.daytimeRest = owl.isPerched() && !owl.isNightActive();
        // Multiplying by 37 spreads neighbouring ids apart, e.g. ids 4 and 5 give 148 and 185;
        // very large ids wrap on int overflow.
        state.blinkOffset = owl.getId() * 37;
    }
}
