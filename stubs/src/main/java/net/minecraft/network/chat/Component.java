// Stand-in for Minecraft's Component: only what the triage mod calls.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {

    /** The plain text: literals as written, translatable keys shown with their arguments. */
    String getString();

    MutableComponent copy();

    /** The text laid out for drawing. */
    default FormattedCharSequence getVisualOrderText() {
        String text = getString();
        return () -> text;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return new MutableComponent("", null, new Object[0]);
    }
}
