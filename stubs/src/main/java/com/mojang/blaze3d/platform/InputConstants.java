// Stand-in for Mojang's InputConstants: only what the triage mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class InputConstants {

    private InputConstants() {}

    /** The kind of input a key code belongs to. */
    public enum Type {
        KEYSYM,
        MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        /**
         * The key for a code; letters and digits are named by themselves, others by their number,
         * mouse buttons by left, right and middle.
         */
        public Key getOrCreate(int code) {
            return keys.computeIfAbsent(code, c -> new Key(this, c, this == MOUSE
                    ? "key.mouse." + (c == 0 ? "left" : c == 1 ? "right" : c == 2 ? "middle" : String.valueOf(c + 1))
                    : Character.isLetterOrDigit(c) && c < 128
                    ? "key.keyboard." + String.valueOf((char) (int) c).toLowerCase(Locale.ROOT)
                    : "key.keyboard.keycode." + c));
        }
    }

    /** One key; the same code always gives the same key. */
    public static final class Key {
        private final Type type;
        private final int value;
        private final String name;

        Key(Type type, int value, String name) {
            this.type = type;
            this.value = value;
            this.name = name;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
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
