// Plain stand-in for Minecraft's QuartPos.
package net.minecraft.core;

/** Quart positions: one per 4 blocks. */
public final class QuartPos {
    private QuartPos() {}

    public static int toBlock(int quart) {
        return quart << 2;
    }
}
