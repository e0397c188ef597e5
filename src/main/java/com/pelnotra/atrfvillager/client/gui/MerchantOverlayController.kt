/*
 * Starts and stops trade cycling for the overlay buttons by setting the shared ClientState.cycling
 * flag and reporting each change to the player in chat.
 */
package com.pelnotra.atrfvillager.client.gui

import com.pelnotra.atrfvillager.client.ClientState
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component

class MerchantOverlayController(
    private val mc: Minecraft = Minecraft.getInstance(),
) {
    fun startCycling() {
        val selection = ClientState.selection()
        // Starting without a target enchantment is refused, and cycling stays as it was.
        if (selection.targetEnchantment == null) {
            mc.player?.sendSystemMessage(Component.literal("[AutoTrade] Select an enchantment first"))
            return
        }

        // A missing cycling mod only produces a warning; cycling is still switched on.
        if (!ClientState.hasTradeCyclingMod) {
            mc.player?.sendSystemMessage(
                Component.literal(
                    "[AutoTrade] Warning: Trade Cycling mod not detected. Make sure the cycling key or mod exists."
                )
            )
        }

        ClientState.cycling = true
        mc.player?.sendSystemMessage(Component.literal("[AutoTrade] Cycling started"))
    }

    fun stopCycling() {
        ClientState.cycling = false
        mc.player?.sendSystemMessage(Component.literal("[AutoTrade] Cycling stopped"))
    }
}
