/*
 * Places a cluster of one to three young poplars, each taken from a registered feature chosen by a
 * shape roll and a color roll. The first tree is positioned inside the owning chunk with a margin
 * for its radius; once it succeeds, the cluster size is rolled, and later trees are tried on a
 * ring around the first. Each candidate must stand on sturdy dappled-forest ground, keep its
 * spacing from all placed trees, have its footprint in available chunks next to the owner and find
 * open space before the tree feature is called. The result is true when at least one tree was
 * placed.
 */
package com.weldatia.worldgen.feature;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Places a small cluster of young poplars, each picked from the registered shape and color variants. */
public record YoungPoplarFeature() implements Feature {
    public static final MapCodec<YoungPoplarFeature> CODEC = MapCodec.unit(YoungPoplarFeature::new);

    /**
     * Indexed by the shape and color rolls and joined into the feature path, such as
     * young_poplar_narrow_yellow.
     */
    private static final String[] SHAPES = {"rounded", "asymmetric", "narrow"};
    private static final String[] COLORS = {"red", "orange", "yellow"};

    public MapCodec<YoungPoplarFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Only place when the owning chunk is available.
        ChunkPos owner = ForestAgeSurface.owner(level, origin);
        if (!ForestAgeSurface.available(level, owner)) return false;

        // A cluster is one tree most often, two occasionally and three only rarely. Later members
        // may fail without undoing the trees already placed.
        int desired = 1;
        ArrayList<BlockPos> placed = new ArrayList<>(3);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int member = 0; member < desired; member++) {
            // Shape: 40 rounded / 35 asymmetric / 25 narrow. Color: 200 red / 240 orange / 90 yellow
            // out of 530.
            int shapeRoll = random.nextInt(100);
            // Rolls 0 to 39 give rounded, 40 to 74 asymmetric and 75 to 99 narrow.
            int shape = shapeRoll < 40 ? 0 : shapeRoll < 75 ? 1 : 2;
            int colorRoll = random.nextInt(530);
            // Rolls 0 to 199 give red, 200 to 439 orange and 440 to 529 yellow.
            int color = colorRoll < 200 ? 0 : colorRoll < 440 ? 1 : 2;

            ResourceKey<Feature> key = ResourceKey.create(Registries.FEATURE, Identifier.fromNamespaceAndPath(
                "weldatia", "young_poplar_" + SHAPES[shape] + "_" + COLORS[color]));
            // An unregistered shape and color pair throws here rather than skipping the member.
            Feature tree = level.registryAccess()
                .lookupOrThrow(Registries.FEATURE).getOrThrow(key).value();

            for (int attempt = 0; attempt < (member == 0 ? 8 : 24); attempt++) {
                // The radius sets the chunk margin, the footprint check and the width of the
                // open-space check.
                int radius = shape == 1 ? 4 : (shape == 0 ? 2 : 1);
                int x;
                int z;
                if (member == 0) {
                    // The first tree is kept far enough from the chunk edges to fit its radius.
                    x = owner.getMinBlockX() + radius + random.nextInt(16 - radius * 2);
                    z = owner.getMinBlockZ() + radius + random.nextInt(16 - radius * 2);
                } else {
                    double angle = random.nextDouble() * Math.PI * 2.0D;
                    double distance = 6.5D + random.nextDouble() * 4.0D;
                    // Rounding can pull a point slightly inside 6.5 blocks; the squared-distance
                    // check below still rejects anything under 6.
                    x = placed.getFirst().getX() + (int) Math.round(Math.cos(angle) * distance);
                    z = placed.getFirst().getZ() + (int) Math.round(Math.sin(angle) * distance);
                }
                BlockPos candidate = ForestAgeSurface.ground(level, x, z);
                if (candidate == null || !level.getBiome(candidate).is(Biomes.DAPPLED_FOREST)
                    || !level.getBlockState(candidate.below()).isFaceSturdy(level, candidate.below(), Direction.UP)) {
                    continue;
                }
                boolean separated = true;
                for (BlockPos existing : placed) {
                    int distanceX = existing.getX() - candidate.getX();
                    int distanceZ = existing.getZ() - candidate.getZ();
                    int horizontal = distanceX * distanceX + distanceZ * distanceZ;
                    // Squared distance must be 36 to 144, so 6 to 12 blocks, with heights within
                    // 3, measured against every placed tree.
                    if (horizontal < 36 || horizontal > 144 || Math.abs(existing.getY() - candidate.getY()) > 3) {
                        separated = false;
                    }
                }
                // The cheaper checks run first; a false return from the tree feature moves on to
                // the next attempt.
                if (separated && availableFootprint(level, owner, candidate, radius)
                    && open(level, candidate, cursor, radius, shape == 0 ? 8 : 9)
                    && tree.place(level, generator, random, candidate)) {
                    if (member == 0) {
                        // 75 one / 22 two / 3 three generated trees for the whole cluster.
                        int roll = random.nextInt(100);
                        // The outer loop re-reads desired, so raising it here gives later members
                        // their attempts; if the first tree never places, desired stays 1.
                        desired = roll < 75 ? 1 : roll < 97 ? 2 : 3;
                    }
                    placed.add(candidate);
                    break;
                }
            }
        }
        return !placed.isEmpty();
    }

    private static boolean availableFootprint(WorldGenLevel level, ChunkPos owner, BlockPos origin, int radius) {
        // The arithmetic shift turns block coordinates into chunk coordinates, including
        // negatives: -1 >> 4 is -1.
        for (int chunkX = (origin.getX() - radius) >> 4; chunkX <= (origin.getX() + radius) >> 4; chunkX++) {
            for (int chunkZ = (origin.getZ() - radius) >> 4; chunkZ <= (origin.getZ() + radius) >> 4; chunkZ++) {
                if (Math.abs(chunkX - owner.x()) > 1 || Math.abs(chunkZ - owner.z()) > 1
                    || !ForestAgeSurface.available(level, new ChunkPos(chunkX, chunkZ))) return false;
            }
        }
        return true;
    }

    private static boolean open(WorldGenLevel level, BlockPos origin, BlockPos.MutableBlockPos cursor, int radius, int height) {
        // Checks the trunk column and the crown space from crownBase upward; leaf litter and short
        // grass may remain at ground level.
        int crownBase = 4;
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = 0; y < height; y++) {
                    // Below crownBase only the centre column is checked.
                    if (y < crownBase && (x != 0 || z != 0)) continue;
                    cursor.set(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
                    BlockState state = level.getBlockState(cursor);
                    boolean softFloor = y == 0 && (state.is(Blocks.LEAF_LITTER) || state.is(Blocks.SHORT_GRASS));
                    // A block holding any fluid fails even when it would otherwise pass.
                    if ((!state.isAir() && !softFloor) || !state.getFluidState().isEmpty()) return false;
                }
            }
        }
        return true;
    }
}
