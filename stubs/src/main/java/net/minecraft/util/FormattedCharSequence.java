// Stand-in for Minecraft's FormattedCharSequence: only what the triage mod calls.
package net.minecraft.util;

/** A line of text laid out for drawing; here it is just its characters. */
public interface FormattedCharSequence {

    String text();
}
