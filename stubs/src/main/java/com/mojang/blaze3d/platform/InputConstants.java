// Stand-in for Minecraft's InputConstants: keys and mouse buttons by GLFW code and by their saved names.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    /**
     * Only these keyboard codes have names. Any other code, such as F13 (289 + 13 = 302), gets
     * "unknown" here and getKey("key.keyboard.f13") throws, though the game's table names that
     * key.
     */
    private static final Map<Integer, String> KEY_NAMES = new HashMap<>();

    static {
        KEY_NAMES.put(-1, "unknown");
        KEY_NAMES.put(32, "space");
        KEY_NAMES.put(256, "escape");
        KEY_NAMES.put(257, "enter");
        KEY_NAMES.put(258, "tab");
        KEY_NAMES.put(259, "backspace");
        KEY_NAMES.put(262, "right");
        KEY_NAMES.put(263, "left");
        KEY_NAMES.put(264, "down");
        KEY_NAMES.put(265, "up");
        KEY_NAMES.put(340, "left.shift");
        KEY_NAMES.put(341, "left.control");
        KEY_NAMES.put(344, "right.shift");
        KEY_NAMES.put(345, "right.control");
        for (int c = '0'; c <= '9'; c++) {
            KEY_NAMES.put(c, String.valueOf((char) c));
        }
        for (int c = 'A'; c <= 'Z'; c++) {
            KEY_NAMES.put(c, String.valueOf((char) c).toLowerCase(Locale.ROOT));
        }
        for (int f = 1; f <= 12; f++) {
            KEY_NAMES.put(289 + f, "f" + f);
        }
    }

    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private InputConstants() {}

    public static Key getKey(KeyEvent event) {
        return Type.KEYSYM.getOrCreate(event.key());
    }

    /** The key saved under {@code name}, such as {@code key.keyboard.r} or {@code key.mouse.middle}. */
    public static Key getKey(String name) {
        for (Type type : Type.values()) {
            String prefix = type.prefix + ".";
            if (name.startsWith(prefix)) {
                String rest = name.substring(prefix.length());
                for (int code = -1; code <= 348; code++) {
                    if (rest.equals(type.codeName(code))) {
                        return type.getOrCreate(code);
                    }
                }
            }
        }
        throw new IllegalArgumentException("Unknown key name: " + name);
    }

    public enum Type {
        KEYSYM("key.keyboard"),
        MOUSE("key.mouse");

        private final String prefix;

        Type(String prefix) {
            this.prefix = prefix;
        }

        private String codeName(int code) {
            if (this == MOUSE) {
                return switch (code) {
                    case 0 -> "left";
                    case 1 -> "right";
                    case 2 -> "middle";
                    default -> code > 2 && code < 8 ? String.valueOf(code + 1) : null;
                };
            }
            return KEY_NAMES.get(code);
        }

        /**
         * Each call builds a new Key, where the game hands back one cached Key per code; equals
         * and hashCode compare type and value, so Keys still match in maps and through equals, but
         * not with ==.
         */
        public Key getOrCreate(int code) {
            String name = codeName(code);
            return new Key(this, code, prefix + "." + (name != null ? name : "unknown"));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;
        private final String name;

        private Key(Type type, int value, String name) {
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

        public Component getDisplayName() {
            String last = name.substring(name.lastIndexOf('.') + 1);
            // Letters and digits show as themselves; other keys through their translation.
            return last.length() == 1 ? Component.literal(last.toUpperCase(Locale.ROOT)) : Component.translatable(name);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key key && key.type == type && key.value == value;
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
