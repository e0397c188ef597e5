/*
 * Gives each test the shared ExampleHost with the mod's client state put back to known defaults.
 * The config is deleted and reloaded, the selection is cleared and the Trade Cycling key is
 * rebound to C. Helpers write TOML config, store a selection, post one client tick, open the
 * selector and read drawn lines.
 */
package com.pelnotra.atrfvillager

import com.mojang.blaze3d.platform.InputConstants
import com.pelnotra.atrfvillager.client.AutoCycler
import com.pelnotra.atrfvillager.client.ClientState
import com.pelnotra.atrfvillager.client.enchant.EnchantSelection
import com.pelnotra.atrfvillager.config.AutoRefreshVillagerClientConfig
import com.pelnotra.atrfvillager.example.ExampleHost
import net.minecraft.client.gui.screens.Screen
import net.minecraft.core.Holder
import net.minecraft.world.item.enchantment.Enchantment
import net.neoforged.fml.ModList
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.common.NeoForge
import org.junit.jupiter.api.BeforeEach
import org.lwjgl.glfw.GLFW
import java.nio.file.Files
import java.nio.file.Path

// The mod loaded by the example host, put back to a fresh client before each test
abstract class HostTest {
    /**
     * ExampleHost is one object for every test, so reset must undo whatever a test changed on it.
     */
    val host = ExampleHost
    val mc = host.mc
    val chat: MutableList<String> get() = mc.player!!.chat
    val cycleKey = ExampleHost.TradeCycling.CYCLE_KEY

    @BeforeEach
    fun reset() {
        // Deleting the file before register makes every config value fall back to its default.
        Files.deleteIfExists(CONFIG)
        AutoRefreshVillagerClientConfig.register()
        ModList.get().setLoaded("villagercurrency", false)
        select(null)
        ClientState.cycling = false
        ClientState.showOnlyTradeable = true
        ClientState.hasTradeCyclingMod = true
        // Tests rebind the cycle key or hand AutoCycler another mapping, so both are restored
        // here.
        cycleKey.setKey(InputConstants.Key(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C))
        AutoCycler.cycleKey = cycleKey
        mc.setScreen(null)
        chat.clear()
    }

    fun config(toml: String) {
        Files.createDirectories(CONFIG.parent)
        Files.writeString(CONFIG, toml)
        AutoRefreshVillagerClientConfig.register()
    }

    /**
     * The defaults min 5 and max 64 equal the limits EmeraldPriceRange clamps to in
     * PriceRulesTest.
     */
    fun select(target: Holder.Reference<Enchantment>?, level: Int = 0, exact: Boolean = false, range: Boolean = false, min: Int = 5, max: Int = 64) =
        ClientState.applySelection(EnchantSelection(target, level, exact, range, min, max))

    fun tick() = NeoForge.EVENT_BUS.post(ClientTickEvent.Pre())

    fun openSelector(): Screen {
        host.press(GLFW.GLFW_KEY_GRAVE_ACCENT)
        return mc.screen!!
    }

    // What a screen draws, without the positions
    fun drawn(screen: Screen?): List<String> = host.draw(screen).map { it.substringAfter(' ') }

    companion object {
        /**
         * Relative to the working directory the tests run in.
         */
        val CONFIG: Path = Path.of("config", "auto_refresh_villager-client.toml")
    }
}
