/*
 * Builds the squirrel's cube mesh and poses it each frame from a SquirrelRenderState.
 * createBodyLayer hangs body, head, tail and four legs under one "squirrel" part, with nose and
 * ears under the head and a tip under the tail. The constructor looks those parts up by the same
 * string names, so renaming a child in one place means renaming it in the other. setupAnim layers
 * walking, tree tilt, sitting, idle tail sway and breathing, then adds foraging offsets, and
 * finally lets the climbing swing replace the leg angles.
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

public final class SquirrelModel extends EntityModel<SquirrelRenderState> {
    private final ModelPart squirrel;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart tail;
    private final ModelPart tip;
    private final ModelPart leftFront;
    private final ModelPart rightFront;
    private final ModelPart leftHind;
    private final ModelPart rightHind;

    public SquirrelModel(ModelPart root) {
        super(root, RenderTypes::entityCutoutCull);
        squirrel = root.getChild("squirrel");
        body = squirrel.getChild("body");
        head = squirrel.getChild("head");
        tail = squirrel.getChild("tail");
        tip = tail.getChild("tip");
        leftFront = squirrel.getChild("left_front");
        rightFront = squirrel.getChild("right_front");
        leftHind = squirrel.getChild("left_hind");
        rightHind = squirrel.getChild("right_hind");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Every other part is a descendant of this one, so its offset moves the whole model and
        // its rotation (set in setupAnim) tilts everything together; model y grows downward, so
        // the negative child y offsets sit above this origin.
        PartDefinition part = mesh.getRoot().addOrReplaceChild("squirrel", CubeListBuilder.create(), PartPose.offset(0, 24, 0));
        part.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 16).addBox(-2.5f, -2, -4, 5, 4, 8), PartPose.offset(0, -4, 0));
        var head = part.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-2, -3, -3, 4, 4, 4), PartPose.offset(0, -5, -4.5f));
        head.addOrReplaceChild("nose", CubeListBuilder.create().texOffs(28, 0).addBox(-0.75f, -0.2f, -3.7f, 1.5f, 1.2f, 1), PartPose.ZERO);
        head.addOrReplaceChild("left_ear", CubeListBuilder.create().texOffs(24, 0).addBox(-0.5f, -2, -0.5f, 1, 2, 1), PartPose.offset(1.3f, -3, -0.1f));
        head.addOrReplaceChild("right_ear", CubeListBuilder.create().texOffs(24, 0).addBox(-0.5f, -2, -0.5f, 1, 2, 1), PartPose.offset(-1.3f, -3, -0.1f));
        var tail = part.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(34, 0).addBox(-2.5f, -6.5f, 0, 5, 7, 3), PartPose.offset(0, -3.5f, 3.4f));
        // The tip is a child of the tail, so it inherits the tail's rotation and its own xRot
        // bends it further.
        tail.addOrReplaceChild("tip", CubeListBuilder.create().texOffs(34, 12).addBox(-2, -3, -1, 4, 4, 3), PartPose.offset(0, -6, 1));
        part.addOrReplaceChild("left_front", CubeListBuilder.create().texOffs(26, 20).addBox(-0.75f, 0, -0.9f, 1.5f, 2, 1.8f), PartPose.offset(1.7f, -2, -2.4f));
        part.addOrReplaceChild("right_front", CubeListBuilder.create().texOffs(26, 20).addBox(-0.75f, 0, -0.9f, 1.5f, 2, 1.8f), PartPose.offset(-1.7f, -2, -2.4f));
        part.addOrReplaceChild("left_hind", CubeListBuilder.create().texOffs(26, 28).addBox(-1, 0, -1.5f, 2, 2.5f, 3), PartPose.offset(1.8f, -2.5f, 2.8f));
        part.addOrReplaceChild("right_hind", CubeListBuilder.create().texOffs(26, 28).addBox(-1, 0, -1.5f, 2, 2.5f, 3), PartPose.offset(-1.8f, -2.5f, 2.8f));
        // All texOffs coordinates above must fit inside this 64 by 64 texture.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(SquirrelRenderState state) {
        super.setupAnim(state);
        float sitting = state.sittingAmount;
        float tree = state.treeAmount;
        // Leg swing amplitude grows with walk speed, is capped at 0.75 rad, and fades to zero as
        // sitting reaches 1; e.g. speed 0.2 gives 0.4 rad, speed 0.5 gives 1.0 capped to 0.75.
        float stride = Mth.cos(state.walkAnimationPos * 1.6f) * Math.min(state.walkAnimationSpeed * 2, 0.75f) * (1 - sitting);
        // At full tree amount the whole body pitches by 0.9 rad, and the head's +0.25 below leaves
        // it pitched by only 0.65 rad overall.
        squirrel.xRot = -tree * 0.9f;
        // Head yaw is limited to 65 degrees either way before conversion to radians.
        head.yRot = Mth.clamp(state.yRot, -65, 65) * Mth.DEG_TO_RAD;
        head.xRot = Mth.clamp(state.xRot, -25, 25) * Mth.DEG_TO_RAD + tree * 0.25f;
        body.xRot = -sitting * 0.2f;
        // Left front and right hind share +stride while the other two get -stride, giving a
        // diagonal gait; sitting also folds both front legs back by up to 0.65 rad.
        leftFront.xRot = stride - sitting * 0.65f;
        rightFront.xRot = -stride - sitting * 0.65f;
        leftHind.xRot = -stride;
        rightHind.xRot = stride;
        // Tail rests at 0.22 rad, lifts 0.18 more when sitting and drops 0.15 when alert, with a
        // sway of 0.035 rad plus 0.08 per unit of walk speed; e.g. sitting and alert at rest gives
        // 0.25 plus or minus 0.035.
        tail.xRot = 0.22f + sitting * 0.18f - (state.alert ? 0.15f : 0) + Mth.sin(state.ageInTicks * 0.09f) * (0.035f + state.walkAnimationSpeed * 0.08f);
        tail.zRot = Mth.sin(state.ageInTicks * 0.045f) * 0.035f;
        tip.xRot = -0.25f + Mth.sin(state.ageInTicks * 0.06f) * 0.05f;
        // The same bob is added to body and head so they rise and fall together.
        float breath = Mth.sin(state.ageInTicks * 0.065f) * 0.045f;
        body.y += breath;
        head.y += breath;

        float forage = state.forageAmount;
        // Foraging pitches the head down by about 0.65 rad with a fast 0.13 rad nod, shrinks look
        // yaw to 20% at full forage and lowers the head 1.2 units.
        head.xRot += forage * (0.65f + Mth.sin(state.ageInTicks * 0.65f) * 0.13f);
        head.yRot *= 1 - forage * 0.8f;
        head.y += forage * 1.2f;
        body.xRot += forage * 0.08f;
        leftFront.xRot += forage * Mth.sin(state.ageInTicks * 0.8f) * 0.18f;
        rightFront.xRot -= forage * Mth.sin(state.ageInTicks * 0.8f) * 0.18f;

        // When mostly on a tree and not sitting, the legs are overwritten rather than added to,
        // discarding the stride, sitting fold and forage paddling in favour of a 0.35 rad climbing
        // swing in the same diagonal pairs.
        if (tree > 0.5f && sitting < 0.5f) {
            float climb = Mth.sin(state.ageInTicks * 0.5f) * 0.35f;
            leftFront.xRot = climb;
            rightFront.xRot = -climb;
            leftHind.xRot = -climb;
            rightHind.xRot = climb;
        }
    }
}
