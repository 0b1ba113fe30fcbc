/*
 * Starts the game once through the Fabric launcher in a static block and takes the hollow poplar
 * log from the block registry. It then exercises the log's placement, rotation, mirroring, fire
 * behaviour, fuel, item and map colour. The helpers placed and state build states through the
 * block's own placement logic and default state, so each assertion compares only the ORIENTATION
 * property. Orientation.of rejects a cavity that points along the log's own axis, and the loop
 * over all rotations and mirrors relies on that to catch a bad turn.
 */
package com.weldatia.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.weldatia.content.HollowPoplarLogBlock.Orientation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** J5: the hollow poplar log as the Fabric start registers it. */
class HollowPoplarLogTest {
    private static final Block LOG;

    static {
        // The registry lookup on the next line depends on the launcher having run first, and the
        // static block fixes that order.
        Launcher.start("fabric", false);
        LOG = BuiltInRegistries.BLOCK.getValue(HollowPoplarContent.ID);
    }

    /**
     * Builds a placement context from the clicked face and the placer's yaw and pitch, then keeps
     * only the orientation the block chooses.
     */
    private static Orientation placed(Direction face, float yRot, float xRot) {
        return LOG.getStateForPlacement(new BlockPlaceContext(face, yRot, xRot)).getValue(HollowPoplarLogBlock.ORIENTATION);
    }

    private static BlockState state(Orientation o) {
        return LOG.defaultBlockState().setValue(HollowPoplarLogBlock.ORIENTATION, o);
    }

    @Test
    void placesRotatesMirrorsBurnsAndFuels() {
        // On a top face the log stands and opens toward the placer (looking south: cavity north).
        assertEquals(Orientation.Y_NORTH, placed(Direction.UP, 0, 45));
        // Clicking a bottom face also gives a standing log; yaw 90 with pitch -45 yields an
        // east-facing cavity.
        assertEquals(Orientation.Y_EAST, placed(Direction.DOWN, 90, -45));
        // On a side face it lies along that axis and opens away from the look, skipping the axis.
        assertEquals(Orientation.X_UP, placed(Direction.EAST, 90, 30));
        assertEquals(Orientation.Z_WEST, placed(Direction.SOUTH, -70, 10));

        // Every state turns and mirrors into a perpendicular one (Orientation.of would throw).
        for (Orientation o : Orientation.values()) {
            for (Rotation r : Rotation.values()) {
                for (Mirror m : Mirror.values()) {
                    state(o).rotate(r).mirror(m);
                }
            }
        }
        // Clockwise 90 turns a north cavity east on a standing log and turns an X log with an
        // upward cavity into a Z log. Counterclockwise 90 turns Z_EAST into X_NORTH, so both the
        // axis and the cavity turn together.
        assertEquals(state(Orientation.Y_EAST), state(Orientation.Y_NORTH).rotate(Rotation.CLOCKWISE_90));
        assertEquals(state(Orientation.Z_UP), state(Orientation.X_UP).rotate(Rotation.CLOCKWISE_90));
        assertEquals(state(Orientation.X_NORTH), state(Orientation.Z_EAST).rotate(Rotation.COUNTERCLOCKWISE_90));
        assertEquals(state(Orientation.Y_SOUTH), state(Orientation.Y_NORTH).mirror(Mirror.LEFT_RIGHT));
        assertEquals(state(Orientation.Z_WEST), state(Orientation.Z_EAST).mirror(Mirror.FRONT_BACK));
        // Mirroring left-right leaves an X log with an upward cavity exactly as it was.
        assertEquals(state(Orientation.X_UP), state(Orientation.X_UP).mirror(Mirror.LEFT_RIGHT));

        // Flammability and fire spread speed are both 5, queried on an empty block getter at the
        // origin with the face pointing up.
        assertEquals(5, LOG.getFlammability(LOG.defaultBlockState(), EmptyBlockGetter.INSTANCE, BlockPos.ZERO, Direction.UP));
        assertEquals(5, LOG.getFireSpreadSpeed(LOG.defaultBlockState(), EmptyBlockGetter.INSTANCE, BlockPos.ZERO, Direction.UP));
        // The block's item burns for the wood-block cooking time, and it is the same item that is
        // registered under the block's ID.
        assertEquals(ContextIntProviders.COOKING_TIME_WOOD_BLOCKS, Item.BY_BLOCK.get(LOG).cookingFuel());
        assertEquals(BuiltInRegistries.ITEM.getValue(HollowPoplarContent.ID), Item.BY_BLOCK.get(LOG));
    }

    @Test
    void cavityAlongTheAxisIsRejected() {
        // Y with UP and X with WEST each put the cavity on the log's own axis, so both calls must
        // throw.
        assertThrows(IllegalArgumentException.class, () -> Orientation.of(Direction.Axis.Y, Direction.UP));
        assertThrows(IllegalArgumentException.class, () -> Orientation.of(Direction.Axis.X, Direction.WEST));
    }

    @Test
    void horizontalLogNeverOpensDownward() {
        // Looking up: the nearest look (up) would open it downward, so the next fitting one wins.
        assertEquals(Orientation.Z_EAST, placed(Direction.NORTH, 20, -60));
    }

    @Test
    void mapColourFollowsTheAxisNotTheCavity() {
        for (Orientation o : Orientation.values()) {
            // For every orientation, the map colour must match a vanilla poplar log with the same
            // axis, so the cavity direction has no effect on it.
            assertEquals(Blocks.POPLAR_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, o.axis())
                    .getMapColor(EmptyBlockGetter.INSTANCE, BlockPos.ZERO), state(o).getMapColor(EmptyBlockGetter.INSTANCE, BlockPos.ZERO));
        }
        // An upright log and a lying log must still differ, which shows that the axis does change
        // the colour.
        assertNotEquals(state(Orientation.Y_NORTH).getMapColor(EmptyBlockGetter.INSTANCE, BlockPos.ZERO),
                state(Orientation.Z_UP).getMapColor(EmptyBlockGetter.INSTANCE, BlockPos.ZERO));
    }
}
