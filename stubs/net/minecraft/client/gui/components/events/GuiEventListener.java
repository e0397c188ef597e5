// Stand-in for Minecraft 1.21.1's GuiEventListener, not the game's.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }

    /**
     * Abstract in Minecraft; here focus is never kept and isFocused stays false.
     */
    default void setFocused(boolean focused) {}

    default boolean isFocused() {
        return false;
    }

    default ScreenRectangle getRectangle() {
        return ScreenRectangle.empty();
    }
}
