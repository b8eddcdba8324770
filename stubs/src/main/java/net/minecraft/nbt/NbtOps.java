// Stand-in for Minecraft's NbtOps: only what the triage mod calls.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Saves values as tags: booleans as bytes, maps as compounds. */
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override public Tag createInt(int value) { return new IntTag(value); }
    @Override public Tag createLong(long value) { return new LongTag(value); }
    @Override public Tag createFloat(float value) { return new FloatTag(value); }
    @Override public Tag createBoolean(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }
    @Override public Tag createString(String value) { return new StringTag(value); }

    @Override
    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> fields) {
        CompoundTag compound = new CompoundTag();
        fields.forEach(compound::put);
        return compound;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        return getNumberValue(input).map(n -> n.intValue() != 0);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag list ? DataResult.success(new ArrayList<>(list)) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag compound)) return DataResult.error(() -> "Not a compound tag: " + input);
        Map<String, Tag> fields = new LinkedHashMap<>();
        for (String key : compound.getAllKeys()) fields.put(key, compound.get(key));
        return DataResult.success(fields);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
        if (outOps == this) return (U) input.copy();
        if (input instanceof CompoundTag compound) {
            Map<String, U> fields = new LinkedHashMap<>();
            for (String key : compound.getAllKeys()) fields.put(key, convertTo(outOps, compound.get(key)));
            return outOps.createMap(fields);
        }
        if (input instanceof ListTag list) {
            List<U> values = new ArrayList<>();
            for (Tag tag : list) values.add(convertTo(outOps, tag));
            return outOps.createList(values);
        }
        if (input instanceof StringTag s) return outOps.createString(s.value());
        if (input instanceof LongTag n) return outOps.createLong(n.value());
        if (input instanceof FloatTag n) return outOps.createFloat(n.value());
        // Bytes fall through to createInt here, so booleans saved as ByteTag reach other ops as
        // ints; Minecraft's NbtOps calls createByte for them.
        return outOps.createInt(((NumericTag) input).getAsNumber().intValue());
    }
}
