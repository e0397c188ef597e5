/*
 * Scales the base bounds 5 and 64 by the active exchange rate, so at rate 3 they become 15 and
 * 192.
 */
package com.pelnotra.atrfvillager.client.enchant

import com.pelnotra.atrfvillager.client.compat.VillagerCurrencyCompat

object EmeraldPriceRangeLimits {
    const val MIN = 5
    const val MAX = 64

    fun currentMin(): Int {
        return MIN * exchangeRate()
    }

    fun currentMax(): Int {
        return MAX * exchangeRate()
    }

    fun exchangeRate(): Int {
        return VillagerCurrencyCompat.exchangeRate()
    }

    fun clamp(price: Int): Int {
        return price.coerceIn(currentMin(), currentMax())
    }

    fun format(price: Int): String {
        // At rate 1, clamping first turns 3 into 5, shown as "05".
        return clamp(price).toString().padStart(2, '0')
    }
}
