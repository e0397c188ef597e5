/*
 * The overlay is shown only for an untrained trader: zero XP, level 1 and at least one offer.
 */
package com.pelnotra.atrfvillager.client.gui

import net.minecraft.world.inventory.MerchantMenu

object MerchantOverlayRules {
    fun canShowOverlay(menu: MerchantMenu): Boolean {
        return menu.traderXp == 0 && menu.traderLevel == 1 && menu.offers.isNotEmpty()
    }
}
