// Stand-in for Minecraft 1.21.1's BuiltInRegistries, not the game's: items, holding minecraft:emerald.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        ITEM.register(ResourceLocation.tryParse("minecraft:emerald"), Items.EMERALD);
    }
}
