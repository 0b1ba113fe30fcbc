// Plain stand-in for Minecraft's PathNavigation: straight paths of block nodes, followed node by node.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Path path;
    private int index;
    private double speed;
    private float requiredPathLength = -1.0F;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** Doors are not modelled in the stand-in; floating is left to FloatGoal. */
    public void setCanOpenDoors(boolean canOpenDoors) {}

    public void setCanFloat(boolean canFloat) {}

    public void setRequiredPathLength(float length) { requiredPathLength = length; }

    /**
     * The block positions on the straight line from the mob's block to the target, one per step of the longest
     * axis. Null when the target is not loaded or farther than the required path length (by default the follow
     * range). The nodes end before the first colliding block or node the mob's malus forbids; the path reaches
     * when none does.
     */
    public Path createPath(BlockPos target, int accuracy) {
        if (!level.hasChunkAt(target)) return null;
        BlockPos start = mob.blockPosition();
        double range = requiredPathLength >= 0 ? requiredPathLength : mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        if (start.distSqr(target) > range * range) return null;
        int dx = target.getX() - start.getX(), dy = target.getY() - start.getY(), dz = target.getZ() - start.getZ();
        int steps = Math.max(1, Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))));
        List<Node> nodes = new ArrayList<>();
        for (int i = 1; i <= steps; i++) {
            BlockPos pos = start.offset(Math.round(dx * i / (float) steps), Math.round(dy * i / (float) steps), Math.round(dz * i / (float) steps));
            PathType type = typeAt(pos);
            if (type == PathType.BLOCKED || mob.getPathfindingMalus(type) < 0) return new Path(nodes, false);
            nodes.add(new Node(pos.getX(), pos.getY(), pos.getZ(), type));
        }
        return new Path(nodes, true);
    }

    private PathType typeAt(BlockPos pos) {
        if (!level.hasChunkAt(pos) || !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) return PathType.BLOCKED;
        return level.getFluidState(pos).isEmpty() ? PathType.OPEN : PathType.WATER;
    }

    public boolean moveTo(Path path, double speed) {
        if (path == null) return false;
        this.path = path;
        this.index = 0;
        this.speed = speed;
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(BlockPos.containing(x, y, z), 1), speed);
    }

    public boolean isDone() {
        return path == null || index >= path.getNodeCount();
    }

    public void stop() {
        path = null;
    }

    /** Passes the nodes the mob has reached, then sets the next one's bottom centre as the wanted position. */
    public void tick() {
        while (!isDone() && reached(Vec3.atBottomCenterOf(path.getNode(index).asBlockPos()))) index++;
        if (isDone()) return;
        Vec3 next = Vec3.atBottomCenterOf(path.getNode(index).asBlockPos());
        mob.getMoveControl().setWantedPosition(next.x, next.y, next.z, speed);
    }

    /** On foot: within 0.1 horizontally and less than a block vertically. */
    protected boolean reached(Vec3 node) {
        double dx = node.x - mob.getX(), dz = node.z - mob.getZ();
        return dx * dx + dz * dz < 0.01 && Math.abs(node.y - mob.getY()) < 1.0;
    }
}
