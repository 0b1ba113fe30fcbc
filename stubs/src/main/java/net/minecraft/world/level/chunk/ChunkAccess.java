// Plain stand-in for Minecraft's ChunkAccess: a chunk's generation status and its structures.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.*;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.*;

public final class ChunkAccess {
	private final Map<Structure, StructureStart> starts = new HashMap<>();
	private final Map<Structure, LongSet> references = new HashMap<>();
	private ChunkStatus status;

	public ChunkAccess(ChunkStatus status) {
		this.status = status;
	}

	public ChunkStatus getPersistedStatus() {
		return status;
	}

	public void setPersistedStatus(ChunkStatus status) {
		this.status = status;
	}

	/** Mutable: structure starts placed in this chunk. */
	public Map<Structure, StructureStart> getAllStarts() {
		return starts;
	}

	/** Mutable: per structure, the packed positions of chunks holding its starts. */
	public Map<Structure, LongSet> getAllReferences() {
		return references;
	}
}
