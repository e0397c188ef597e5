// Stand-in for Minecraft 1.21.1's ObjectSelectionList, not the game's: a scrolled list of rows, each
// entry rendered with its row's box; the selected row is marked with ">".
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private E selected;
    private double scrollAmount;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.literal(""));
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return children;
    }

    protected void clearEntries() {
        // The selection is kept; Minecraft's clearEntries also clears the selected entry.
        children.clear();
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    public double getScrollAmount() {
        return scrollAmount;
    }

    public void setScrollAmount(double scrollAmount) {
        int maxScroll = Math.max(0, children.size() * itemHeight - (height - 4));
        this.scrollAmount = Math.max(0, Math.min(scrollAmount, maxScroll));
    }

    public int getRowWidth() {
        return 220;
    }

    protected int getScrollbarPosition() {
        return width / 2 + 124;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int left = x + width / 2 - getRowWidth() / 2 + 2;
        // No background or scrollbar is drawn, unlike Minecraft's list.
        for (int index = 0; index < children.size(); index++) {
            int top = y + 4 - (int) scrollAmount + index * itemHeight;
            if (top + itemHeight < y || top > y + height) continue;
            E entry = children.get(index);
            // A > marks the selected row; Minecraft outlines that row instead.
            if (entry == selected) guiGraphics.drawString(minecraft.font, ">", left - 8, top + 5, 0xFFFFFF);
            boolean hovering = mouseX >= left && mouseX < left + getRowWidth() && mouseY >= top && mouseY < top + itemHeight;
            entry.render(guiGraphics, index, top, left, getRowWidth() - 4, itemHeight - 4, mouseX, mouseY, hovering, partialTick);
        }
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                                    int mouseX, int mouseY, boolean hovering, float partialTick);

        public abstract Component getNarration();
    }
}
