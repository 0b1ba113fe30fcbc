// Plain stand-in for Minecraft's Fluids.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

/**
 * Only empty and water exist here; Minecraft also has lava and flowing forms.
 */
public final class Fluids {
	public static final Fluid EMPTY = new Fluid(null);
	public static final Fluid WATER = new Fluid(FluidTags.WATER);

	private Fluids() {}
}
