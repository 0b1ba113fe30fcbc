// Plain stand-in for Minecraft's ContextIntProviders.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.util.valueproviders.*;

/** Compost chances in percent; cooking times in ticks. */
public final class ContextIntProviders {
	public static final IntProvider COMPOSTABLE_LOW = ConstantInt.of(30);
	public static final IntProvider COMPOSTABLE_MEDIUM = ConstantInt.of(50);
	public static final IntProvider COOKING_TIME_WOOD_BLOCKS = ConstantInt.of(300);

	private ContextIntProviders() {}
}
