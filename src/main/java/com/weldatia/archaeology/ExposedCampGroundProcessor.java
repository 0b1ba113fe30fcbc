/*
 * Wraps another structure processor so that it acts only on exposed ground of the camp's first
 * piece, then keeps the delegate's suspicious gravel only where the live world has room for it.
 * finalizeProcessing reads the start published by CampArchaeology.enter. It filters the processed
 * template blocks down to soil that has two clear blocks above and lies outside every later piece,
 * and passes that subset with its matching originals to the delegate. Each suspicious gravel block
 * the delegate returns that passes the world checks is written back, and every other block is
 * returned as processed.
 */
package com.weldatia.archaeology;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public record ExposedCampGroundProcessor(StructureProcessor delegate) implements StructureProcessor {
    /**
     * Serializes as a map with one nested processor under the key delegate and rebuilds the record
     * from it.
     */
    public static final MapCodec<ExposedCampGroundProcessor> CODEC = StructureProcessorType.SINGLE_CODEC.fieldOf("delegate")
        .xmap(ExposedCampGroundProcessor::new, ExposedCampGroundProcessor::delegate);

    public MapCodec<ExposedCampGroundProcessor> codec() {
        return CODEC;
    }

    public boolean evaluatesEntirePieceState() {
        return true;
    }

    @Override
    public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(
        ServerLevelAccessor level,
        BlockPos position,
        BlockPos reference,
        List<StructureTemplate.StructureBlockInfo> original,
        List<StructureTemplate.StructureBlockInfo> processed,
        StructurePlaceSettings settings
    ) {
        StructureStart start = CampArchaeology.activeStart();
        // Returns the list unchanged when no start is active, the piece is empty or oversized, or
        // the structure has too many pieces. It also does so when the two lists differ in length,
        // because original and processed are paired by index below.
        if (start == null
            || processed.isEmpty()
            || processed.size() > CampArchaeology.MAX_TEMPLATE_BLOCKS
            || start.getPieces().size() > CampArchaeology.MAX_PIECES
            || processed.size() != original.size()) {
            return processed;
        }

        // Template states looked up by position so the blocks above each soil block can be
        // checked; a position missing from the template counts as uncovered.
        Map<BlockPos, BlockState> byPos = new HashMap<>();
        for (StructureTemplate.StructureBlockInfo info : processed) {
            byPos.put(info.pos(), info.state());
        }

        List<StructureTemplate.StructureBlockInfo> eligible = new ArrayList<>();
        List<StructureTemplate.StructureBlockInfo> eligibleOriginal = new ArrayList<>();
        // Records where each eligible entry sits in processed, so the delegate's results can be
        // written back to the right slot.
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < processed.size(); i++) {
            StructureTemplate.StructureBlockInfo info = processed.get(i);
            if (!soil(info.state()) || covered(byPos.get(info.pos().above())) || covered(byPos.get(info.pos().above(2)))) {
                continue;
            }
            boolean otherPiece = false;
            // skip ground that lies inside any piece after the first one
            for (int j = 1; j < start.getPieces().size(); j++) {
                if (start.getPieces().get(j).getBoundingBox().isInside(info.pos())) {
                    otherPiece = true;
                    break;
                }
            }
            if (otherPiece) {
                continue;
            }
            eligible.add(info);
            eligibleOriginal.add(original.get(i));
            indices.add(i);
        }

        // The delegate sees only the eligible blocks, and entry i of its result is mapped back
        // through indices, so it must keep the order and count of its input. For example, if
        // processed index 7 was the third eligible block, selected entry 2 replaces processed
        // entry 7.
        List<StructureTemplate.StructureBlockInfo> selected = delegate.finalizeProcessing(
            level,
            position,
            reference,
            eligibleOriginal,
            eligible,
            settings
        );
        for (int i = 0; i < selected.size(); i++) {
            StructureTemplate.StructureBlockInfo info = selected.get(i);
            if (!info.state().is(Blocks.SUSPICIOUS_GRAVEL)) {
                continue;
            }
            BlockPos pos = info.pos();
            // Checks the world rather than the template: the spot must be inside the placement box
            // when one is set, in a loaded chunk, and soil or air, with two air blocks above and
            // sturdy top faces on the two blocks below.
            if ((settings.getBoundingBox() == null || settings.getBoundingBox().isInside(pos))
                && level.hasChunkAt(pos)
                && (soil(level.getBlockState(pos)) || level.getBlockState(pos).isAir())
                && level.getBlockState(pos.above()).isAir()
                && level.getBlockState(pos.above(2)).isAir()
                && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)
                && level.getBlockState(pos.below(2)).isFaceSturdy(level, pos.below(2), Direction.UP)) {
                processed.set(indices.get(i), info);
            }
        }
        return processed;
    }

    private static boolean covered(BlockState state) {
        return state != null && !state.isAir();
    }

    private static boolean soil(BlockState state) {
        return state.is(Blocks.DIRT)
            || state.is(Blocks.GRASS_BLOCK)
            || state.is(Blocks.COARSE_DIRT)
            || state.is(Blocks.GRAVEL);
    }
}
