// Plain stand-in for Minecraft's ShelfMushroomDecorator.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

/** Each log, with the given chance, gets a shelf mushroom on one random side where there is air. */
public class ShelfMushroomDecorator extends TreeDecorator {
    private final float probability;

    public ShelfMushroomDecorator(float probability) {
        this.probability = probability;
    }

    @Override
    public void place(Context context) {
        for (BlockPos log : context.logs()) {
            if (context.random().nextFloat() >= probability) {
                continue;
            }
            Direction side = Direction.Plane.HORIZONTAL.getRandomDirection(context.random());
            BlockPos pos = log.relative(side);
            if (context.level().getBlockState(pos).isAir()) {
                context.decorationSetter().accept(pos, Blocks.SHELF_MUSHROOM.defaultBlockState());
            }
        }
    }
}
