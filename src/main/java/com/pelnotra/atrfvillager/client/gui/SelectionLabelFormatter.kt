/*
 * Builds the one-line overlay label from an EnchantSelection as enchantment name, level rule and
 * price, joined by dashes.
 */
package com.pelnotra.atrfvillager.client.gui

import com.pelnotra.atrfvillager.client.enchant.EnchantSelection
import net.minecraft.network.chat.Component

object SelectionLabelFormatter {
    fun selectedLabel(selection: EnchantSelection): Component {
        val enchantment = selection.targetEnchantment ?: return Component.literal("No Selected Enchantment")
        val enchantmentName = enchantment.value().description().string
        val levelText = when {
            // A desired level of zero or below means any level. For example, level 3 without an
            // exact match shows "Level: 3 or higher".
            selection.desiredLevel <= 0 -> "Level: Any"
            selection.exactLevelMatch -> "Level: ${selection.desiredLevel}"
            else -> "Level: ${selection.desiredLevel} or higher"
        }
        val priceText = "Price: ${selection.priceText()}"

        return Component.literal("$enchantmentName - $levelText - $priceText")
    }
}
