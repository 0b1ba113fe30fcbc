// Plain stand-in for Minecraft's FallenTreeFeature.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.stateproviders.SimpleStateProvider;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;

/**
 * A one-block stump at the origin and a log lying beside it. Draws from the random source, in
 * this order: the fall direction, the sampled length, then whether the log starts 2 or 3 blocks
 * out. The log is length - 2 blocks long and starts one block up, stepping down at most 6 times to
 * a free position over a sturdy top face; without one, or with any log position not free, only
 * the stump is placed.
 */
public record FallenTreeFeature(Holder<SimpleStateProvider> trunkProvider, IntProvider logLength,
        List<TreeDecorator> stumpDecorators) implements Feature {
    /** {"trunk_provider": {"state": id}, "log_length": int provider}, no stump decorators. */
    public static final MapCodec<FallenTreeFeature> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            SimpleStateProvider.CODEC.xmap(Holder::direct, Holder::value).fieldOf("trunk_provider").forGetter(FallenTreeFeature::trunkProvider),
            IntProvider.CODEC.fieldOf("log_length").forGetter(FallenTreeFeature::logLength)
    ).apply(i, (trunk, length) -> new FallenTreeFeature(trunk, length, List.of())));

    @Override
    public MapCodec<FallenTreeFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        if (!TreeFeature.validTreePos(level, origin)) {
            return false;
        }
        BlockState trunk = trunkProvider.value().state();
        Direction direction = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        int logBlocks = logLength.sample(random) - 2;
        BlockPos start = origin.relative(direction, 2 + random.nextInt(2)).above();
        level.setBlock(origin, trunk.setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y), 2);
        Set<BlockPos> stump = new HashSet<>(Set.of(origin));
        for (TreeDecorator decorator : stumpDecorators) {
            decorator.place(new TreeDecorator.Context(level, (pos, state) -> level.setBlock(pos, state, 2), random,
                    stump, Set.of(), Set.of()));
        }
        boolean resting = false;
        for (int drops = 0; drops <= 6 && !resting; drops++) {
            resting = TreeFeature.validTreePos(level, start) && level.getBlockState(start.below()).isFaceSturdy(level, start.below(), Direction.UP);
            if (!resting) {
                start = start.below();
            }
        }
        if (!resting || logBlocks < 1) {
            return true;
        }
        for (int i = 0; i < logBlocks; i++) {
            if (!TreeFeature.validTreePos(level, start.relative(direction, i))) {
                return true;
            }
        }
        BlockState log = trunk.setValue(RotatedPillarBlock.AXIS, direction.getAxis());
        for (int i = 0; i < logBlocks; i++) {
            level.setBlock(start.relative(direction, i), log, 2);
        }
        return true;
    }
}
