// Plain stand-in for Minecraft's FlyingPathNavigation: the straight path, with nodes reached in all three axes.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** Within 0.1 of the node's bottom centre. */
    @Override
    protected boolean reached(Vec3 node) {
        return mob.distanceToSqr(node) < 0.01;
    }
}
