// Stand-in for Minecraft 1.21.1's EnchantmentTags, not the game's.
package net.minecraft.tags;

import net.minecraft.world.item.enchantment.Enchantment;

public class EnchantmentTags {
    public static final TagKey<Enchantment> TRADEABLE = new TagKey<>("minecraft:tradeable");
    public static final TagKey<Enchantment> TREASURE = new TagKey<>("minecraft:treasure");
}
