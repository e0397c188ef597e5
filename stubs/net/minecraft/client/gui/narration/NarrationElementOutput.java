// Stand-in for Minecraft 1.21.1's NarrationElementOutput, not the game's: nothing is narrated here.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {}
