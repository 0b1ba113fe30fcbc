// Plain stand-in for Minecraft's ChunkStatus: the generation stages in order.
package net.minecraft.world.level.chunk.status;

public final class ChunkStatus {
	/**
	 * Only three stages here; the game defines more around these.
	 */
	public static final ChunkStatus CARVERS = new ChunkStatus(0, "carvers");
	public static final ChunkStatus FEATURES = new ChunkStatus(1, "features");
	public static final ChunkStatus FULL = new ChunkStatus(2, "full");

	private final int index;
	private final String name;

	private ChunkStatus(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public boolean isOrAfter(ChunkStatus other) {
		return index >= other.index;
	}

	@Override
	public String toString() {
		return name;
	}
}
