// Plain stand-in for Minecraft's RegistryAccess.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/** The data-driven registries of one start, keyed by registry key. */
public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    /** The registry for the key, created empty on first use. */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrCreate(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<>(key));
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<T>> key) {
        return Optional.ofNullable((Registry<T>) registries.get(key));
    }

    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        return lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.identifier()));
    }
}
