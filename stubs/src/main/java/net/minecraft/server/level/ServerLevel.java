// Plain stand-in for Minecraft's ServerLevel: the in-memory level on the server side.
package net.minecraft.server.level;

import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ServerLevel extends Level implements WorldGenLevel {
	/** Every chunk fully generated; see Level for the rest. */
	public ServerLevel(RegistryAccess registries, Holder<Biome> biome) {
		this(registries, biome, ChunkStatus.FULL);
	}

	protected ServerLevel(RegistryAccess registries, Holder<Biome> biome, ChunkStatus chunkStatus) {
		super(registries, biome, false, chunkStatus);
	}

	/** Records the particles (see Level.particles) and returns their count. */
	public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
			double dx, double dy, double dz, double speed) {
		particles.add(new SentParticles(type, x, y, z, count));
		return count;
	}
}
