/*
 * Describes a wanted enchantment trade: an optional enchantment, a level rule and an optional
 * price window. The two price arguments are normalized through EmeraldPriceRange at construction.
 * The stored min and max are those normalized values, so copy(), equals() and hashCode() all work
 * on clamped numbers. Candidate trades are tested through matchesLevel() and matchesPrice().
 */
package com.pelnotra.atrfvillager.client.enchant

import net.minecraft.core.Holder
import net.minecraft.world.item.enchantment.Enchantment

class EnchantSelection(
    val targetEnchantment: Holder.Reference<Enchantment>?,
    val desiredLevel: Int,
    val exactLevelMatch: Boolean,
    val emeraldPriceRangeEnabled: Boolean,
    minEmeraldPrice: Int,
    maxEmeraldPrice: Int,
) {
    /**
     * The range is built once, so a later change of exchange rate does not move the bounds of an
     * existing selection.
     */
    val emeraldPriceRange = EmeraldPriceRange(minEmeraldPrice, maxEmeraldPrice)
    val minEmeraldPrice: Int = emeraldPriceRange.min
    val maxEmeraldPrice: Int = emeraldPriceRange.max

    /**
     * The defaults come from the clamped fields, so a copy may differ from the first arguments: at
     * rate 1, a min of 2 comes back as 5.
     */
    fun copy(
        targetEnchantment: Holder.Reference<Enchantment>? = this.targetEnchantment,
        desiredLevel: Int = this.desiredLevel,
        exactLevelMatch: Boolean = this.exactLevelMatch,
        emeraldPriceRangeEnabled: Boolean = this.emeraldPriceRangeEnabled,
        minEmeraldPrice: Int = this.minEmeraldPrice,
        maxEmeraldPrice: Int = this.maxEmeraldPrice,
    ): EnchantSelection {
        return EnchantSelection(
            targetEnchantment,
            desiredLevel,
            exactLevelMatch,
            emeraldPriceRangeEnabled,
            minEmeraldPrice,
            maxEmeraldPrice,
        )
    }

    fun selectedPriceRange(): EmeraldPriceRange? {
        return if (emeraldPriceRangeEnabled) {
            emeraldPriceRange
        } else {
            null
        }
    }

    fun priceText(): String {
        return selectedPriceRange()?.text ?: "Any"
    }

    /**
     * A level of 0 or below never matches. A desiredLevel of 0 or below accepts any positive
     * level. Otherwise exact mode needs equality, while a desiredLevel of 3 in at-least mode
     * accepts 3, 4 and 5.
     */
    fun matchesLevel(level: Int): Boolean {
        if (level <= 0) {
            return false
        }

        if (desiredLevel <= 0) {
            return true
        }

        return if (exactLevelMatch) {
            level == desiredLevel
        } else {
            level >= desiredLevel
        }
    }

    fun matchesPrice(cost: Int?): Boolean {
        // With the range disabled every cost passes, even null. With it enabled, a null cost
        // fails.
        val priceRange = selectedPriceRange() ?: return true
        return cost != null && priceRange.contains(cost)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EnchantSelection) {
            return false
        }
        return targetEnchantment == other.targetEnchantment &&
            desiredLevel == other.desiredLevel &&
            exactLevelMatch == other.exactLevelMatch &&
            emeraldPriceRangeEnabled == other.emeraldPriceRangeEnabled &&
            minEmeraldPrice == other.minEmeraldPrice &&
            maxEmeraldPrice == other.maxEmeraldPrice
    }

    override fun hashCode(): Int {
        var result = targetEnchantment?.hashCode() ?: 0
        result = 31 * result + desiredLevel
        result = 31 * result + exactLevelMatch.hashCode()
        result = 31 * result + emeraldPriceRangeEnabled.hashCode()
        result = 31 * result + minEmeraldPrice
        result = 31 * result + maxEmeraldPrice
        return result
    }

    override fun toString(): String {
        return "EnchantSelection(targetEnchantment=$targetEnchantment, desiredLevel=$desiredLevel, " +
            "exactLevelMatch=$exactLevelMatch, emeraldPriceRangeEnabled=$emeraldPriceRangeEnabled, " +
            "minEmeraldPrice=$minEmeraldPrice, maxEmeraldPrice=$maxEmeraldPrice)"
    }
}
