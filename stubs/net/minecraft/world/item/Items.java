// Stand-in for Minecraft 1.21.1's Items, not the game's.
package net.minecraft.world.item;

public class Items {
    public static final Item EMERALD = new Item();
}
