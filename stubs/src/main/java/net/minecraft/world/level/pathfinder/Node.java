// Plain stand-in for Minecraft's pathfinder Node: a block position on a path and what it stands in.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public final class Node {
    public final int x, y, z;
    public PathType type;

    public Node(int x, int y, int z, PathType type) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
    }

    public BlockPos asBlockPos() {
        return new BlockPos(x, y, z);
    }
}
