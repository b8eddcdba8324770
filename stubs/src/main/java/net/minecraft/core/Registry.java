// Stand-in for Minecraft's Registry: only what the triage mod calls.
package net.minecraft.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

/** Holds what was registered, by id, in registration order, and which values carry which tags. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** Registers a value under an id; an id can be taken only once. */
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        // Nothing here ever freezes the registry, so registering works at any time; Minecraft's
        // registries throw once frozen after startup.
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        }
        @SuppressWarnings("unchecked")
        ResourceKey<T> entryKey = ResourceKey.create((ResourceKey<? extends Registry<T>>) key, id);
        Holder.Reference<T> holder = new Holder.Reference<>(this, entryKey, value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    /** Puts a registered value into a tag. */
    public void addToTag(TagKey<T> tag, T value) {
        // Tags are filled only through this call, with no check that the value is registered;
        // Minecraft binds tags from data pack files instead.
        tags.computeIfAbsent(tag, t -> Collections.newSetFromMap(new IdentityHashMap<>())).add(value);
    }

    boolean tagged(TagKey<T> tag, T value) {
        Set<T> members = tags.get(tag);
        return members != null && members.contains(value);
    }

    @Nullable
    public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> holder = id == null ? null : byId.get(id);
        return holder == null ? null : holder.value();
    }

    @Nullable
    public T get(@Nullable ResourceKey<T> entryKey) {
        return entryKey == null ? null : get(entryKey.location());
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byId.get(entryKey.location()));
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> entryKey) {
        return getHolder(entryKey).orElseThrow(() -> new IllegalStateException("Missing key in " + key.location() + ": " + entryKey));
    }

    /** The registered holder of a value, or a direct holder when the value is not registered. */
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    public Stream<T> stream() {
        return byId.values().stream().map(Holder.Reference::value);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
