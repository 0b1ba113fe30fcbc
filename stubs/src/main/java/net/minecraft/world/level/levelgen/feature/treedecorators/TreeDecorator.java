// Plain stand-in for Minecraft's TreeDecorator.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

/** Adds blocks around a tree's logs, leaves or roots. */
public abstract class TreeDecorator {
    public abstract void place(Context context);

    /** The level, the setter the decorator writes through, and the tree's positions. */
    public record Context(WorldGenLevel level, BiConsumer<BlockPos, BlockState> decorationSetter, RandomSource random,
            Set<BlockPos> logs, Set<BlockPos> leaves, Set<BlockPos> roots) {
    }
}
