/*
 * Enumerates the first-aid actions, each tied to a lowercase id that serves as its serialized
 * name, its lookup key and the stem of its translation keys. Both codecs carry the kind as that
 * id, so changing an id affects saved data, packets and translations together.
 */
package com.evdetec.triage.body;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/** The kinds of first aid, each with a translatable title and hint. */
public enum AidKind implements StringRepresentable {
    AIRWAY("airway"),
    COMPRESSIONS("compressions"),
    PRESSURE("pressure"),
    PULL("pull"),
    ROLL("roll"),
    UNWRAP("unwrap"),
    UNSTRAP("unstrap"),
    PULSE("pulse"),
    ASK("ask"),
    TOUCH("touch"),
    SCORE("score"),
    STRETCH("stretch"),
    SET("set"),
    FEEL("feel"),
    SURVEY("survey");

    /**
     * Cached once so byId can loop without the fresh array copy each values() call makes.
     */
    public static final AidKind[] VALUES = values();
    public static final Codec<AidKind> CODEC = StringRepresentable.fromEnum(AidKind::values);
    /**
     * Built on the string codec, so each kind travels over the network as its id.
     */
    public static final StreamCodec<ByteBuf, AidKind> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    private final String id;

    AidKind(String id) { this.id = id; }
    public String id() { return id; }

    /** Aid that only applies to a downed patient. */
    public boolean needsDowned() { return this == AIRWAY || this == COMPRESSIONS || this == ROLL; }

    /** Aid that can be performed on oneself. */
    public boolean onSelf() {
        // Of the fifteen kinds only AIRWAY, COMPRESSIONS, PRESSURE and ROLL return false here.
        return this == PULL || this == UNWRAP || this == UNSTRAP || this == PULSE
            || this == ASK || this == TOUCH || this == SCORE || this == STRETCH || this == SET
            || this == FEEL || this == SURVEY;
    }

    /**
     * For SET this yields "triage.aid.set", and hint yields "triage.aid.set.hint".
     */
    public Component title() { return Component.translatable("triage.aid." + id); }
    public Component hint() { return Component.translatable("triage.aid." + id + ".hint"); }

    public static AidKind byId(String s) {
        // The input is lowercased with Locale.ROOT, so "Pulse" finds PULSE; an unknown id returns
        // null.
        for (AidKind k : VALUES) if (k.id.equals(s.toLowerCase(Locale.ROOT))) return k;
        return null;
    }

    @Override public String getSerializedName() { return id; }
}
