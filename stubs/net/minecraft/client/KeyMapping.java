// Stand-in for Minecraft 1.21.1's KeyMapping, not the game's.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private InputConstants.Key key;

    /**
     * The category is dropped, while the game's KeyMapping keeps it and records itself in a static
     * table of all mappings.
     */
    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = new InputConstants.Key(InputConstants.Type.KEYSYM, keyCode);
    }

    public String getName() {
        return name;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public String saveString() {
        return key.getName();
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    public boolean matches(int keysym, int scancode) {
        return keysym == InputConstants.UNKNOWN.value()
            ? key.type() == InputConstants.Type.SCANCODE && key.value() == scancode
            : key.type() == InputConstants.Type.KEYSYM && key.value() == keysym;
    }
}
