// Plain stand-in for Minecraft's Path: block nodes toward a target, and whether they reach it.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public final class Path {
    private final List<Node> nodes;
    private final boolean reaches;

    public Path(List<Node> nodes, boolean reaches) {
        this.nodes = List.copyOf(nodes);
        this.reaches = reaches;
    }

    public int getNodeCount() { return nodes.size(); }

    public Node getNode(int index) { return nodes.get(index); }

    public boolean canReach() { return reaches; }
}
