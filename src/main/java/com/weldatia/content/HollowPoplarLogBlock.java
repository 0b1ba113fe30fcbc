/*
 * Defines a block whose single state property pairs a log axis with the side its cavity opens
 * toward, and keeps that pair valid through placement, rotation and mirroring. Every transition
 * rebuilds the state through Orientation.of, which rejects a cavity lying on the log axis, so each
 * path must produce a perpendicular pair. Placement picks the cavity from the clicked face and the
 * player's view, rotation turns both axis and cavity, and mirroring flips only the cavity.
 */
package com.weldatia.content;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Poplar log with an open cavity on one side.
 * <p>
 * Each of the 12 orientations pairs the log axis with a cavity direction
 * perpendicular to it.
 */
public final class HollowPoplarLogBlock extends Block {
    /**
     * Y logs take the four horizontal cavities; X and Z logs take the two horizontals across them
     * plus up and down, giving 4 + 4 + 4 constants. Serialized names are the lowercase constant
     * names, such as x_up.
     */
    public enum Orientation implements StringRepresentable {
        Y_NORTH(Direction.Axis.Y, Direction.NORTH),
        Y_EAST(Direction.Axis.Y, Direction.EAST),
        Y_SOUTH(Direction.Axis.Y, Direction.SOUTH),
        Y_WEST(Direction.Axis.Y, Direction.WEST),
        X_NORTH(Direction.Axis.X, Direction.NORTH),
        X_SOUTH(Direction.Axis.X, Direction.SOUTH),
        X_UP(Direction.Axis.X, Direction.UP),
        X_DOWN(Direction.Axis.X, Direction.DOWN),
        Z_EAST(Direction.Axis.Z, Direction.EAST),
        Z_WEST(Direction.Axis.Z, Direction.WEST),
        Z_UP(Direction.Axis.Z, Direction.UP),
        Z_DOWN(Direction.Axis.Z, Direction.DOWN);

        private final Direction.Axis axis;
        private final Direction cavity;

        Orientation(Direction.Axis axis, Direction cavity) {
            this.axis = axis;
            this.cavity = cavity;
        }

        public Direction.Axis axis() {
            return axis;
        }

        public Direction cavity() {
            return cavity;
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * Linear search over all twelve constants; a pair with the cavity on the log axis, like
         * (Y, UP), matches none and throws.
         */
        public static Orientation of(Direction.Axis axis, Direction cavity) {
            for (var orientation : values()) {
                if (orientation.axis == axis && orientation.cavity == cavity) {
                    return orientation;
                }
            }
            throw new IllegalArgumentException("Cavity must be perpendicular to log axis");
        }
    }

    public static final EnumProperty<Orientation> ORIENTATION =
        EnumProperty.create("orientation", Orientation.class);

    public HollowPoplarLogBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ORIENTATION, Orientation.Y_NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ORIENTATION);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The clicked face's axis becomes the log axis, so clicking the top of a block gives an
        // upright log.
        Direction.Axis axis = context.getClickedFace().getAxis();
        if (axis == Direction.Axis.Y) {
            // For an upright log the cavity faces back toward the player: looking north puts it on
            // the south side.
            return defaultBlockState().setValue(
                ORIENTATION,
                Orientation.of(axis, context.getHorizontalDirection().getOpposite())
            );
        }
        // Walks the view directions from nearest; the opposite of each is a side facing the
        // player, taken if it is perpendicular to the log and not downward, so placement never
        // opens a cavity downward.
        for (Direction look : context.getNearestLookingDirections()) {
            Direction cavity = look.getOpposite();
            if (cavity.getAxis() != axis && cavity != Direction.DOWN) {
                return defaultBlockState().setValue(ORIENTATION, Orientation.of(axis, cavity));
            }
        }
        // Fall back to a cavity that opens upward.
        return defaultBlockState().setValue(ORIENTATION, Orientation.of(axis, Direction.UP));
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        Orientation orientation = state.getValue(ORIENTATION);
        // Rotation works on directions, so the axis becomes its positive direction, is rotated,
        // and is reduced back to an axis; clockwise 90 turns X_NORTH into Z_EAST, while Y logs and
        // up or down cavities stay put because Rotation only turns horizontal directions.
        Direction logAxis = Direction.get(Direction.AxisDirection.POSITIVE, orientation.axis());
        return state.setValue(
            ORIENTATION,
            Orientation.of(
                rotation.rotate(logAxis).getAxis(),
                rotation.rotate(orientation.cavity())
            )
        );
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        Orientation orientation = state.getValue(ORIENTATION);
        // Mirroring keeps the axis and reflects only the cavity, which stays perpendicular because
        // a mirror swaps a direction only with its opposite.
        return state.setValue(ORIENTATION, Orientation.of(
            orientation.axis(),
            mirror.mirror(orientation.cavity())
        ));
    }

    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction face) {
        return 5;
    }

    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction face) {
        return 5;
    }
}
