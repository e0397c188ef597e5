// Stand-in for Minecraft 1.21.1's Font, not the game's: a fixed width a character.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        // Every character counts six, whatever the glyph, unlike the game's font.
        return text.length() * 6;
    }
}
