// Plain stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
	/**
	 * Direct holders here; Minecraft's are registry references.
	 */
	public static final Holder<MobEffect> RESISTANCE = Holder.direct(new MobEffect("resistance"));
	public static final Holder<MobEffect> SATURATION = Holder.direct(new MobEffect("saturation"));

	private MobEffects() {}
}
