// Plain stand-in for Minecraft's LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
	boolean hasChunkAt(BlockPos pos);

	Holder<Biome> getBiome(BlockPos pos);

	int getHeight(Heightmap.Types type, int x, int z);

	int getMinY();

	int getMaxY();

	/**
	 * Abstract here; Minecraft's is a default comparing y with the build limits.
	 */
	boolean isOutsideBuildHeight(BlockPos pos);

	ChunkAccess getChunk(int chunkX, int chunkZ);

	WorldBorder getWorldBorder();

	boolean containsAnyLiquid(AABB box);

	boolean noBlockCollision(Entity entity, AABB box);

	boolean canSeeSky(BlockPos pos);

	int getRawBrightness(BlockPos pos, int skyDarken);

	int getSeaLevel();

	RegistryAccess registryAccess();

	boolean isClientSide();
}
