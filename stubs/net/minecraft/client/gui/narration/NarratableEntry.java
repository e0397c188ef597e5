// Stand-in for Minecraft 1.21.1's NarratableEntry, not the game's.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    NarrationPriority narrationPriority();

    void updateNarration(NarrationElementOutput narrationElementOutput);

    enum NarrationPriority { NONE, HOVERED, FOCUSED }
}
