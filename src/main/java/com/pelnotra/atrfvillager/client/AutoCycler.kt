/*
 * Drives trade cycling from the client tick while ClientState.cycling is set. Each tick it first
 * stops, clearing the flag and telling the player, if the cycle key is missing or the merchant
 * screen has closed. Then, every tickDelay ticks, it tests the current offers against
 * ClientState.selection(). It stops on a match; otherwise it fakes a press of the cycle key to
 * reroll the trades.
 */
package com.pelnotra.atrfvillager.client

import com.mojang.blaze3d.platform.InputConstants
import com.pelnotra.atrfvillager.client.compat.VillagerCurrencyCompat
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.inventory.MerchantScreen
import net.minecraft.core.component.DataComponents
import net.minecraft.network.chat.Component
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.neoforge.client.ClientHooks
import net.neoforged.neoforge.client.event.ClientTickEvent

@EventBusSubscriber(Dist.CLIENT)
object AutoCycler {
    /**
     * Counts ticks since the last offer check.
     */
    private var ticksSinceCycle = 0

    var cycleKey: KeyMapping? = null

    @SubscribeEvent
    fun onClientTick(event: ClientTickEvent.Pre) {
        val mc = Minecraft.getInstance()
        if (!ClientState.cycling) return

        if (cycleKey == null || cycleKey!!.isUnbound) {
            ClientState.cycling = false
            mc.player?.sendSystemMessage(Component.literal("[AutoTrade] No Cycle Key — stopping"))
            return
        }

        val screen = mc.screen
        if (screen !is MerchantScreen) {
            ClientState.cycling = false
            mc.player?.sendSystemMessage(Component.literal("[AutoTrade] Merchant screen closed — stopping"))
            return
        }

        // The guards above still run every tick; only checking and cycling are throttled. With
        // tickDelay 3, the first two ticks return and the third runs the check; with 0 or a
        // negative value, every tick runs it.
        ticksSinceCycle++
        if (ticksSinceCycle < ClientState.tickDelay.coerceAtLeast(0)) return
        ticksSinceCycle = 0

        val selection = ClientState.selection()
        // With no target the counter is already reset, but cycling stays on and nothing is
        // pressed.
        val target = selection.targetEnchantment ?: return
        val found = screen.menu.offers.any { offer ->
            val stack = offer.result
            val enchants = stack.get(DataComponents.STORED_ENCHANTMENTS)
            // Offers with no stored enchantments, or lacking the target, are tested as level 0.
            val level = enchants?.getLevel(target) ?: 0
            // Level and price must both pass for the same offer.
            selection.matchesLevel(level) && selection.matchesPrice(VillagerCurrencyCompat.actualCost(offer))
        }

        if (found) {
            ClientState.cycling = false
            mc.player?.sendSystemMessage(
                Component.literal("[AutoTrade] Found ${target.value().description().string} (meets selected criteria) — stopping")
            )
            return
        }

        // cycleKey was checked for null and unbound at the top of this tick.
        dispatchCycleKey(cycleKey!!)
    }

    // Simulates a press and release of the cycle key so the key handlers pick it up.
    private fun dispatchCycleKey(keyMapping: KeyMapping) {
        val key = try {
            // getKey parses the saved key name and throws IllegalArgumentException for names it
            // cannot resolve.
            InputConstants.getKey(keyMapping.saveString())
        } catch (e: IllegalArgumentException) {
            ClientState.cycling = false
            Minecraft.getInstance().player?.sendSystemMessage(
                Component.literal("[AutoTrade] Unsupported Cycle Key -- stopping")
            )
            return
        }
        if (key.type == InputConstants.Type.MOUSE) {
            ClientState.cycling = false
            Minecraft.getInstance().player?.sendSystemMessage(
                Component.literal("[AutoTrade] Mouse Cycle Key is not supported -- stopping")
            )
            return
        }

        // Scancode-bound keys are sent with an unknown key code and their scancode.
        val keyCode = if (key.type == InputConstants.Type.SCANCODE) InputConstants.UNKNOWN.value else key.value
        val scanCode = if (key.type == InputConstants.Type.SCANCODE) key.value else 0
        // Press and release are sent in the same call with no modifier keys, so the cycle key
        // fires once per dispatch.
        ClientHooks.onKeyInput(keyCode, scanCode, InputConstants.PRESS, 0)
        ClientHooks.onKeyInput(keyCode, scanCode, InputConstants.RELEASE, 0)
    }
}
