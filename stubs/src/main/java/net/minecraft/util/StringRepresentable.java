// Stand-in for Minecraft's StringRepresentable: only what the triage mod calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** A value saved by its name. */
public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        Map<String, E> byName = new HashMap<>();
        for (E e : values.get()) byName.put(e.getSerializedName(), e);
        // Always writes the name, unlike Minecraft's enum codec, which writes the ordinal when the
        // ops compress maps.
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E input) {
                return DataResult.success(ops.createString(input.getSerializedName()));
            }

            public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                return ops.getStringValue(input).flatMap(name -> byName.containsKey(name) ? DataResult.success(byName.get(name))
                        : DataResult.error(() -> "Unknown element name: " + name));
            }
        };
    }
}
