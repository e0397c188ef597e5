// Stand-in for NeoForge 21.1's ClientHooks, not NeoForge itself: key input and the GUI layer stack.
package net.neoforged.neoforge.client;

import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class ClientHooks {
    private static final Deque<Screen> guiLayers = new ArrayDeque<>();

    public static void onKeyInput(int key, int scanCode, int action, int modifiers) {
        // Modifiers are dropped here; NeoForge's InputEvent.Key also carries them.
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action));
    }

    public static void pushGuiLayer(Minecraft minecraft, Screen screen) {
        if (minecraft.screen != null) guiLayers.push(minecraft.screen);
        minecraft.screen = screen;
        // Fixed size; NeoForge uses the window's scaled GUI size.
        screen.init(minecraft, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
    }

    public static void popGuiLayer(Minecraft minecraft) {
        if (guiLayers.isEmpty()) {
            minecraft.setScreen(null);
        } else {
            minecraft.screen = guiLayers.pop();
        }
    }

    public static void clearGuiLayers() {
        guiLayers.clear();
    }
}
