// Plain stand-in for Minecraft's LivingEntityRenderState: what a frame needs of a living entity.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
    /** Ticks lived plus the partial tick. */
    public float ageInTicks;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    /** Body yaw in degrees. */
    public float bodyRot;
    /** Head yaw relative to the body, in degrees. */
    public float yRot;
    /** Head pitch in degrees. */
    public float xRot;
}
