// Stand-in for Minecraft 1.21.1's MerchantScreen, not the game's: the trader's menu only.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MerchantMenu;

public class MerchantScreen extends Screen {
    private final MerchantMenu menu;

    public MerchantScreen(MerchantMenu menu) {
        // The title is fixed; Minecraft's takes it as an argument.
        super(Component.literal("Merchant"));
        this.menu = menu;
    }

    public MerchantMenu getMenu() {
        return menu;
    }
}
