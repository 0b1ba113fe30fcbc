// Plain stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered at class init.
package net.minecraft.world.level.block;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.*;

public final class Blocks {
	/** Plants stand on dirt-like ground (grass, dirt, podzol...). */
	private static final BiPredicate<LevelReader, BlockPos> ON_DIRT =
			(level, pos) -> level.getBlockState(pos.below()).is(BlockTags.DIRT);
	private static final BiPredicate<LevelReader, BlockPos> ON_STURDY =
			(level, pos) -> level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
	private static final BiPredicate<LevelReader, BlockPos> ON_ANYTHING =
			(level, pos) -> !level.getBlockState(pos.below()).isAir();

	public static final Block AIR = register("air", Block::new, Properties.of().air());
	/**
	 * A plain block here with no level property, unlike Minecraft's liquid block.
	 */
	public static final Block WATER = register("water", Block::new, Properties.of().liquid(Fluids.WATER).mapColor(MapColor.WATER));
	public static final Block STONE = solid("stone", MapColor.STONE);
	public static final Block ANDESITE = solid("andesite", MapColor.STONE);
	public static final Block COBBLESTONE = solid("cobblestone", MapColor.STONE);
	public static final Block MOSSY_COBBLESTONE = solid("mossy_cobblestone", MapColor.STONE);
	/**
	 * No snowy property here, unlike Minecraft's grass block.
	 */
	public static final Block GRASS_BLOCK = solid("grass_block", MapColor.GRASS);
	public static final Block DIRT = solid("dirt", MapColor.DIRT);
	public static final Block COARSE_DIRT = solid("coarse_dirt", MapColor.DIRT);
	public static final Block ROOTED_DIRT = solid("rooted_dirt", MapColor.DIRT);
	public static final Block PODZOL = solid("podzol", MapColor.PODZOL);
	/**
	 * Does not fall here, unlike Minecraft's gravel.
	 */
	public static final Block GRAVEL = solid("gravel", MapColor.STONE);
	public static final Block SUSPICIOUS_GRAVEL = solid("suspicious_gravel", MapColor.STONE);
	public static final Block PUMPKIN = solid("pumpkin", MapColor.COLOR_ORANGE);
	/** Logs: the end grain (Y) and the bark (X, Z) have different map colours. */
	public static final Block POPLAR_LOG = log("poplar_log", MapColor.WOOD, MapColor.QUARTZ);
	public static final Block STRIPPED_POPLAR_LOG = log("stripped_poplar_log", MapColor.WOOD, MapColor.WOOD);
	public static final Block SPRUCE_LOG = log("spruce_log", MapColor.PODZOL, MapColor.COLOR_BROWN);
	public static final Block STRIPPED_SPRUCE_LOG = log("stripped_spruce_log", MapColor.PODZOL, MapColor.PODZOL);
	/**
	 * These leaves are plain colliding blocks here, with no distance or persistent properties,
	 * unlike Minecraft's leaves.
	 */
	public static final Block SPRUCE_LEAVES = solid("spruce_leaves", MapColor.PLANT);
	public static final Block RED_POPLAR_LEAVES = solid("red_poplar_leaves", MapColor.COLOR_RED);
	public static final Block ORANGE_POPLAR_LEAVES = solid("orange_poplar_leaves", MapColor.COLOR_ORANGE);
	public static final Block YELLOW_POPLAR_LEAVES = solid("yellow_poplar_leaves", MapColor.COLOR_YELLOW);
	public static final Block LEAF_LITTER = register("leaf_litter", LeafLitterBlock::new,
			Properties.of().noCollision().survives(ON_STURDY).mapColor(MapColor.COLOR_BROWN));
	public static final Block MOSS_CARPET = register("moss_carpet", Block::new,
			Properties.of().noCollision().survives(ON_ANYTHING).mapColor(MapColor.COLOR_GREEN));
	public static final Block DANDELION = register("dandelion",
			p -> new FlowerBlock(MobEffects.SATURATION, 0.35F, p), plant());
	public static final Block SHORT_GRASS = register("short_grass", Block::new, plant());
	/**
	 * One block here, while Minecraft's tall grass is two blocks with a half property.
	 */
	public static final Block TALL_GRASS = register("tall_grass", Block::new, plant());
	public static final Block FERN = register("fern", Block::new, plant());
	public static final Block LARGE_FERN = register("large_fern", Block::new, plant());
	public static final Block RED_SHRUB = register("red_shrub", Block::new, plant());
	public static final Block BROWN_MUSHROOM = register("brown_mushroom", Block::new, plant());
	public static final Block RED_MUSHROOM = register("red_mushroom", Block::new, plant());
	public static final Block SHELF_MUSHROOM = register("shelf_mushroom", Block::new,
			Properties.of().noCollision().mapColor(MapColor.COLOR_BROWN));
	public static final Block SPRUCE_SAPLING = register("spruce_sapling", Block::new, plant());
	public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", Block::new, plant());
	/**
	 * No collision here, unlike Minecraft's pot, which has a small collision box.
	 */
	public static final Block FLOWER_POT = register("flower_pot", p -> new FlowerPotBlock(AIR, p),
			Properties.of().noCollision());
	public static final Block POTTED_DANDELION = register("potted_dandelion", p -> new FlowerPotBlock(DANDELION, p),
			Properties.of().noCollision());

	private Blocks() {}

	/**
	 * Only dirt-tagged ground holds these plants here, while Minecraft's bushes also take
	 * farmland.
	 */
	private static Properties plant() {
		return Properties.of().noCollision().survives(ON_DIRT).mapColor(MapColor.PLANT);
	}

	private static Block solid(String name, MapColor color) {
		return register(name, Block::new, Properties.of().mapColor(color));
	}

	private static Block log(String name, MapColor top, MapColor side) {
		return register(name, RotatedPillarBlock::new, Properties.of()
				.mapColor(state -> state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y ? top : side));
	}

	private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
	}
}
