package com.weldatia.worldgen.feature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import standin.Launcher;

/** The mod started as on Fabric, and feature-stage regions around chunk (0, 0) with a forest floor. */
final class Floors {
	static final RegistryAccess ACCESS = Launcher.start("fabric", false);
	static final ChunkGenerator GENERATOR = new ChunkGenerator();
	static final int MIN = -16, MAX = 31, GROUND = 63;

	private Floors() {
	}

	/** Grass at y 63 over dirt, every column of the 3x3 chunks in the biome. */
	static WorldGenRegion region(ResourceKey<Biome> biome) {
		WorldGenRegion level = new WorldGenRegion(ACCESS, ACCESS.lookupOrThrow(Registries.BIOME).getOrThrow(biome), new ChunkPos(0, 0));
		for (int x = MIN; x <= MAX; x++) {
			for (int z = MIN; z <= MAX; z++) {
				column(level, x, z, Blocks.GRASS_BLOCK);
			}
		}
		return level;
	}

	static void column(WorldGenRegion level, int x, int z, Block top) {
		level.setBlock(new BlockPos(x, GROUND - 2, z), Blocks.DIRT.defaultBlockState(), 2);
		level.setBlock(new BlockPos(x, GROUND - 1, z), Blocks.DIRT.defaultBlockState(), 2);
		level.setBlock(new BlockPos(x, GROUND, z), top.defaultBlockState(), 2);
	}

	/** The feature the mod's placed feature runs, as the loader registered it. */
	static Feature feature(ResourceKey<PlacedFeature> key) {
		return ACCESS.lookupOrThrow(Registries.PLACED_FEATURE).getOrThrow(key).value().feature().value();
	}

	static boolean place(Feature feature, WorldGenRegion level, long seed, int x, int z) {
		return feature.place(level, GENERATOR, RandomSource.create(seed), new BlockPos(x, GROUND + 1, z));
	}

	/** Every position of the region (y 55 to 90) whose state matches. */
	static List<BlockPos> find(WorldGenRegion level, Predicate<BlockState> match) {
		List<BlockPos> found = new ArrayList<>();
		for (int x = MIN; x <= MAX; x++) {
			for (int z = MIN; z <= MAX; z++) {
				for (int y = 55; y <= 90; y++) {
					BlockPos pos = new BlockPos(x, y, z);
					if (match.test(level.getBlockState(pos))) {
						found.add(pos);
					}
				}
			}
		}
		return found;
	}

	/** A block the start registered (the start runs first). */
	static Block block(Identifier id) {
		return BuiltInRegistries.BLOCK.getValue(id);
	}

	static List<BlockPos> find(WorldGenRegion level, Block block) {
		return find(level, state -> state.is(block));
	}
}
