// Plain stand-in for Minecraft's Level: the one in-memory level.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Blocks (air by default), a biome per column (the given one by default), loaded chunks within
 * bounds (chunks -8..7 in x and z by default), build height -64..319, sea level 63, heightmaps by
 * scanning columns, game time, rain and dark flags, world border, random, entities, and public
 * lists recording particles, sounds and entity events. Build one as new ServerLevel(registries,
 * biome), new ClientLevel(registries, biome) or new WorldGenRegion(registries, biome, centre).
 */
public abstract class Level implements LevelReader {
	private static final int MIN_Y = -64;
	private static final int HEIGHT = 384;

	private final RegistryAccess registries;
	private final boolean clientSide;
	private final Holder<Biome> defaultBiome;
	private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
	private final Map<Long, BlockState[]> columns = new HashMap<>();
	private final Map<Long, ChunkAccess> chunks = new HashMap<>();
	private final ChunkStatus chunkStatus;
	private int minChunkX = -8;
	private int minChunkZ = -8;
	private int maxChunkX = 7;
	private int maxChunkZ = 7;
	private final RandomSource random = RandomSource.create(0L);

	public long gameTime;
	public boolean raining;
	public boolean dark;
	public int seaLevel = 63;
	private final WorldBorder worldBorder = new WorldBorder(0, 0, 60_000_000);
	public final List<Entity> entities = new ArrayList<>();
	public final List<SentParticles> particles = new ArrayList<>();
	public final List<PlayedSound> sounds = new ArrayList<>();
	public final List<EntityEvent> entityEvents = new ArrayList<>();

	public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {
	}

	public record PlayedSound(Entity source, SoundEvent sound, double x, double y, double z, float volume, float pitch) {
	}

	public record EntityEvent(Entity entity, byte event) {
	}

	protected Level(RegistryAccess registries, Holder<Biome> biome, boolean clientSide, ChunkStatus chunkStatus) {
		this.registries = registries;
		this.defaultBiome = biome;
		this.clientSide = clientSide;
		this.chunkStatus = chunkStatus;
	}

	/** Loads exactly the chunks from (minX, minZ) to (maxX, maxZ), inclusive. */
	public void setLoadedChunks(int minX, int minZ, int maxX, int maxZ) {
		minChunkX = minX;
		minChunkZ = minZ;
		maxChunkX = maxX;
		maxChunkZ = maxZ;
	}

	/** Puts the column (x, z) into the biome. */
	public void setBiome(int x, int z, Holder<Biome> biome) {
		biomes.put(column(x, z), biome);
	}

	private static long column(int x, int z) {
		return ((long) x << 32) | (z & 0xFFFFFFFFL);
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		BlockState[] states = isOutsideBuildHeight(pos) ? null : columns.get(column(pos.getX(), pos.getZ()));
		BlockState state = states == null ? null : states[pos.getY() - MIN_Y];
		return state == null ? Blocks.AIR.defaultBlockState() : state;
	}

	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (isOutsideBuildHeight(pos) || !hasChunkAt(pos) || getBlockState(pos) == state) {
			return false;
		}
		columns.computeIfAbsent(column(pos.getX(), pos.getZ()), c -> new BlockState[HEIGHT])[pos.getY() - MIN_Y] = state;
		return true;
	}

	@Override
	public boolean hasChunkAt(BlockPos pos) {
		int x = pos.getX() >> 4;
		int z = pos.getZ() >> 4;
		return x >= minChunkX && x <= maxChunkX && z >= minChunkZ && z <= maxChunkZ;
	}

	@Override
	public Holder<Biome> getBiome(BlockPos pos) {
		return biomes.getOrDefault(column(pos.getX(), pos.getZ()), defaultBiome);
	}

	/** One above the highest block the heightmap kind counts, or the minimum y when none. */
	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		BlockState[] states = columns.get(column(x, z));
		if (states != null) {
			for (int i = HEIGHT - 1; i >= 0; i--) {
				if (states[i] != null && type.isOpaque().test(states[i])) {
					return MIN_Y + i + 1;
				}
			}
		}
		return MIN_Y;
	}

	@Override
	public int getMinY() {
		return MIN_Y;
	}

	@Override
	public int getMaxY() {
		return MIN_Y + HEIGHT - 1;
	}

	@Override
	public boolean isOutsideBuildHeight(BlockPos pos) {
		return pos.getY() < getMinY() || pos.getY() > getMaxY();
	}

	@Override
	public ChunkAccess getChunk(int chunkX, int chunkZ) {
		return chunks.computeIfAbsent(column(chunkX, chunkZ), c -> new ChunkAccess(chunkStatus));
	}

	@Override
	public WorldBorder getWorldBorder() {
		return worldBorder;
	}

	@Override
	public boolean containsAnyLiquid(AABB box) {
		return anyBlock(box, pos -> !getFluidState(pos).isEmpty());
	}

	@Override
	public boolean noBlockCollision(Entity entity, AABB box) {
		return !anyBlock(box, pos -> !getBlockState(pos).getCollisionShape(this, pos).isEmpty());
	}

	/** Whether any block whose unit cube overlaps the box matches. */
	private boolean anyBlock(AABB box, Predicate<BlockPos> test) {
		for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
			for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
				for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
					if (test.test(new BlockPos(x, y, z))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Nothing above that collides or holds fluid (leaves do; plants and litter do not). */
	@Override
	public boolean canSeeSky(BlockPos pos) {
		return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
	}

	/** Sky light only: 15, less one per leaf block above, none under any other colliding block. */
	@Override
	public int getRawBrightness(BlockPos pos, int skyDarken) {
		int light = 15;
		for (int y = pos.getY() + 1; y <= getMaxY(); y++) {
			BlockState state = getBlockState(new BlockPos(pos.getX(), y, pos.getZ()));
			if (state.is(BlockTags.LEAVES)) {
				light--;
			} else if (state.blocksMotion()) {
				return 0;
			}
		}
		return Math.max(0, light - skyDarken);
	}

	@Override
	public int getSeaLevel() {
		return seaLevel;
	}

	@Override
	public RegistryAccess registryAccess() {
		return registries;
	}

	@Override
	public boolean isClientSide() {
		return clientSide;
	}

	public RandomSource getRandom() {
		return random;
	}

	public long getGameTime() {
		return gameTime;
	}

	public boolean isRaining() {
		return raining;
	}

	public boolean isDarkOutside() {
		return dark;
	}

	/** Raining, open to the sky, and the biome rains there. */
	public boolean isRainingAt(BlockPos pos) {
		return raining && canSeeSky(pos)
				&& getBiome(pos).value().getPrecipitationAt(pos, seaLevel) == Biome.Precipitation.RAIN;
	}

	public boolean addFreshEntity(Entity entity) {
		return entities.add(entity);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}

	/** The nearest non-spectator player within the distance, or null. */
	public Player getNearestPlayer(Entity from, double distance) {
		Player nearest = null;
		double best = distance * distance;
		for (Entity entity : entities) {
			if (entity instanceof Player player && !player.isSpectator() && player.distanceToSqr(from) <= best) {
				best = player.distanceToSqr(from);
				nearest = player;
			}
		}
		return nearest;
	}

	public void broadcastEntityEvent(Entity entity, byte event) {
		entityEvents.add(new EntityEvent(entity, event));
	}

	public void playSound(Entity source, double x, double y, double z, SoundEvent sound, float volume, float pitch) {
		sounds.add(new PlayedSound(source, sound, x, y, z, volume, pitch));
	}
}
