// Plain stand-in for Minecraft's BlockPlaceContext: the face clicked and where the placer looks.
package net.minecraft.world.item.context;

import java.util.*;
import net.minecraft.core.Direction;

public class BlockPlaceContext {
	private final Direction clickedFace;
	private final double lookX;
	private final double lookY;
	private final double lookZ;

	/**
	 * yRot and xRot in degrees as entities have them: yRot 0 looks south (+Z), 90 west; xRot 90
	 * looks straight down.
	 */
	public BlockPlaceContext(Direction clickedFace, float yRot, float xRot) {
		this.clickedFace = clickedFace;
		double yaw = Math.toRadians(yRot);
		double pitch = Math.toRadians(xRot);
		this.lookX = -Math.sin(yaw) * Math.cos(pitch);
		this.lookY = -Math.sin(pitch);
		this.lookZ = Math.cos(yaw) * Math.cos(pitch);
	}

	public Direction getClickedFace() {
		return clickedFace;
	}

	/** The horizontal direction closest to the look. */
	public Direction getHorizontalDirection() {
		return Arrays.stream(getNearestLookingDirections()).filter(d -> d.getAxis() != Direction.Axis.Y)
				.findFirst().orElseThrow();
	}

	/** All six directions, the one closest to the look first. */
	public Direction[] getNearestLookingDirections() {
		Direction[] directions = Direction.values().clone();
		Arrays.sort(directions, Comparator.comparingDouble(
				(Direction d) -> -(d.getStepX() * lookX + (d == Direction.UP ? lookY : d == Direction.DOWN ? -lookY : 0) + d.getStepZ() * lookZ)));
		return directions;
	}
}
