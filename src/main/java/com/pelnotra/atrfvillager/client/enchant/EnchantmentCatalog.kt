/*
 * Reads the enchantment registry of the loaded client world and filters its entries by the
 * tradeable tag and a search string.
 */
package com.pelnotra.atrfvillager.client.enchant

import net.minecraft.client.Minecraft
import net.minecraft.core.Holder
import net.minecraft.core.registries.Registries
import net.minecraft.tags.EnchantmentTags
import net.minecraft.world.item.enchantment.Enchantment
import java.util.Locale

object EnchantmentCatalog {
    fun allHolders(): List<Holder.Reference<Enchantment>> {
        // Without a client level there is no registry to read, so the result is empty.
        val registry = Minecraft.getInstance().level
            ?.registryAccess()
            ?.registryOrThrow(Registries.ENCHANTMENT)
            ?: return emptyList()

        // Each entry is wrapped as a holder, and only bound references are kept.
        return registry
            .map { registry.wrapAsHolder(it) }
            .filterIsInstance<Holder.Reference<Enchantment>>()
            .filter { it.isBound }
    }

    fun matchesFilter(
        enchantmentHolder: Holder.Reference<Enchantment>,
        filter: String,
        tradeableOnly: Boolean,
    ): Boolean {
        // The tag check runs before the text check, so non-tradeable entries stay excluded even
        // with a blank filter.
        if (tradeableOnly && !enchantmentHolder.`is`(EnchantmentTags.TRADEABLE)) {
            return false
        }

        val normalizedFilter = filter.lowercase(Locale.ROOT).trim()
        if (normalizedFilter.isEmpty()) {
            return true
        }

        // A case-insensitive substring test, tried first against the holder's string form and then
        // against its description text.
        val id = enchantmentHolder.toString().lowercase(Locale.ROOT)
        if (id.contains(normalizedFilter)) {
            return true
        }

        return enchantmentHolder.value().description.string.lowercase(Locale.ROOT).contains(normalizedFilter)
    }
}
