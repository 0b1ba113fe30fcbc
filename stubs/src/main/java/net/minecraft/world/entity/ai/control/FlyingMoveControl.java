// Plain stand-in for Minecraft's FlyingMoveControl: flies straight toward the wanted position without gravity.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    /**
     * With a wanted position: gravity off and a straight flight toward it at the speed times the flying speed
     * (the movement speed on the ground), never past it, turning at most maxTurn degrees a tick. Without one:
     * gravity back on unless the mob hovers in place.
     */
    @Override
    public void tick() {
        if (operation != Operation.MOVE_TO) {
            if (!hoversInPlace) mob.setNoGravity(false);
            return;
        }
        operation = Operation.WAIT;
        mob.setNoGravity(true);
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance < 1.0E-4) {
            mob.setDeltaMovement(0.0, 0.0, 0.0);
            return;
        }
        double step = Math.min(distance, speedOf(mob.onGround() ? Attributes.MOVEMENT_SPEED : Attributes.FLYING_SPEED));
        mob.setDeltaMovement(dx / distance * step, dy / distance * step, dz / distance * step);
        if (dx * dx + dz * dz > 1.0E-6) face(dx, dz, maxTurn);
    }
}
