/*
 * Tests that placing the camp structure turns exposed, supported soil of its first piece into
 * suspicious gravel inside the placement box, and leaves everything else alone. level builds a
 * stone floor with a hole in it; place runs placeInChunk over the four chunks that cover x and z
 * 0..31; gravel scans y 61..67 for the result. CampArchaeology.enter and leave bracket the state
 * that activeStart and activeProcessors expose, and one test checks that this state is cleared
 * even when a piece throws. run calls ExposedCampGroundProcessor directly around a delegate that
 * turns everything to gravel, so its filtering rules can be tested without placing a structure.
 */
package com.weldatia.archaeology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.weldatia.StartChecks;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import org.junit.jupiter.api.Test;
import standin.CampData;
import standin.Launcher;

/** J19: the vanilla camp placed chunk by chunk, with the camp mixins the Fabric start applies. */
class CampArchaeologyTest {
    /**
     * Started once for the whole class; the other two fields and every test read from this one
     * registry access.
     */
    private static final RegistryAccess ACCESS = Launcher.start("fabric", false);
    /**
     * getValue gives null if the camp id is not registered, in which case the tests fail at
     * generate.
     */
    private static final Structure CAMP = ACCESS.lookupOrThrow(Registries.STRUCTURE).getValue(CampArchaeology.STRUCTURE_ID);
    /**
     * gravel compares states with ==, which works because defaultBlockState returns the same
     * shared instance each time.
     */
    private static final BlockState GRAVEL = Blocks.SUSPICIOUS_GRAVEL.defaultBlockState();

    /** Stone at y 61 and 62 under x, z 0..31, except an unsupported patch at x 0..3, z 0..1. */
    private static ServerLevel level() {
        ServerLevel level = new ServerLevel(ACCESS, StartChecks.dappledForest(ACCESS));
        for (int x = 0; x < 32; x++) {
            for (int z = 0; z < 32; z++) {
                level.setBlock(new BlockPos(x, 61, z), Blocks.STONE.defaultBlockState(), 2);
                // True everywhere except x 0..3 with z 0..1; for example, (2, 62, 1) stays air, so
                // soil at y 63 in that patch has nothing under it.
                if (x > 3 || z > 1) {
                    level.setBlock(new BlockPos(x, 62, z), Blocks.STONE.defaultBlockState(), 2);
                }
            }
        }
        return level;
    }

    /**
     * Places the start one chunk at a time, and each box spans the full height, so a piece that
     * crosses a chunk border is placed in parts; the fixed seed keeps the results repeatable.
     */
    private static void place(ServerLevel level, StructureStart start) {
        for (int cx = 0; cx < 2; cx++) {
            for (int cz = 0; cz < 2; cz++) {
                // Chunk (cx, cz) covers x from cx*16 to cx*16+15; for example, chunk (1, 0) is x
                // 16..31, z 0..15.
                BoundingBox chunk = new BoundingBox(cx * 16, level.getMinY(), cz * 16, cx * 16 + 15, level.getMaxY(), cz * 16 + 15);
                start.placeInChunk(level, new StructureManager(), null, RandomSource.create(1), chunk, new ChunkPos(cx, cz));
            }
        }
    }

    /**
     * Scans in x, z, y order, so the list has the same order on every call for the same level.
     */
    private static List<BlockPos> gravel(ServerLevel level) {
        List<BlockPos> found = new ArrayList<>();
        for (int x = 0; x < 32; x++) {
            for (int z = 0; z < 32; z++) {
                for (int y = 61; y < 68; y++) {
                    if (level.getBlockState(new BlockPos(x, y, z)) == GRAVEL) {
                        found.add(new BlockPos(x, y, z));
                    }
                }
            }
        }
        return found;
    }

    @Test
    void exposedSupportedSoilOfTheFirstPieceTurnsToSuspiciousGravel() {
        ServerLevel level = level();
        // The camp straddles four chunks; its ground is 8x8 at y 63 from (12, 63, 12).
        place(level, CAMP.generate(new BlockPos(12, 63, 12)));
        List<BlockPos> found = gravel(level);
        assertFalse(found.isEmpty());
        for (BlockPos pos : found) {
            // Coordinates relative to the camp origin (12, 63, 12), so x and z 0..7 are the ground
            // piece.
            int x = pos.getX() - 12;
            int z = pos.getZ() - 12;
            assertEquals(63, pos.getY());
            assertTrue(x >= 0 && x < 8 && z >= 0 && z < 8, pos + " outside the ground piece");
            // Relative cells 5..7 on both axes are the tent's footprint, and no gravel may appear
            // there.
            assertFalse(x >= 5 && z >= 5, pos + " inside the tent");
            assertFalse(z == 6 && (x == 1 || x == 2), pos + " under the seat");
        }
        // The spruce log one block above relative (1, 6) is the seat, so the rest of the camp was
        // placed along with the ground.
        assertEquals(Blocks.SPRUCE_LOG, level.getBlockState(new BlockPos(13, 64, 18)).getBlock());
    }

    @Test
    void otherStructuresAndLaterPiecesGetNoProcessors() {
        ServerLevel level = level();
        // A different structure generated at the same origin; because it is not the camp, the
        // processor must leave no gravel at all.
        place(level, CampData.camp().generate(new BlockPos(12, 63, 12)));
        assertEquals(List.of(), gravel(level));

        // The camp's ground twice: only the first piece is processed.
        StructurePiece first = CAMP.generate(new BlockPos(4, 63, 4)).getPieces().get(0);
        StructurePiece second = CAMP.generate(new BlockPos(20, 63, 20)).getPieces().get(0);
        place(level, new StructureStart(CAMP, List.of(first, second)));
        assertFalse(gravel(level).isEmpty());
        // Every gravel block must lie inside the first piece's box, so the second piece, at (20,
        // 63, 20), produced none.
        assertTrue(gravel(level).stream().allMatch(first.getBoundingBox()::isInside));
    }

    @Test
    void contextIsClearedWhenPostProcessThrows() {
        PoolElementStructurePiece ground = (PoolElementStructurePiece) CAMP.generate(BlockPos.ZERO).getPieces().get(0);
        StructureStart[] seen = new StructureStart[1];
        // Built from the real ground element at the origin; its postProcess records the active
        // start and then throws, so the test can see the state both during placement and after the
        // failure.
        StructureStart start = new StructureStart(CAMP, List.of(new PoolElementStructurePiece(ground.getElement(), BlockPos.ZERO) {
            @Override
            public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
                    RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
                seen[0] = CampArchaeology.activeStart();
                throw new IllegalStateException("boom");
            }
        }));
        // place must let the exception through rather than swallow it.
        assertThrows(IllegalStateException.class, () -> place(level(), start));
        // The active start seen during postProcess was this start, so enter ran before the piece
        // was placed.
        assertSame(start, seen[0]);
        // After the throw both the start and the processors are null, so a failed placement leaves
        // no state behind for the next structure.
        assertNull(CampArchaeology.activeStart());
        assertNull(CampArchaeology.activeProcessors());
    }

    /** A delegate that turns every block it gets into suspicious gravel. */
    private static final StructureProcessor ALL = new StructureProcessor() {
        public MapCodec<? extends StructureProcessor> codec() {
            return null;
        }

        public List<StructureBlockInfo> finalizeProcessing(net.minecraft.world.level.ServerLevelAccessor level, BlockPos offset,
                BlockPos pivot, List<StructureBlockInfo> original, List<StructureBlockInfo> processed, StructurePlaceSettings settings) {
            // Keeps each position and replaces only the state, so the output lines up index by
            // index with the input list.
            return processed.stream().map(info -> new StructureBlockInfo(info.pos(), GRAVEL)).toList();
        }
    };

    /**
     * A block ends as gravel only if the wrapper keeps the delegate's result for it, and keeps its
     * input state otherwise; the settings carry only the bounding box. A null start skips enter,
     * which tests the case with no active start, but leave still runs.
     */
    private static List<BlockState> run(ServerLevel level, StructureStart start, List<StructureBlockInfo> blocks, BoundingBox box) {
        if (start != null) {
            CampArchaeology.enter(start, level);
        }
        try {
            // The original list is passed once as it is and once as a copy for the processed list,
            // so the delegate gets every block without touching the original.
            return new ExposedCampGroundProcessor(ALL).finalizeProcessing(level, BlockPos.ZERO, BlockPos.ZERO,
                    blocks, new ArrayList<>(blocks), new StructurePlaceSettings().setBoundingBox(box))
                    .stream().map(StructureBlockInfo::state).toList();
        } finally {
            // Runs in finally, so a failing call cannot leak active state into later run calls.
            CampArchaeology.leave();
        }
    }

    private static StructureBlockInfo info(int x, int y, int z, BlockState state) {
        return new StructureBlockInfo(new BlockPos(x, y, z), state);
    }

    @Test
    void onlyExposedSupportedSoilOutsideLaterPiecesAndInsideTheBoxChanges() {
        ServerLevel level = level();
        StructureStart start = CAMP.generate(new BlockPos(12, 63, 12));
        BlockState dirt = Blocks.DIRT.defaultBlockState();
        BlockState log = Blocks.SPRUCE_LOG.defaultBlockState();
        List<StructureBlockInfo> blocks = List.of(
                info(8, 63, 8, dirt),                                       // exposed: changes
                info(9, 63, 8, dirt), info(9, 65, 8, log),                  // covered two up
                info(10, 63, 8, Blocks.STONE.defaultBlockState()),          // not soil
                info(18, 63, 18, dirt),                                     // inside the tent piece
                info(1, 63, 1, dirt),                                       // unsupported below
                info(30, 63, 8, dirt));                                     // outside the box
        // The box covers x and z 0..20, so (30, 63, 8) falls outside it.
        BoundingBox box = new BoundingBox(0, 0, 0, 20, 100, 20);
        // The expected states line up with the blocks: only (8, 63, 8) becomes gravel, and even
        // the log and the stone keep their own state.
        assertEquals(List.of(GRAVEL, dirt, log, Blocks.STONE.defaultBlockState(), dirt, dirt, dirt), run(level, start, blocks, box));

        // No active start, too many pieces, or too many blocks: nothing changes.
        List<BlockState> unchanged = blocks.stream().map(StructureBlockInfo::state).toList();
        assertEquals(unchanged, run(level, null, blocks, box));
        // A start holding 65 copies of the ground piece is refused as a whole.
        assertEquals(unchanged, run(level, new StructureStart(CAMP, Collections.nCopies(65, start.getPieces().get(0))), blocks, box));
        List<StructureBlockInfo> many = new ArrayList<>(blocks);
        // Stone at y 90 is appended until many holds MAX_TEMPLATE_BLOCKS + 1 entries; the exposed
        // dirt stays at index 0.
        for (int i = 0; many.size() <= CampArchaeology.MAX_TEMPLATE_BLOCKS; i++) {
            many.add(info(i, 90, 0, Blocks.STONE.defaultBlockState()));
        }
        // A list of exactly MAX_TEMPLATE_BLOCKS entries is still processed, but one entry more
        // changes nothing.
        assertEquals(GRAVEL, run(level, start, many.subList(0, CampArchaeology.MAX_TEMPLATE_BLOCKS), box).get(0));
        assertEquals(dirt, run(level, start, many, box).get(0));
    }
}
