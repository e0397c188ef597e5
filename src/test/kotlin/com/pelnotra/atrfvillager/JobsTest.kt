/*
 * Checks behaviour through the host, the way a player would reach it: config loading, finding the
 * Trade Cycling key, the selector and merchant screens, and the cycling loop. Screens are checked
 * through the strings they draw, widgets are pressed through their onPress, and the cycler is
 * advanced by single client ticks. Each test starts from HostTest's reset and sets only the
 * selection, config or screen it needs.
 */
package com.pelnotra.atrfvillager

import com.mojang.blaze3d.platform.InputConstants
import com.pelnotra.atrfvillager.client.AutoCycler
import com.pelnotra.atrfvillager.client.ClientState
import com.pelnotra.atrfvillager.client.gui.EnchantSelectScreen
import com.pelnotra.atrfvillager.config.AutoRefreshVillagerClientConfig
import com.pelnotra.atrfvillager.example.ExampleHost.mending
import com.pelnotra.atrfvillager.example.ExampleHost.sharpness
import com.pelnotra.atrfvillager.example.ExampleHost.unbreaking
import net.minecraft.client.KeyMapping
import net.minecraft.client.gui.components.Checkbox
import net.minecraft.client.gui.components.EditBox
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.neoforged.fml.ModList
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.neoforge.common.NeoForge
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW

class JobsTest : HostTest() {
    private fun emeralds(count: Int) = ItemStack(Items.EMERALD, count)

    @Test
    fun `load reads the client config file and keeps the default for an invalid value`() {
        config("villagerCurrencyCompatEnabled = false\nvillagerCurrencyItem = \"numismatics:cog\"\nvillagerCurrencyExchangeRate = 8\n")
        assertEquals(false, AutoRefreshVillagerClientConfig.villagerCurrencyCompatEnabled.get())
        assertEquals("numismatics:cog", AutoRefreshVillagerClientConfig.villagerCurrencyItem.get())
        assertEquals(8, AutoRefreshVillagerClientConfig.villagerCurrencyExchangeRate.get())
        // The test expects an unparsable item id and a rate of 2000 to fall back to the defaults
        // numismatics:bevel and 1, rather than keep the values written before.
        config("villagerCurrencyItem = \"Not An Id\"\nvillagerCurrencyExchangeRate = 2000\n")
        assertEquals("numismatics:bevel", AutoRefreshVillagerClientConfig.villagerCurrencyItem.get())
        assertEquals(1, AutoRefreshVillagerClientConfig.villagerCurrencyExchangeRate.get())
    }

    @Test
    fun `client setup finds the Trade Cycling key`() {
        // Cleared first, so the assertions show that setup finds the key again.
        AutoCycler.cycleKey = null
        ClientState.hasTradeCyclingMod = false
        NeoForge.EVENT_BUS.post(FMLClientSetupEvent())
        assertSame(cycleKey, AutoCycler.cycleKey)
        assertTrue(ClientState.hasTradeCyclingMod)
    }

    @Test
    fun `the open enchant list key opens the selector and closes it, and leaves other screens alone`() {
        assertTrue(AutoRefreshVillager.OPEN_ENCHANT_LIST in mc.options.keyMappings)
        assertTrue(openSelector() is EnchantSelectScreen)
        host.press(GLFW.GLFW_KEY_GRAVE_ACCENT)
        assertNull(mc.screen)
        val merchant = host.merchant(0, 1)
        // With a merchant open, the key is expected to leave that screen in place.
        host.press(GLFW.GLFW_KEY_GRAVE_ACCENT)
        assertSame(merchant, mc.screen)
    }

    @Test
    fun `the selector lists enchantments with their price range, filtered by search and tradability`() {
        val selector = openSelector()
        val names = { host.entries(selector).map { (it as EnchantSelectScreen.EnchantmentList.EnchantmentEntry).enchantmentHolder } }
        // 10-38 is Mending's range at any level: the treasure multiplier doubles the level-1 cost
        // of 5 to 19.
        assertTrue(drawn(selector).containsAll(listOf("#FFFFFF Mending", "#AAAAAA Max:1", "item minecraft:emerald x1", "#55FF55 10-38")))
        assertFalse("#FFFFFF Soul Speed" in drawn(selector))
        // Turns off the tradeable-only filter that reset switched on.
        host.widgets(selector).filterIsInstance<Checkbox>().single().onPress()
        assertTrue("#FFFFFF Soul Speed" in drawn(selector))
        val search = host.widgets(selector).filterIsInstance<EditBox>().single()
        // One search matches by id and the other by display name.
        search.value = "minecraft:sharp"
        assertEquals(listOf(sharpness), names())
        search.value = "Unbreak"
        assertEquals(listOf(unbreaking), names())
    }

    @Test
    fun `an entry's price range is grey outside the selected range, and none above its max level`() {
        select(null, 2, range = true, min = 5, max = 7)
        // With level 2 or higher and a range of 5 to 7, Sharpness starts at 2+0+6 = 8, so its
        // 08-64 is grey. Mending tops out at level 1, so it shows N/A.
        assertTrue(drawn(openSelector()).containsAll(listOf("#888888 08-64", "#777777 N/A")))
    }

    @Test
    fun `criteria are chosen in the selector, stored on Confirm and dropped on Cancel`() {
        var selector = openSelector()
        val entry = { holder: Any -> host.entries(selector).first { (it as EnchantSelectScreen.EnchantmentList.EnchantmentEntry).enchantmentHolder == holder } }
        entry(sharpness).mouseClicked(0.0, 0.0, 0)
        // A second click on the same entry deselects it, and a third selects it again.
        entry(sharpness).mouseClicked(0.0, 0.0, 0)
        assertFalse("#FFFFFF >" in drawn(selector))
        entry(sharpness).mouseClicked(0.0, 0.0, 0)
        assertTrue("#FFFFFF >" in drawn(selector))
        repeat(2) { host.buttons(selector, "+")[0].onPress() }
        host.button(selector, "Level: 2").onPress()
        host.buttons(selector, "-")[0].onPress()
        host.button(selector, "Min").onPress()
        host.button(selector, "Any").onPress()
        host.buttons(selector, "+")[1].onPress()
        host.buttons(selector, "-")[2].onPress()
        host.button(selector, "Confirm").onPress()
        assertNull(mc.screen)
        val stored = ClientState.selection()
        // For Sharpness IV exact, the offer formula gives 2+12 = 14 up to 2+44+12 = 58. The stored
        // maximum of 57 therefore sits inside that possible range.
        assertEquals(listOf(sharpness, 4, true, true, 18, 57), with(stored) {
            listOf(targetEnchantment, desiredLevel, exactLevelMatch, emeraldPriceRangeEnabled, minEmeraldPrice, maxEmeraldPrice)
        })
        selector = openSelector()
        entry(unbreaking).mouseClicked(0.0, 0.0, 0)
        host.button(selector, "Cancel").onPress()
        // Cancel leaves the stored selection untouched, even after another entry was clicked.
        assertEquals(stored, ClientState.selection())
    }

    @Test
    fun `the merchant overlay shows for a new librarian only, and Select opens the selector over it`() {
        val offer = host.bookOffer(mending, 1, emeralds(20))
        // These cover xp above 0, a trader level above 1 and no offers; the test expects nothing
        // to be drawn in any of them.
        assertTrue(host.draw(host.merchant(5, 1, offer)).isEmpty())
        assertTrue(host.draw(host.merchant(0, 2, offer)).isEmpty())
        assertTrue(host.draw(host.merchant(0, 1)).isEmpty())
        val merchant = host.merchant(0, 1, offer)
        assertEquals(listOf("#FFFFFF [Select]", "#FFFFFF [Start]", "#FFFFFF No Selected Enchantment"), drawn(merchant))
        host.button(merchant, "Select").onPress()
        val selector = mc.screen as EnchantSelectScreen
        // With Soul Speed hidden, the fourth entry in registration order is Mending, as the later
        // assertion confirms.
        host.entries(selector)[3].mouseClicked(0.0, 0.0, 0)
        host.button(selector, "Confirm").onPress()
        // Confirm returns to the merchant screen it was opened from instead of closing.
        assertSame(merchant, mc.screen)
        assertTrue("#FFFFFF Mending - Level: Any - Price: Any" in drawn(merchant))
    }

    @Test
    fun `Start refuses without an enchantment, warns without Trade Cycling, and Stop stops`() {
        val merchant = host.merchant(0, 1, host.bookOffer(mending, 1, emeralds(20)))
        host.button(merchant, "Start").onPress()
        assertFalse(ClientState.cycling)
        assertEquals(listOf("[AutoTrade] Select an enchantment first"), chat)
        select(mending)
        // Without Trade Cycling, cycling still starts, but a warning is sent as the second chat
        // line.
        ClientState.hasTradeCyclingMod = false
        host.button(merchant, "Start").onPress()
        assertTrue(ClientState.cycling)
        assertTrue(chat[1].startsWith("[AutoTrade] Warning: Trade Cycling mod not detected"))
        assertTrue("#FFFFFF [Stop]" in drawn(merchant) && "#FFFFFF [Start]" !in drawn(merchant))
        host.button(merchant, "Stop").onPress()
        assertFalse(ClientState.cycling)
        assertEquals(listOf("[AutoTrade] Cycling started", "[AutoTrade] Cycling stopped"), chat.drop(2))
    }

    @Test
    fun `cycling presses the cycle key until an offer matches, then stops with the Found message`() {
        select(mending, 1, exact = true, range = true, min = 10, max = 20)
        // Neither offer meets the criteria: the Mending book costs 30, above 20, and the other
        // offer is Sharpness.
        val merchant = host.merchant(0, 1, host.bookOffer(mending, 1, emeralds(30)), host.bookOffer(sharpness, 1, emeralds(12)))
        val before = merchant.menu.offers.toList()
        ClientState.cycling = true
        tick()
        assertTrue(ClientState.cycling)
        // The tick pressed the cycle key, and TradeCycling rerolled, so none of the earlier offers
        // remain.
        assertTrue(merchant.menu.offers.none { it in before })
        merchant.menu.offers.clear()
        merchant.menu.offers += host.bookOffer(mending, 1, emeralds(15))
        tick()
        assertFalse(ClientState.cycling)
        assertEquals(listOf("[AutoTrade] Found Mending (meets selected criteria) — stopping"), chat)
    }

    @Test
    fun `cycling stops on a closed screen and on a missing, mouse or unreadable key, and sends a scancode key by scancode`() {
        select(mending)
        // Starts cycling, posts one tick and expects it to stop with message as the last chat
        // line.
        fun stopsWith(message: String) {
            ClientState.cycling = true
            tick()
            assertFalse(ClientState.cycling)
            assertEquals(message, chat.last())
        }
        // reset left no screen open.
        stopsWith("[AutoTrade] Merchant screen closed — stopping")
        val merchant = host.merchant(0, 1, host.bookOffer(sharpness, 1, emeralds(12)))
        AutoCycler.cycleKey = null
        stopsWith("[AutoTrade] No Cycle Key — stopping")
        AutoCycler.cycleKey = object : KeyMapping("key.trade_cycling.cycle_trades", GLFW.GLFW_KEY_C, "misc") {
            // key.keyboard.c is not a numeric name, so the InputConstants in this program throws
            // on it; the test expects the Unsupported message.
            override fun saveString() = "key.keyboard.c"
        }
        stopsWith("[AutoTrade] Unsupported Cycle Key -- stopping")
        AutoCycler.cycleKey = cycleKey
        cycleKey.setKey(InputConstants.Key(InputConstants.Type.MOUSE, 1))
        stopsWith("[AutoTrade] Mouse Cycle Key is not supported -- stopping")
        // KeyMapping.matches takes the scancode branch only when the keysym is -1. The test
        // therefore expects the cycler to send this key by scancode for TradeCycling to reroll.
        cycleKey.setKey(InputConstants.Key(InputConstants.Type.SCANCODE, 46))
        ClientState.cycling = true
        tick()
        // A reroll always leaves two offers, while this merchant started with one.
        assertEquals(2, merchant.menu.offers.size)
    }

    @Test
    fun `with Villager Currency the offers are priced in the configured item at its exchange rate`() {
        // Registered so the configured currency item resolves to an item.
        val bevel = host.item("numismatics:bevel")
        ModList.get().setLoaded("villagercurrency", true)
        config("villagerCurrencyExchangeRate = 8\n")
        select(mending, range = true, min = 80, max = 100)
        val merchant = host.merchant(0, 1, host.bookOffer(mending, 1, emeralds(90)))
        ClientState.cycling = true
        tick()
        // An emerald price of 90 is not counted while Villager Currency is loaded, so cycling goes
        // on.
        assertTrue(ClientState.cycling)
        merchant.menu.offers.clear()
        // The same 90 in the configured item falls inside 80 to 100, and the test expects the next
        // tick to stop cycling.
        merchant.menu.offers += host.bookOffer(mending, 1, ItemStack(bevel, 90))
        tick()
        assertFalse(ClientState.cycling)
    }
}
