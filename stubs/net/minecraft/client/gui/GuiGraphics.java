// Stand-in for Minecraft 1.21.1's GuiGraphics, not the game's renderer: each string and item drawn
// becomes a line "x,y #colour text" or "x,y item id xcount".
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();

    public int drawString(Font font, String text, int x, int y, int color) {
        lines.add(String.format("%d,%d #%06X %s", x, y, color, text));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text.getString()) / 2, y, color);
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        lines.add(x + "," + y + " item " + stack.getItem() + " x" + stack.getCount());
    }
}
