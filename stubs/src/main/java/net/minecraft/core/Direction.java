// Plain stand-in for Minecraft's Direction.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(Axis.Y, AxisDirection.NEGATIVE, -1, 0, -1, 0),
    UP(Axis.Y, AxisDirection.POSITIVE, -1, 0, 1, 0),
    NORTH(Axis.Z, AxisDirection.NEGATIVE, 2, 0, 0, -1),
    SOUTH(Axis.Z, AxisDirection.POSITIVE, 0, 0, 0, 1),
    WEST(Axis.X, AxisDirection.NEGATIVE, 1, -1, 0, 0),
    EAST(Axis.X, AxisDirection.POSITIVE, 3, 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final Axis axis;
    private final AxisDirection axisDirection;
    /** Horizontal index: south 0, west 1, north 2, east 3 (yaw = index * 90); -1 for up and down. */
    private final int data2d;
    private final int stepX, stepY, stepZ;

    Direction(Axis axis, AxisDirection axisDirection, int data2d, int stepX, int stepY, int stepZ) {
        this.axis = axis;
        this.axisDirection = axisDirection;
        this.data2d = data2d;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public static Direction get(AxisDirection axisDirection, Axis axis) {
        for (Direction d : values()) {
            if (d.axis == axis && d.axisDirection == axisDirection) {
                return d;
            }
        }
        throw new IllegalArgumentException();
    }

    public static Direction from2DDataValue(int value) {
        // Negative values wrap with floorMod here, so -1 gives EAST. Minecraft takes the absolute
        // remainder, so -1 gives WEST there.
        return BY_2D[Math.floorMod(value, 4)];
    }

    public int get2DDataValue() {
        return data2d;
    }

    public float toYRot() {
        return (data2d & 3) * 90.0F;
    }

    public Axis getAxis() {
        return axis;
    }

    public Direction getOpposite() {
        return get(axisDirection == AxisDirection.POSITIVE ? AxisDirection.NEGATIVE : AxisDirection.POSITIVE, axis);
    }

    /** Clockwise seen from above: north, east, south, west. */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("No clockwise direction for " + this);
        };
    }

    public Direction getCounterClockWise() {
        return getClockWise().getOpposite();
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    public enum AxisDirection {
        POSITIVE, NEGATIVE
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST),
        VERTICAL(UP, DOWN);

        private final List<Direction> faces;

        Plane(Direction... faces) {
            this.faces = List.of(faces);
        }

        public Direction getRandomDirection(RandomSource random) {
            return faces.get(random.nextInt(faces.size()));
        }

        @Override
        public Iterator<Direction> iterator() {
            return faces.iterator();
        }
    }
}
