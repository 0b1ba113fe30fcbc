// Plain stand-in for Minecraft's DefaultRandomPos: a random standing spot near the mob.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() {}

    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        return find(mob, horizontal, vertical, null);
    }

    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 away) {
        return find(mob, horizontal, vertical, away);
    }

    /**
     * Ten tries of a random column within the horizontal range (turned to point away from the point given, if
     * any): the highest loaded, fluid-free spot within the vertical range with two passable blocks over a colliding
     * one, as its bottom centre; else null.
     */
    private static Vec3 find(PathfinderMob mob, int horizontal, int vertical, Vec3 away) {
        Level level = mob.level();
        for (int i = 0; i < 10; i++) {
            int dx = mob.getRandom().nextInt(2 * horizontal + 1) - horizontal;
            int dz = mob.getRandom().nextInt(2 * horizontal + 1) - horizontal;
            if (away != null && dx * (mob.getX() - away.x) + dz * (mob.getZ() - away.z) < 0) {
                dx = -dx;
                dz = -dz;
            }
            for (int dy = vertical; dy >= -vertical; dy--) {
                BlockPos pos = mob.blockPosition().offset(dx, dy, dz);
                if (level.hasChunkAt(pos) && level.getFluidState(pos).isEmpty() && passable(level, pos)
                        && passable(level, pos.above()) && !passable(level, pos.below())) return Vec3.atBottomCenterOf(pos);
            }
        }
        return null;
    }

    private static boolean passable(Level level, BlockPos pos) {
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }
}
