// Plain stand-in for Minecraft's StateHolder.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.world.level.block.state.properties.Property;

/** One combination of an owner's property values; setValue returns the canonical instance. */
public abstract class StateHolder<O, S> {
	protected final O owner;
	private final Map<Property<?>, Comparable<?>> values;
	Map<Map<Property<?>, Comparable<?>>, S> states;

	protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
		this.owner = owner;
		this.values = values;
	}

	public boolean hasProperty(Property<?> property) {
		return values.containsKey(property);
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T getValue(Property<T> property) {
		if (!hasProperty(property)) {
			throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
		}
		return (T) values.get(property);
	}

	public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
		Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
		changed.put(property, value);
		S state = states.get(changed);
		if (state == null) {
			throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
		}
		return state;
	}

	@Override
	public String toString() {
		// Prints the values in map braces here, where Minecraft prints them in square brackets.
		return owner + values.toString();
	}
}
