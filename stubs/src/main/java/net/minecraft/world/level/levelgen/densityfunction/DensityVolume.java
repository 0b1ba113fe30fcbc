// Plain stand-in for Minecraft's DensityVolume.
package net.minecraft.world.level.levelgen.densityfunction;

/** A box of quart positions; index runs x fastest, then z, then y. */
public record DensityVolume(int minX, int minY, int minZ, int sizeX, int sizeY, int sizeZ) {
    public int size() {
        return sizeX * sizeY * sizeZ;
    }

    public boolean contains(int x, int y, int z) {
        return x >= minX && x < minX + sizeX && y >= minY && y < minY + sizeY && z >= minZ && z < minZ + sizeZ;
    }

    public int index(int x, int y, int z) {
        return ((y - minY) * sizeZ + (z - minZ)) * sizeX + (x - minX);
    }
}
