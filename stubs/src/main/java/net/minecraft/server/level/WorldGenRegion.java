// Plain stand-in for Minecraft's WorldGenRegion: the 3x3 chunks a feature stage may write.
package net.minecraft.server.level;

import net.minecraft.core.*;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class WorldGenRegion extends ServerLevel {
	private final ChunkPos center;

	/** Loads the centre chunk and its eight neighbours, all still before the feature stage. */
	public WorldGenRegion(RegistryAccess registries, Holder<Biome> biome, ChunkPos center) {
		super(registries, biome, ChunkStatus.CARVERS);
		this.center = center;
		setLoadedChunks(center.x() - 1, center.z() - 1, center.x() + 1, center.z() + 1);
	}

	public ChunkPos getCenter() {
		return center;
	}
}
