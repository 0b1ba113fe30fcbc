// Plain stand-in for Minecraft's EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.*;
import net.minecraft.util.StringRepresentable;

public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
	private EnumProperty(String name, List<T> values) {
		super(name, values);
	}

	public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> type) {
		return new EnumProperty<>(name, Arrays.asList(type.getEnumConstants()));
	}

	/** Only the given values, in the given order. */
	public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, List<T> values) {
		// An empty list is accepted here, while Minecraft throws on an empty enum property.
		return new EnumProperty<>(name, values);
	}
}
