// Plain stand-in for Minecraft's LookControl: turns the head toward the point set for this tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private double x, y, z;
    private boolean hasWanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        hasWanted = true;
    }

    /** Head yaw toward the point, at most getMaxHeadYRot from the body; pitch toward it. */
    public void tick() {
        if (!hasWanted) return;
        hasWanted = false;
        double dx = x - mob.getX(), dy = y - mob.getEyeY(), dz = z - mob.getZ();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float offset = Mth.clamp(Mth.wrapDegrees(yaw - mob.yBodyRot), -mob.getMaxHeadYRot(), mob.getMaxHeadYRot());
        mob.setYHeadRot(mob.yBodyRot + offset);
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
