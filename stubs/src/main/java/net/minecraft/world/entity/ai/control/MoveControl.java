// Plain stand-in for Minecraft's MoveControl: walks straight toward the wanted position set for this tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    public enum Operation {
        WAIT,
        MOVE_TO
    }

    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        operation = Operation.MOVE_TO;
    }

    /**
     * Sets the horizontal motion toward the wanted position at the speed times the speed attribute, never past it,
     * and turns the mob that way; jumps (0.42 up) from the ground when the target is higher or a block is in the way.
     * The wanted position holds for one tick.
     */
    public void tick() {
        if (operation != Operation.MOVE_TO) return;
        operation = Operation.WAIT;
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double step = Math.min(distance, speedOf(Attributes.MOVEMENT_SPEED));
        double vy = mob.getDeltaMovement().y;
        if (mob.onGround() && (wantedY - mob.getY() > 0.5 || mob.horizontalCollision)) vy = 0.42;
        if (distance < 1.0E-4) {
            mob.setDeltaMovement(0.0, vy, 0.0);
            return;
        }
        mob.setDeltaMovement(dx / distance * step, vy, dz / distance * step);
        face(dx, dz, 90.0F);
    }

    /** Turns yaw and body toward the direction, by at most maxTurn degrees. */
    protected void face(double dx, double dz, float maxTurn) {
        float target = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float turn = Math.max(-maxTurn, Math.min(maxTurn, net.minecraft.util.Mth.wrapDegrees(target - mob.getYRot())));
        mob.setYRot(mob.getYRot() + turn);
        mob.yBodyRot = mob.getYRot();
    }

    protected double speedOf(Attribute attribute) {
        return speedModifier * mob.getAttributeValue(attribute);
    }
}
