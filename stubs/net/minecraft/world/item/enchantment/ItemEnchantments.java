// Stand-in for Minecraft 1.21.1's ItemEnchantments, not the game's: levels by enchantment.
package net.minecraft.world.item.enchantment;

import java.util.Map;
import net.minecraft.core.Holder;

public final class ItemEnchantments {
    private final Map<? extends Holder<Enchantment>, Integer> levels;

    public ItemEnchantments(Map<? extends Holder<Enchantment>, Integer> levels) {
        this.levels = levels;
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.containsKey(enchantment) ? levels.get(enchantment) : 0;
    }
}
