// Stand-in for Minecraft 1.21.1's MerchantMenu, not the game's: a trader's offers, XP and level.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantMenu {
    private final List<MerchantOffer> offers = new ArrayList<>();
    private final int traderXp;
    private final int traderLevel;

    public MerchantMenu(int traderXp, int traderLevel) {
        this.traderXp = traderXp;
        this.traderLevel = traderLevel;
    }

    public List<MerchantOffer> getOffers() {
        return offers;
    }

    public int getTraderXp() {
        return traderXp;
    }

    public int getTraderLevel() {
        return traderLevel;
    }
}
