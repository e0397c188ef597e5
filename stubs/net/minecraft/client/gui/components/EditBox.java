// Stand-in for Minecraft 1.21.1's EditBox, not the game's: drawn as its value, or its hint in grey.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint;
    private Consumer<String> responder = value -> {};

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Stored whole; Minecraft cuts it to the box's maximum length before calling the
        // responder.
        this.value = value;
        responder.accept(value);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        boolean showHint = value.isEmpty() && hint != null;
        drawText(guiGraphics, showHint ? hint.getString() : value, showHint ? 0x808080 : 0xFFFFFF);
    }
}
