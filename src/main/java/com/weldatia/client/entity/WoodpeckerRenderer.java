/*
 * Draws woodpeckers with WoodpeckerModel and a 0.16 shadow radius, one texture per variant, and
 * turns a bird touching a surface to face it while keeping its head's world direction.
 */
package com.weldatia.client.entity;

import com.weldatia.entity.Woodpecker;
import com.weldatia.entity.WoodpeckerContent;
import com.weldatia.entity.WoodpeckerVariant;

import java.util.Arrays;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public final class WoodpeckerRenderer extends MobRenderer<Woodpecker, WoodpeckerRenderState, WoodpeckerModel> {
    /**
     * Built from the enum values in declaration order, so indexing by ordinal always lines up;
     * each path comes from the variant's serialized name.
     */
    private static final Identifier[] TEXTURES = Arrays.stream(WoodpeckerVariant.values())
            .map(v -> WoodpeckerContent.id("textures/entity/woodpecker/" + v.getSerializedName() + ".png"))
            .toArray(Identifier[]::new);

    public WoodpeckerRenderer(EntityRendererProvider.Context context) {
        super(context, new WoodpeckerModel(WoodpeckerModel.layer().bakeRoot()), 0.16f);
    }

    @Override
    public WoodpeckerRenderState createRenderState() {
        return new WoodpeckerRenderState();
    }

    @Override
    public Identifier getTextureLocation(WoodpeckerRenderState state) {
        return TEXTURES[state.variant.ordinal()];
    }

    @Override
    public void extractRenderState(Woodpecker bird, WoodpeckerRenderState state, float partialTick) {
        super.extractRenderState(bird, state, partialTick);
        Direction face = bird.contactFace();
        // When there is a contact face, the body snaps to face it while the head keeps its world
        // yaw. For example, body 10 and head 20 give an absolute 30; facing south yields body 0
        // and head yaw 30. wrapDegrees keeps the result within a half turn, and the model then
        // limits it to 48 degrees.
        if (face != null) {
            float headYaw = state.bodyRot + state.yRot;
            state.bodyRot = face.getOpposite().toYRot();
            state.yRot = Mth.wrapDegrees(headYaw - state.bodyRot);
        }
        state.variant = bird.variant();
        state.wings = bird.wings(partialTick);
        state.cling = bird.cling(partialTick);
        state.tapAge = bird.tapAge(partialTick);
        state.alert = bird.alert();
    }
}
