// Plain stand-in for Minecraft's WalkAnimationState: limb swing position and speed from distance walked.
package net.minecraft.world.entity;

public final class WalkAnimationState {
    private float speed, oldSpeed, position;

    /** Called each move with the horizontal distance covered; the speed follows it by 40% a step. */
    public void update(float distance) {
        oldSpeed = speed;
        speed += (Math.min(distance * 4.0F, 1.0F) - speed) * 0.4F;
        position += speed;
    }

    public float position(float partialTick) {
        return position - speed * (1.0F - partialTick);
    }

    public float speed(float partialTick) {
        return oldSpeed + (speed - oldSpeed) * partialTick;
    }
}
