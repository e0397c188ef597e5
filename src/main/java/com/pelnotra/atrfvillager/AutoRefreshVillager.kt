/*
 * Client-only mod entry point: it registers the client config as soon as the object loads,
 * declares the key that opens the enchantment picker, and reacts to client events. At setup it
 * looks up the trade_cycling mod's cycle key for AutoCycler. It attaches a MerchantOverlayHandler
 * to every merchant screen and toggles EnchantSelectScreen on that key.
 */
package com.pelnotra.atrfvillager

import com.pelnotra.atrfvillager.client.AutoCycler
import com.pelnotra.atrfvillager.client.ClientState
import com.pelnotra.atrfvillager.client.gui.EnchantSelectScreen
import com.pelnotra.atrfvillager.client.gui.MerchantOverlayHandler
import com.pelnotra.atrfvillager.config.AutoRefreshVillagerClientConfig
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.inventory.MerchantScreen
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.ModList
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.neoforge.client.event.InputEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.client.event.ScreenEvent
import org.lwjgl.glfw.GLFW

@EventBusSubscriber(Dist.CLIENT)
@Mod(value = AutoRefreshVillager.ID, dist = [Dist.CLIENT])
object AutoRefreshVillager {
    const val ID: String = "auto_refresh_villager"

    init {
        AutoRefreshVillagerClientConfig.register()
    }

    /**
     * Built lazily, so the mapping exists before RegisterKeyMappingsEvent registers it; the
     * default key is the grave accent.
     */
    val OPEN_ENCHANT_LIST: KeyMapping by lazy {
        KeyMapping(
            "key.auto_refresh_villager.open_enchant_list",
            GLFW.GLFW_KEY_GRAVE_ACCENT,
            "key.categories.misc"
        )
    }

    @SubscribeEvent
    fun onClientInit(event: FMLClientSetupEvent) {
        // enqueueWork runs the lookup on the main thread instead of during parallel mod setup.
        event.enqueueWork {
            if (ModList.get().isLoaded("trade_cycling")) {
                // Stays null if no mapping has that name; AutoCycler then stops as soon as cycling
                // starts.
                AutoCycler.cycleKey = Minecraft.getInstance().options.keyMappings
                    .firstOrNull { it.getName() == "key.trade_cycling.cycle_trades" }
                println("cycle key found: " + AutoCycler.cycleKey?.saveString())
                ClientState.hasTradeCyclingMod = true
            }
        }
    }

    @SubscribeEvent
    fun onScreenInit(event: ScreenEvent.Init.Post) {
        val merchantScreen = (event.screen as? MerchantScreen)
            ?: return
        // Init.Post also fires on resize, so a fresh handler is attached for each new set of
        // widgets.
        event.addListener(MerchantOverlayHandler(merchantScreen))
    }

    @SubscribeEvent
    fun registerBinding(event: RegisterKeyMappingsEvent) {
        event.register(OPEN_ENCHANT_LIST)
    }

    @SubscribeEvent
    fun onKeyPushed(event: InputEvent.Key) {
        // Only the initial press counts, so holding the key does not flicker the screen. Any other
        // open screen ignores the key.
        if (event.action == GLFW.GLFW_PRESS && OPEN_ENCHANT_LIST.matches(event.key, event.scanCode)) {
            if (Minecraft.getInstance().screen == null) {
                Minecraft.getInstance().setScreen(EnchantSelectScreen())
            } else if (Minecraft.getInstance().screen is EnchantSelectScreen) {
                Minecraft.getInstance().screen?.onClose()
            }
        }
    }
}
