/*
 * Builds the woodpecker's cube mesh and poses it each frame from a WoodpeckerRenderState. layer()
 * puts a "bird" body part at the root with head and beak, two wings, tail and feet under it, and
 * the constructor looks those up by the same names. setupAnim blends the wings and cling amounts,
 * picks between a fixed alert head lift and an idle bob, and adds a short peck driven by tapAge
 * that only shows while clinging.
 */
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

public final class WoodpeckerModel extends EntityModel<WoodpeckerRenderState> {
    private final ModelPart bird;
    private final ModelPart head;
    private final ModelPart left;
    private final ModelPart right;
    private final ModelPart tail;
    private final ModelPart feet;

    public WoodpeckerModel(ModelPart root) {
        super(root, RenderTypes::entityCutoutCull);
        bird = root.getChild("bird");
        head = bird.getChild("head");
        left = bird.getChild("left_wing");
        right = bird.getChild("right_wing");
        tail = bird.getChild("tail");
        feet = bird.getChild("feet");
    }

    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition bird = mesh.getRoot().addOrReplaceChild(
                "bird",
                CubeListBuilder.create().texOffs(0, 12).addBox(-2, -3.2f, -1.6f, 4, 6, 4),
                PartPose.offset(0, 20, 0)
        );
        PartDefinition head = bird.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-1.5f, -2.7f, -1.25f, 3, 4, 3), PartPose.offset(0, -3.6f, -0.45f));
        head.addOrReplaceChild("beak", CubeListBuilder.create().texOffs(16, 0).addBox(-0.65f, -0.6f, -2.75f, 1.3f, 1, 2), PartPose.ZERO);
        bird.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(20, 12).addBox(0, 0, -1.45f, 1, 6, 4), PartPose.offset(1.8f, -2.9f, 0.4f));
        // The right wing reuses the left wing's texture area mirrored, and its box spans x from -1
        // to 0 so it extends outward on the opposite side.
        bird.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(20, 12).mirror().addBox(-1, 0, -1.45f, 1, 6, 4), PartPose.offset(-1.8f, -2.9f, 0.4f));
        bird.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 26).addBox(-1.5f, 0, -0.5f, 3, 4, 1), PartPose.offset(0, 1.8f, 1.65f));
        // Both feet are two boxes in one part, so they move as a unit when cling shifts them.
        bird.addOrReplaceChild("feet", CubeListBuilder.create().texOffs(20, 26).addBox(-1.65f, 0, -2.5f, 1, 1, 3).texOffs(20, 26).addBox(0.65f, 0, -2.5f, 1, 1, 3), PartPose.offset(0, 3, -0.1f));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(WoodpeckerRenderState state) {
        super.setupAnim(state);
        float wing = state.wings;
        float cling = state.cling;
        // Body pitch is 0.08 rad when neither factor is set, 0.94 at full wings without cling, and
        // 0.86 with both full.
        bird.xRot = 0.86f * wing + 0.08f * (1 - cling);
        head.xRot = -wing * 0.65f + Mth.clamp(state.xRot, -24, 24) * Mth.DEG_TO_RAD;
        head.yRot = Mth.clamp(state.yRot, -48, 48) * Mth.DEG_TO_RAD;
        // Alert gives a fixed 0.3 lift in place of the idle bob of up to 0.08.
        head.y -= state.alert ? 0.3f : Mth.sin(state.ageInTicks * 0.1f) * 0.08f;

        // At full wings the flap angle oscillates between 0.67 and 1.77 rad, faster when alert; at
        // zero wings both wings rest at 0.
        float flap = wing * (1.22f + Mth.sin(state.ageInTicks * (state.alert ? 1.25f : 0.92f)) * 0.55f);
        left.zRot = -flap;
        right.zRot = flap;
        tail.xRot = -0.34f * cling - 0.25f * wing;
        // Clinging raises the feet 1.35 units and moves them 0.81 toward the beak side.
        feet.y -= 1.35f * cling;
        feet.z -= 0.81f * cling;

        // A half-sine pulse over the first 5 ticks of tapAge: at 2.5 it peaks at 1, pushing the
        // head 0.49 units toward the beak; from 5 on it is 0, and multiplying by cling hides it
        // unless the bird is clinging.
        float tap = state.tapAge < 5 ? Mth.sin(state.tapAge / 5 * Mth.PI) : 0;
        head.z -= tap * 0.49f * cling;
        head.xRot += tap * 0.08f * cling;
    }
}
