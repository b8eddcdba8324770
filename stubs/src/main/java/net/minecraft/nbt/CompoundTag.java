// Stand-in for Minecraft's CompoundTag: only what the triage mod calls.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named tags. */
public final class CompoundTag implements Tag {
    /** Saves the compound as it is, converted into whatever form the ops build. */
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag input) {
            return DataResult.success(NbtOps.INSTANCE.convertTo(ops, input));
        }

        public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) {
            return ops.convertTo(NbtOps.INSTANCE, input) instanceof CompoundTag compound ? DataResult.success(compound)
                    : DataResult.error(() -> "Not a compound tag: " + input);
        }
    };

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /**
     * Accepts a null tag here; Minecraft's put throws IllegalArgumentException for null.
     */
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public Tag get(String key) { return tags.get(key); }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag other && tags.equals(other.tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Prints Java map form, such as {a=IntTag[value=1]}; Minecraft prints SNBT, such as {a:1}.
     */
    @Override
    public String toString() { return tags.toString(); }
}
