// Stand-in for Minecraft's Style: only what the triage mod calls.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** The formats a component was given, newest colour last. */
public final class Style {

    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    /**
     * Only colour and formats are kept; the game's Style also holds click and hover events,
     * insertion text and a font.
     */
    private final ChatFormatting colour;
    private final Set<ChatFormatting> formats;

    private Style(ChatFormatting colour, Set<ChatFormatting> formats) {
        this.colour = colour;
        this.formats = formats;
    }

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        if (format.isColor()) return new Style(format, formats);
        Set<ChatFormatting> more = EnumSet.noneOf(ChatFormatting.class);
        more.addAll(formats);
        more.add(format);
        return new Style(colour, more);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && s.colour == colour && s.formats.equals(formats);
    }

    @Override
    public int hashCode() {
        return Objects.hash(colour, formats);
    }

    @Override
    public String toString() {
        return "Style{" + colour + formats + "}";
    }
}
