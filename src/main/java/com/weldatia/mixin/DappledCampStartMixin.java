/*
 * Wraps each piece's postProcess call inside StructureStart.placeInChunk so that one chosen piece
 * of the camp structure is placed between CampArchaeology.enter and leave. Every other piece goes
 * straight to the original call. While the chosen piece is placed, the getSettings hook in the
 * pool element mixin can see the processors CampArchaeology exposes.
 */
package com.weldatia.mixin;

import com.weldatia.archaeology.CampArchaeology;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(StructureStart.class)
public abstract class DappledCampStartMixin {
	@WrapOperation(method = "placeInChunk", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/levelgen/structure/StructurePiece;postProcess(Lnet/minecraft/world/level/WorldGenLevel;Lnet/minecraft/world/level/StructureManager;Lnet/minecraft/world/level/chunk/ChunkGenerator;Lnet/minecraft/util/RandomSource;Lnet/minecraft/world/level/levelgen/structure/BoundingBox;Lnet/minecraft/world/level/ChunkPos;Lnet/minecraft/core/BlockPos;)V"))
	private void weldatia$rootPiece(
			StructurePiece piece,
			WorldGenLevel level,
			StructureManager manager,
			ChunkGenerator generator,
			RandomSource random,
			BoundingBox bounds,
			ChunkPos chunk,
			BlockPos reference,
			Operation<Void> original
	) {
		var start = (StructureStart)(Object)this;
		// A piece qualifies only if every check passes. It must be a single pool element piece
		// whose bounding box volume is at most MAX_TEMPLATE_BLOCKS. The start must hold between
		// one and MAX_PIECES pieces, and the piece must be the first of them. The start's
		// structure must also be registered under STRUCTURE_ID. The volume is multiplied in long,
		// so a 2000 by 1000 by 2000 box gives 4 billion instead of overflowing int.
		// Short-circuiting keeps the registry lookup for last.
		boolean target = piece instanceof PoolElementStructurePiece poolPiece
				&& poolPiece.getElement() instanceof SinglePoolElement
				&& (long)poolPiece.getBoundingBox().getXSpan() * poolPiece.getBoundingBox().getYSpan() * poolPiece.getBoundingBox().getZSpan() <= CampArchaeology.MAX_TEMPLATE_BLOCKS
				&& start.getPieces().size() <= CampArchaeology.MAX_PIECES
				&& !start.getPieces().isEmpty()
				&& start.getPieces().getFirst() == piece
				&& CampArchaeology.STRUCTURE_ID.equals(
						level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getKey(start.getStructure()));
		if (!target) {
			original.call(piece, level, manager, generator, random, bounds, chunk, reference);
			return;
		}

		// The finally block makes leave run even when postProcess throws, so state entered for
		// this piece does not carry into later placements.
		try {
			CampArchaeology.enter(start, level);
			original.call(piece, level, manager, generator, random, bounds, chunk, reference);
		} finally {
			CampArchaeology.leave();
		}
	}
}
