// Plain stand-in for Minecraft's WorldBorder: a square around a centre.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/**
 * The bounds are fixed here, unlike Minecraft's border, which can move and resize.
 */
public final class WorldBorder {
	private final double minX;
	private final double minZ;
	private final double maxX;
	private final double maxZ;

	public WorldBorder(double centerX, double centerZ, double size) {
		this.minX = centerX - size / 2;
		this.minZ = centerZ - size / 2;
		this.maxX = centerX + size / 2;
		this.maxZ = centerZ + size / 2;
	}

	public boolean isWithinBounds(BlockPos pos) {
		return pos.getX() + 1 > minX && pos.getX() < maxX && pos.getZ() + 1 > minZ && pos.getZ() < maxZ;
	}

	public boolean isWithinBounds(AABB box) {
		return box.maxX > minX && box.minX < maxX && box.maxZ > minZ && box.minZ < maxZ;
	}
}
