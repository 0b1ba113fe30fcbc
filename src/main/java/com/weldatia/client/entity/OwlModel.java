package com.weldatia.client.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

/**
 * Owl whose parts all hang from one "owl" pivot, so pitching that pivot in flight tips the whole
 * bird forward.
 */
public final class OwlModel extends EntityModel<OwlRenderState> {
    private final ModelPart owl;
    private final ModelPart head;
    private final ModelPart eyelids;
    private final ModelPart left;
    private final ModelPart right;
    private final ModelPart tail;
    private final ModelPart feet;

    public OwlModel(ModelPart root) {
        super(root, RenderTypes::entityCutoutCull);
        owl = root.getChild("owl");
        head = owl.getChild("head");
        eyelids = head.getChild("eyelids");
        left = owl.getChild("left_wing");
        right = owl.getChild("right_wing");
        tail = owl.getChild("tail");
        feet = owl.getChild("feet");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Pivot at y 24 in model space, the ground line for entity models; the feet end there.
        PartDefinition owl = mesh.getRoot().addOrReplaceChild("owl", CubeListBuilder.create(), PartPose.offset(0, 24, 0));
        owl.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 14).addBox(-3, -4, -2.5f, 6, 8, 5), PartPose.offset(0, -6, 0));
        PartDefinition head = owl.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-3, -5, -3, 6, 5, 6), PartPose.offset(0, -10, 0));
        head.addOrReplaceChild("beak", CubeListBuilder.create().texOffs(24, 0).addBox(-0.5f, -2, -4, 1, 2, 1), PartPose.ZERO);
        // The lids sit above the eyes and slide down over them to blink.
        head.addOrReplaceChild("eyelids", CubeListBuilder.create().texOffs(24, 4).addBox(-2.5f, -4, -3.1f, 5, 1, 1), PartPose.ZERO);
        owl.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(22, 14).addBox(0, 0, -2, 1, 7, 4), PartPose.offset(3, -9.5f, 0));
        owl.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(22, 14).mirror().addBox(-1, 0, -2, 1, 7, 4), PartPose.offset(-3, -9.5f, 0));
        owl.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 28).addBox(-1.5f, 0, -0.5f, 3, 3, 1), PartPose.offset(0, -3, 2.5f));
        owl.addOrReplaceChild("feet", CubeListBuilder.create().texOffs(12, 28).addBox(-2, 0, -1, 1, 2, 2).texOffs(12, 28).addBox(1, 0, -1, 1, 2, 2), PartPose.offset(0, -2, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(OwlRenderState state) {
        // The super call resets every part to its baked pose, so the += steps below start from
        // that pose each frame.
        super.setupAnim(state);
        float flight = state.flightAmount;
        // Full flight pitches the body 0.7 rad forward; the head pitches back against it.
        owl.xRot = flight * 0.7f;
        // Owls turn their heads far: up to ±90° yaw, matching getMaxHeadYRot, and ±30° pitch.
        head.yRot = Mth.clamp(state.yRot, -90, 90) * Mth.DEG_TO_RAD;
        head.xRot = Mth.clamp(state.xRot, -30, 30) * Mth.DEG_TO_RAD - flight * 0.7f;
        // Wings spread to 1.3 rad and beat by ±0.5 in flight; folded (0) when perched.
        float flap = flight * (1.3f + Mth.sin(state.ageInTicks * 0.9f) * 0.5f);
        left.zRot = -flap;
        right.zRot = flap;
        tail.xRot = 0.3f - flight * 0.3f;
        // Feet tuck back in flight.
        feet.xRot = flight * 1.2f;

        // A daytime rest sinks the head 0.5 units into the body and keeps the eyes shut. Otherwise
        // a blink lasts 3 ticks in every 64; blinkOffset shifts each owl's cycle, and the mask
        // keeps the phase in 0..63 even when the offset is negative.
        boolean blink = (((int) state.ageInTicks + state.blinkOffset) & 63) < 3;
        if (state.daytimeRest) {
            head.y += 0.5f;
        }
        eyelids.y += state.daytimeRest || blink ? 1 : 0;
    }
}
