// Plain stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public final class MapColor {
	public static final MapColor NONE = new MapColor(0);
	public static final MapColor GRASS = new MapColor(1);
	public static final MapColor PLANT = new MapColor(7);
	public static final MapColor DIRT = new MapColor(10);
	public static final MapColor STONE = new MapColor(11);
	public static final MapColor WATER = new MapColor(12);
	public static final MapColor WOOD = new MapColor(13);
	public static final MapColor QUARTZ = new MapColor(14);
	public static final MapColor COLOR_ORANGE = new MapColor(15);
	public static final MapColor COLOR_YELLOW = new MapColor(18);
	public static final MapColor COLOR_BROWN = new MapColor(26);
	public static final MapColor COLOR_GREEN = new MapColor(27);
	public static final MapColor COLOR_RED = new MapColor(28);
	public static final MapColor PODZOL = new MapColor(34);

	/**
	 * Only the id is kept; Minecraft's MapColor also holds an RGB colour, which this stub lacks.
	 */
	private final int id;

	private MapColor(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "MapColor{" + id + "}";
	}
}
