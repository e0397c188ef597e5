// Stand-in for Minecraft 1.21.1's LocalPlayer, not the game's: keeps the chat lines it is sent.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public final List<String> chat = new ArrayList<>();

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
    }
}
