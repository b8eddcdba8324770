// Stand-in for Minecraft's ByteBufCodecs: only what the triage mod calls.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

import java.nio.charset.StandardCharsets;
import java.util.Optional;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    public static final StreamCodec<ByteBuf, Integer> VAR_INT =
            StreamCodec.of((buf, v) -> writeVarLong(buf, v & 0xFFFFFFFFL), buf -> (int) readVarLong(buf, 5));
    public static final StreamCodec<ByteBuf, Long> VAR_LONG =
            StreamCodec.of(ByteBufCodecs::writeVarLong, buf -> readVarLong(buf, 10));
    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    /** A presence flag, then the value if there is one. */
    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((buf, v) -> {
            buf.writeBoolean(v.isPresent());
            v.ifPresent(value -> codec.encode(buf, value));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    /** Sends the value as the tag tree {@code codec} saves it to. */
    public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return StreamCodec.of((buf, v) -> writeTag(buf, codec.encodeStart(NbtOps.INSTANCE, v).getOrThrow()),
                buf -> codec.parse(NbtOps.INSTANCE, readTag(buf)).getOrThrow());
    }

    private static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    private static long readVarLong(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int n = 0; n < maxBytes; n++) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (7 * n);
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("Variable-length number longer than " + maxBytes + " bytes");
    }

    private static void writeString(ByteBuf buf, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarLong(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    private static String readString(ByteBuf buf) {
        int length = (int) readVarLong(buf, 5);
        if (length < 0 || length > buf.readableBytes()) throw new IllegalArgumentException("Bad string length " + length);
        byte[] bytes = new byte[length];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    // Each tag is a type byte then its body; lists and compounds give their size first.
    private static void writeTag(ByteBuf buf, Tag tag) {
        // Unlike the game's network NBT, a compound gives an entry count instead of ending with an
        // end tag, keys and strings carry a varint length with standard UTF-8 rather than a
        // two-byte length with modified UTF-8, and each list element has its own type byte. Short,
        // double and array tags are not handled here and throw, where the game sends them.
        if (tag instanceof ByteTag t) { buf.writeByte(1); buf.writeByte(t.value()); }
        else if (tag instanceof IntTag t) { buf.writeByte(3); buf.writeInt(t.value()); }
        else if (tag instanceof LongTag t) { buf.writeByte(4); buf.writeLong(t.value()); }
        else if (tag instanceof FloatTag t) { buf.writeByte(5); buf.writeFloat(t.value()); }
        else if (tag instanceof StringTag t) { buf.writeByte(8); writeString(buf, t.value()); }
        else if (tag instanceof ListTag list) {
            buf.writeByte(9);
            writeVarLong(buf, list.size());
            for (Tag element : list) writeTag(buf, element);
        } else if (tag instanceof CompoundTag compound) {
            buf.writeByte(10);
            writeVarLong(buf, compound.getAllKeys().size());
            for (String key : compound.getAllKeys()) {
                writeString(buf, key);
                writeTag(buf, compound.get(key));
            }
        } else throw new IllegalArgumentException("Can't send tag " + tag);
    }

    private static Tag readTag(ByteBuf buf) {
        byte type = buf.readByte();
        switch (type) {
            case 1: return new ByteTag(buf.readByte());
            case 3: return new IntTag(buf.readInt());
            case 4: return new LongTag(buf.readLong());
            case 5: return new FloatTag(buf.readFloat());
            case 8: return new StringTag(readString(buf));
            case 9: {
                ListTag list = new ListTag();
                for (long n = readVarLong(buf, 5); n > 0; n--) list.add(readTag(buf));
                return list;
            }
            case 10: {
                CompoundTag compound = new CompoundTag();
                for (long n = readVarLong(buf, 5); n > 0; n--) compound.put(readString(buf), readTag(buf));
                return compound;
            }
            default: throw new IllegalArgumentException("Unknown tag type " + type);
        }
    }
}
