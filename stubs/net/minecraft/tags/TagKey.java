// Stand-in for Minecraft 1.21.1's TagKey, not the game's.
package net.minecraft.tags;

public record TagKey<T>(String location) {}
