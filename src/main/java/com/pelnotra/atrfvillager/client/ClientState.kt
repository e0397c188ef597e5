/*
 * Holds the mutable client settings shared by the GUI, the key handler and AutoCycler: the target
 * enchantment, level and price filters, the cycling flag and the tick delay. selection() copies
 * the filter fields into an EnchantSelection, and applySelection() writes one back.
 */
package com.pelnotra.atrfvillager.client

import com.pelnotra.atrfvillager.client.enchant.EmeraldPriceRangeLimits
import com.pelnotra.atrfvillager.client.enchant.EnchantSelection
import net.minecraft.core.Holder
import net.minecraft.world.item.enchantment.Enchantment

object ClientState {
    var targetEnchantment: Holder.Reference<Enchantment>? = null

    var cycling: Boolean = false

    var desiredLevel: Int = 0
    var exactLevelMatch: Boolean = false

    var emeraldPriceRangeEnabled: Boolean = false
    /**
     * These getters re-read the limits on every access, while minEmeraldPrice and maxEmeraldPrice
     * take them only once, when the object first loads.
     */
    val MIN_EMERALD_PRICE: Int
        get() = EmeraldPriceRangeLimits.currentMin()
    val MAX_EMERALD_PRICE: Int
        get() = EmeraldPriceRangeLimits.currentMax()
    var minEmeraldPrice: Int = MIN_EMERALD_PRICE
    var maxEmeraldPrice: Int = MAX_EMERALD_PRICE

    var showOnlyTradeable: Boolean = true

    /**
     * AutoCycler treats a negative value as 0.
     */
    var tickDelay: Int = 0

    /**
     * Set to true when the trade_cycling mod is loaded at client setup.
     */
    var hasTradeCyclingMod: Boolean = false

    fun selection(): EnchantSelection =
        EnchantSelection(
            targetEnchantment,
            desiredLevel,
            exactLevelMatch,
            emeraldPriceRangeEnabled,
            minEmeraldPrice,
            maxEmeraldPrice
        )

    /**
     * Writes all six fields that selection() reads, so the two round-trip.
     */
    fun applySelection(selection: EnchantSelection) {
        targetEnchantment = selection.targetEnchantment
        desiredLevel = selection.desiredLevel
        exactLevelMatch = selection.exactLevelMatch
        emeraldPriceRangeEnabled = selection.emeraldPriceRangeEnabled
        minEmeraldPrice = selection.minEmeraldPrice
        maxEmeraldPrice = selection.maxEmeraldPrice
    }

    fun formatPrice(price: Int): String = EmeraldPriceRangeLimits.format(price)
}
