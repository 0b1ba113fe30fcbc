// Plain stand-in for Minecraft's BoundingBox: a box of blocks, both corners inclusive.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;

public class BoundingBox {
	private final int minX;
	private final int minY;
	private final int minZ;
	private final int maxX;
	private final int maxY;
	private final int maxZ;

	public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		// Corners in either order are sorted silently here, while the game first logs an error for
		// inverted bounds.
		this.minX = Math.min(minX, maxX);
		this.minY = Math.min(minY, maxY);
		this.minZ = Math.min(minZ, maxZ);
		this.maxX = Math.max(minX, maxX);
		this.maxY = Math.max(minY, maxY);
		this.maxZ = Math.max(minZ, maxZ);
	}

	public boolean isInside(BlockPos pos) {
		return pos.getX() >= minX && pos.getX() <= maxX && pos.getY() >= minY && pos.getY() <= maxY
				&& pos.getZ() >= minZ && pos.getZ() <= maxZ;
	}

	public boolean intersects(BoundingBox o) {
		return maxX >= o.minX && minX <= o.maxX && maxY >= o.minY && minY <= o.maxY && maxZ >= o.minZ && minZ <= o.maxZ;
	}

	public int minX() {
		return minX;
	}

	public int minY() {
		return minY;
	}

	public int minZ() {
		return minZ;
	}

	public int getXSpan() {
		return maxX - minX + 1;
	}

	public int getYSpan() {
		return maxY - minY + 1;
	}

	public int getZSpan() {
		return maxZ - minZ + 1;
	}

	@Override
	public String toString() {
		return "BoundingBox[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]";
	}
}
