/*
 * Estimates the price range a villager could ask for an enchantment, using linear per-level
 * formulas with treasure doubling and a cap of 64, then scaled by the exchange rate.
 * possibleRange() runs from the low bound at the lowest acceptable level to the high bound at the
 * highest one.
 */
package com.pelnotra.atrfvillager.client.enchant

import net.minecraft.core.Holder
import net.minecraft.tags.EnchantmentTags
import net.minecraft.world.item.enchantment.Enchantment

object EnchantmentTradePricing {
    fun possibleRange(
        enchantmentHolder: Holder.Reference<Enchantment>,
        selection: EnchantSelection,
    ): EmeraldPriceRange? {
        return possibleRange(
            enchantmentHolder = enchantmentHolder,
            maxLevel = enchantmentHolder.value().maxLevel,
            desiredLevel = selection.desiredLevel,
            exactLevelMatch = selection.exactLevelMatch,
        )
    }

    fun possibleRange(
        enchantmentHolder: Holder.Reference<Enchantment>,
        maxLevel: Int,
        desiredLevel: Int,
        exactLevelMatch: Boolean,
    ): EmeraldPriceRange? {
        if (maxLevel <= 0) {
            return null
        }

        // A desired level of 0 or below means any level, so pricing starts at 1. A desired level
        // above the enchantment's maximum gives null.
        val minLevel = if (desiredLevel <= 0) 1 else desiredLevel
        if (minLevel > maxLevel) {
            return null
        }

        // With maxLevel 5 and desiredLevel 3, at-least mode prices levels 3 to 5: 11 from level 3
        // and min(71, 64) = 64 from level 5, giving 11-64. Exact mode prices level 3 alone, giving
        // 11-45.
        val pricedMaxLevel = if (desiredLevel > 0 && exactLevelMatch) desiredLevel else maxLevel
        if (pricedMaxLevel !in 1..maxLevel) {
            return null
        }

        val minPrice = rangeAtLevel(enchantmentHolder, minLevel).min
        val maxPrice = rangeAtLevel(enchantmentHolder, pricedMaxLevel).max
        return EmeraldPriceRange(minPrice, maxPrice)
    }

    fun rangeAtLevel(enchantmentHolder: Holder.Reference<Enchantment>, level: Int): EmeraldPriceRange {
        // Treasure enchantments cost double; each bound is capped at 64 before the exchange rate applies
        val multiplier = if (enchantmentHolder.`is`(EnchantmentTags.TREASURE)) 2 else 1
        val exchangeRate = EmeraldPriceRangeLimits.exchangeRate()
        // For a treasure enchantment at level 3 and rate 2, min is 11*2 = 22, times 2 = 44, and
        // max is 45*2 = 90, capped to 64, times 2 = 128.
        val min = ((2 + 3 * level) * multiplier).coerceAtMost(EmeraldPriceRangeLimits.MAX) * exchangeRate
        val max = ((6 + 13 * level) * multiplier).coerceAtMost(EmeraldPriceRangeLimits.MAX) * exchangeRate
        return EmeraldPriceRange(min, max)
    }
}
