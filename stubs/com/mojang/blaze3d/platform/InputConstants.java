// Stand-in for Minecraft 1.21.1's InputConstants, not the game's: keys are saved as
// key.keyboard.N, key.mouse.N or scancode.N.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int RELEASE = 0;
    public static final int PRESS = 1;
    public static final Key UNKNOWN = new Key(Type.KEYSYM, -1);

    /**
     * Only numeric names parse here; the game also resolves named keys such as key.keyboard.c,
     * which throw in this stub.
     */
    public static Key getKey(String name) {
        for (Type type : Type.values()) {
            if (name.startsWith(type.prefix + ".")) {
                try {
                    return new Key(type, Integer.parseInt(name.substring(type.prefix.length() + 1)));
                } catch (NumberFormatException e) {
                    break;
                }
            }
        }
        throw new IllegalArgumentException("Unknown key name: " + name);
    }

    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String prefix;

        Type(String prefix) {
            this.prefix = prefix;
        }
    }

    public record Key(Type type, int value) {
        public String getName() {
            return type.prefix + "." + value;
        }
    }
}
