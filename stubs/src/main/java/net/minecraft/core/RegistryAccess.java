// Stand-in for Minecraft's RegistryAccess: only what the triage mod calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** The registries a server runs with: its own (data-driven) ones, then the built-in ones. */
public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public RegistryAccess(List<? extends Registry<?>> dataRegistries) {
        for (Registry<?> registry : dataRegistries) {
            registries.put(registry.key(), registry);
        }
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> own = registries.get(key);
        if (own != null) return Optional.of((Registry<E>) own);
        return Optional.ofNullable((Registry<E>) BuiltInRegistries.registry((ResourceKey) key));
    }

    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
}
