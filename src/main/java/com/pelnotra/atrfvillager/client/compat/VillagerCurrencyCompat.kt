/*
 * Decides which item pays for villager trades and at what exchange rate. It falls back to emeralds
 * at a rate of 1 unless the currency mod is loaded, the compat toggle is on and the configured
 * item id resolves. Nothing is cached: every call re-reads the config and the item registry.
 */
package com.pelnotra.atrfvillager.client.compat

import com.pelnotra.atrfvillager.config.AutoRefreshVillagerClientConfig
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.item.trading.MerchantOffer
import net.neoforged.fml.ModList

object VillagerCurrencyCompat {
    private const val MOD_ID = "villagercurrency"

    fun isActive(): Boolean {
        // All three conditions must hold, so an id that fails to parse or is not registered
        // switches the whole compat off.
        return ModList.get().isLoaded(MOD_ID) &&
            AutoRefreshVillagerClientConfig.villagerCurrencyCompatEnabled.get() &&
            configuredCurrencyItem() != null
    }

    fun exchangeRate(): Int {
        return if (isActive()) {
            AutoRefreshVillagerClientConfig.villagerCurrencyExchangeRate.get()
        } else {
            1
        }
    }

    fun activeCurrencyItem(): Item {
        return if (isActive()) {
            configuredCurrencyItem() ?: Items.EMERALD
        } else {
            Items.EMERALD
        }
    }

    fun activeCurrencyStack(): ItemStack {
        return ItemStack(activeCurrencyItem())
    }

    fun actualCost(offer: MerchantOffer): Int? {
        val currencyItem = activeCurrencyItem()
        // costA is tried before costB. An empty stack or one of another item is skipped, so null
        // means neither slot holds the active currency. For example, an empty costA and 12
        // currency items in costB give 12.
        return costFor(offer.costA, currencyItem) ?: costFor(offer.costB, currencyItem)
    }

    private fun configuredCurrencyItem(): Item? {
        val itemId = ResourceLocation.tryParse(AutoRefreshVillagerClientConfig.villagerCurrencyItem.get()) ?: return null
        // The key is checked first so that an unknown id yields null rather than the item
        // registry's default entry.
        if (!BuiltInRegistries.ITEM.containsKey(itemId)) {
            return null
        }

        return BuiltInRegistries.ITEM.get(itemId)
    }

    private fun costFor(stack: ItemStack, currencyItem: Item): Int? {
        if (stack.isEmpty) {
            return null
        }

        return if (stack.item == currencyItem) {
            stack.count
        } else {
            null
        }
    }
}
