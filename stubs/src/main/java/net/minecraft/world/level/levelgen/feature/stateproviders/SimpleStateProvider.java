// Plain stand-in for Minecraft's SimpleStateProvider.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Always gives the same state: {"state": "<block id>"} reads the block's default state. */
public record SimpleStateProvider(BlockState state) {
    public static final Codec<BlockState> BLOCK_STATE =
            BuiltInRegistries.BLOCK.byNameCodec().xmap(Block::defaultBlockState, BlockState::getBlock);
    public static final Codec<SimpleStateProvider> CODEC =
            BLOCK_STATE.fieldOf("state").xmap(SimpleStateProvider::new, SimpleStateProvider::state).codec();
}
