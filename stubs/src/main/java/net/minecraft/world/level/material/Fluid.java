// Plain stand-in for Minecraft's Fluid.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class Fluid {
	private final TagKey<Fluid> tag;
	private final FluidState state;

	/** A fluid in the given tag (null for no fluid). */
	Fluid(TagKey<Fluid> tag) {
		this.tag = tag;
		this.state = new FluidState(this);
	}

	boolean is(TagKey<Fluid> other) {
		return tag != null && tag.equals(other);
	}

	public FluidState defaultFluidState() {
		return state;
	}
}
