// Plain stand-in for NeoForge's DeferredHolder: resolves its entry from the registry when asked.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

public final class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Registry<R> registry;
    private final Identifier id;

    DeferredHolder(Registry<R> registry, Identifier id) {
        this.registry = registry;
        this.id = id;
    }

    /** Throws until the registry event has registered the entry. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        R value = registry.getValue(id);
        if (value == null) {
            throw new IllegalStateException("Registry entry not present: " + id);
        }
        return (T) value;
    }
}
