// Stand-in for Mojang's InputConstants: only what the triage mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class InputConstants {

    private InputConstants() {}

    /** The kind of input a key code belongs to. */
    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int code) {
            return keys.computeIfAbsent(code, c -> new Key(prefix + "." + suffix(c), this, c));
        }

        private String suffix(int code) {
            // Letters and digits are named by themselves; other codes by their number.
            if (this == KEYSYM && (Character.isLetterOrDigit(code) && code < 128)) {
                return String.valueOf((char) code).toLowerCase(Locale.ROOT);
            }
            return this == MOUSE ? String.valueOf(code + 1) : "keycode." + code;
        }
    }

    /** One key or button. */
    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.type == type && k.value == value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, value);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
