// Stand-in for Minecraft's Font: only what the triage mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-advance font: every character is {@link #ADVANCE} pixels wide. */
public class Font {

    public static final int ADVANCE = 6;

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * ADVANCE;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int fits = Math.max(0, maxWidth / ADVANCE);
        return text.length() <= fits ? text : text.substring(0, fits);
    }

    /** Breaks the text into lines no wider than the width, between words where it can. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int fits = Math.max(1, maxWidth / ADVANCE);
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.length() > fits) {
                    if (line.length() > 0) {
                        add(lines, line.toString());
                        line.setLength(0);
                    }
                    add(lines, word.substring(0, fits));
                    word = word.substring(fits);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > fits) {
                    add(lines, line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            add(lines, line.toString());
        }
        return lines;
    }

    private static void add(List<FormattedCharSequence> lines, String line) {
        lines.add(() -> line);
    }
}
