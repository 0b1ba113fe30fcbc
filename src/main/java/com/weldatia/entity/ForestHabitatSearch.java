/*
 * Finds and rechecks hollow log cavities that a squirrel can step into, and holds small world
 * checks that the owl's perch choice also calls. sampleHollow turns one sample index into a
 * candidate block, reads its orientation through cavity, and keeps it only when entranceOpen finds
 * room for the squirrel at the cavity's opening. validHollow repeats those checks for a Hollow
 * found earlier, so a stored target fails once the log changes or its opening is blocked. Block
 * reads are preceded by loaded-chunk checks on the positions involved.
 */
package com.weldatia.entity;

import com.weldatia.content.HollowPoplarLogBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

final class ForestHabitatSearch {
    static final int HOLLOW_PROBES = 24;
    private static final int HOLLOW_RADIUS = 8;
    /**
     * Column offsets (x, z) for the origin and its eight neighbours, origin first; walked in order
     * for samples 0–8 and picked at random for samples 17–19.
     */
    private static final int[][] NEAR = {
            {0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1},
            {1, 1}, {-1, 1}, {1, -1}, {-1, -1}
    };
    private static final Direction[] SIDES = {
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
    };
    /**
     * Only blocks in the weldatia:small_animal_habitats block tag can hold a hollow.
     */
    private static final TagKey<Block> HOLLOW_HABITATS = TagKey.create(
            Registries.BLOCK,
            Identifier.fromNamespaceAndPath("weldatia", "small_animal_habitats")
    );

    /**
     * log is the hollow block, and entrance is the block beside it on the cavity side, where the
     * animal stands; orientation is the value read when the hollow was found, which validHollow
     * compares against later.
     */
    record Hollow(BlockPos log, BlockPos entrance, HollowPoplarLogBlock.Orientation orientation) {
        Vec3 feet() {
            return Vec3.atBottomCenterOf(entrance);
        }
    }

    private ForestHabitatSearch() {}

    // Probes the adjacent ring first, then straight lines outward, then one level up or down, then random spots.
    static @Nullable Hollow sampleHollow(Squirrel squirrel, BlockPos origin, int sample, int heightSign) {
        RandomSource random = squirrel.getRandom();
        BlockPos log;
        if (sample < NEAR.length) {
            int[] offset = NEAR[sample];
            log = origin.offset(offset[0], 0, offset[1]);
        } else if (sample < NEAR.length + 8) {
            // Samples 9–16 walk the four sides at distance 2 and then 3; for example, sample 13
            // gives outer 4, SIDES[0] = NORTH and distance 2 + 4/4 = 3.
            int outer = sample - NEAR.length;
            log = origin.relative(SIDES[outer % 4], 2 + outer / 4);
        } else if (sample < 20) {
            // Samples 17–19 repeat a random neighbouring column one block up or down, as
            // heightSign chooses.
            int[] offset = NEAR[random.nextInt(NEAR.length)];
            log = origin.offset(offset[0], heightSign, offset[1]);
        } else {
            // Sample 20 and later pick any spot from -8 to 8 blocks on x and z and from -2 to 2 in
            // height.
            log = origin.offset(
                    random.nextInt(HOLLOW_RADIUS * 2 + 1) - HOLLOW_RADIUS,
                    random.nextInt(5) - 2,
                    random.nextInt(HOLLOW_RADIUS * 2 + 1) - HOLLOW_RADIUS
            );
        }
        Level level = squirrel.level();
        if (level.isOutsideBuildHeight(log) || !level.hasChunkAt(log)) return null;
        HollowPoplarLogBlock.Orientation orientation = cavity(level.getBlockState(log));
        // A cavity facing down would put the entrance under the log, with no place to stand, so it
        // is rejected.
        if (orientation == null || orientation.cavity() == Direction.DOWN) return null;
        Hollow target = new Hollow(log, log.relative(orientation.cavity()), orientation);
        return entranceOpen(squirrel, target) ? target : null;
    }

    /**
     * A rotated or replaced log no longer reports the stored orientation and fails, even if it is
     * still a habitat block.
     */
    static boolean validHollow(Squirrel squirrel, Hollow target) {
        Level level = squirrel.level();
        return level.hasChunkAt(target.log())
                && cavity(level.getBlockState(target.log())) == target.orientation()
                && entranceOpen(squirrel, target);
    }

    /**
     * A waterlogged habitat block counts as no hollow; any state that is untagged or lacks the
     * orientation property also gives null.
     */
    private static HollowPoplarLogBlock.@Nullable Orientation cavity(BlockState state) {
        return state.is(HOLLOW_HABITATS)
                && state.hasProperty(HollowPoplarLogBlock.ORIENTATION)
                && state.getFluidState().isEmpty()
                ? state.getValue(HollowPoplarLogBlock.ORIENTATION)
                : null;
    }

    private static boolean entranceOpen(Squirrel squirrel, Hollow target) {
        Level level = squirrel.level();
        BlockPos entrance = target.entrance();
        // The box is the squirrel's size in its current pose, standing on the bottom centre of the
        // entrance block.
        AABB box = squirrel.getDimensions(squirrel.getPose()).makeBoundingBox(target.feet());
        if (level.isOutsideBuildHeight(entrance)
                || !level.getWorldBorder().isWithinBounds(box)
                || !loadedCollisionArea(level, box)) {
            return false;
        }
        // The animal needs a sturdy top face below the entrance to stand on, a box free of liquid
        // and no overlap with blocks.
        BlockPos floor = entrance.below();
        return level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)
                && !level.containsAnyLiquid(box)
                && level.noBlockCollision(squirrel, box);
    }

    // Checks that the chunks under all four corners of the enlarged box are loaded.
    static boolean loadedCollisionArea(Level level, AABB box) {
        // The one-block margin also covers columns just outside the box; every corner uses the
        // box's own minY.
        AABB checked = box.inflate(1.0);
        return level.hasChunkAt(BlockPos.containing(checked.minX, box.minY, checked.minZ))
                && level.hasChunkAt(BlockPos.containing(checked.minX, box.minY, checked.maxZ))
                && level.hasChunkAt(BlockPos.containing(checked.maxX, box.minY, checked.minZ))
                && level.hasChunkAt(BlockPos.containing(checked.maxX, box.minY, checked.maxZ));
    }

    static boolean occupied(LivingEntity animal, Vec3 feet) {
        // The 0.12 margin also counts entities standing just beside the spot; the animal itself,
        // dead entities and spectators are ignored.
        AABB space = animal.getDimensions(animal.getPose()).makeBoundingBox(feet).inflate(0.12);
        return !animal.level().getEntitiesOfClass(
                LivingEntity.class,
                space,
                other -> other != animal && other.isAlive() && !other.isSpectator()
        ).isEmpty();
    }

    /**
     * True for any loaded, in-height habitat block with an orientation, whether or not its
     * entrance is open.
     */
    static boolean hollowMarker(Level level, BlockPos pos) {
        return !level.isOutsideBuildHeight(pos)
                && level.hasChunkAt(pos)
                && cavity(level.getBlockState(pos)) != null;
    }

    /**
     * Needs three upright poplar logs stacked at top and the two blocks below it; support must be
     * the state already read at top.
     */
    static boolean exposedPoplarTop(Level level, BlockPos top, BlockState support) {
        return uprightPoplar(support)
                && uprightPoplar(level.getBlockState(top.below()))
                && uprightPoplar(level.getBlockState(top.below(2)));
    }

    /**
     * Sideways poplar logs do not count.
     */
    static boolean uprightPoplar(BlockState state) {
        return state.is(Blocks.POPLAR_LOG)
                && state.getValue(BlockStateProperties.AXIS) == Direction.Axis.Y;
    }
}
