// Stand-in for Mojang's InputConstants: only what the triage mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class InputConstants {

    private InputConstants() {}

    /** The kind of input a key code belongs to. */
    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** The key for a code; letters and digits are named by themselves, others by their number. */
        public Key getOrCreate(int code) {
            return keys.computeIfAbsent(code, c -> new Key(Character.isLetterOrDigit(c) && c < 128
                    ? "key.keyboard." + String.valueOf((char) (int) c).toLowerCase(Locale.ROOT)
                    : "key.keyboard.keycode." + c));
        }
    }

    /** One key; the same code always gives the same key. */
    public static final class Key {
        private final String name;

        Key(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
