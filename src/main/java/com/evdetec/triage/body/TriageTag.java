package com.evdetec.triage.body;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Nullable;

/**
 * The triage categories a patient can be tagged with, each with a symbol and
 * a colour.
 */
public enum TriageTag implements StringRepresentable {

    /** Needs a doctor now. */
    IMMEDIATE("immediate", "!", ChatFormatting.RED, 0xFFC4282C),
    /** Hurt, but can wait its turn. */
    DELAYED("delayed", "~", ChatFormatting.YELLOW, 0xFFD9B12A),
    /** Walking wounded; point them at the bandages and keep moving. */
    MINOR("minor", "-", ChatFormatting.GREEN, 0xFF4E9E3E),
    /** Expectant - needs more than can be given, or is beyond it. */
    EXPECTANT("expectant", "x", ChatFormatting.DARK_GRAY, 0xFF3A3A42);

    /**
     * This is cached once, because each values() call returns a new array.
     */
    public static final TriageTag[] VALUES = values();
    /**
     * Both codecs go through getSerializedName, so changing an id breaks tags already saved or
     * sent under the old one.
     */
    public static final Codec<TriageTag> CODEC = StringRepresentable.fromEnum(TriageTag::values);
    public static final StreamCodec<ByteBuf, TriageTag> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    private final String id;
    private final String symbol;
    private final ChatFormatting colour;
    private final int argb;

    TriageTag(String id, String symbol, ChatFormatting colour, int argb) {
        this.id = id;
        this.symbol = symbol;
        this.colour = colour;
        this.argb = argb;
    }

    public String id() { return id; }

    public Component title() {
        // The translation key is built from the id, so ids and language keys must match.
        return Component.translatable("triage.tag." + id).withStyle(colour);
    }

    public ChatFormatting colour() { return colour; }

    /** 0xAARRGGBB colour of the tag. */
    public int argb() { return argb; }

    public Component mark() {
        return Component.literal("[" + symbol + "]").withStyle(colour);
    }

    @Nullable
    public static TriageTag byId(String id) {
        // Only the argument is lowercased, so ids must stay lowercase to ever match.
        for (TriageTag tag : VALUES) if (tag.id.equals(id.toLowerCase(Locale.ROOT))) return tag;
        return null;
    }

    @Override
    public String getSerializedName() { return id; }
}
