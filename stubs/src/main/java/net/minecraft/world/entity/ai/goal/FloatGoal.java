// Plain stand-in for Minecraft's FloatGoal: swims up while in water.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() { return mob.isInWater(); }

    /** Rises 0.12 a tick, more than gravity takes. */
    @Override
    public void tick() {
        mob.setDeltaMovement(mob.getDeltaMovement().x, 0.12, mob.getDeltaMovement().z);
    }
}
