// Stand-in for Minecraft 1.21.1's Options, not the game's: holds the key mappings.
package net.minecraft.client;

public class Options {
    /**
     * Empty here; the game's list holds its built-in key mappings.
     */
    public KeyMapping[] keyMappings = new KeyMapping[0];
}
