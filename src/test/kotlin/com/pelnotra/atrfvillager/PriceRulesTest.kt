/*
 * Checks the price rules directly: the possible price range for an enchantment and level, a
 * selection's level and price matching, and EmeraldPriceRange clamping. It also checks how the
 * selector's price buttons stay inside the possible range. The expected ranges follow the
 * librarian formula 2 + random(5 + 10·level) + 3·level, doubled for treasure and capped at 64.
 */
package com.pelnotra.atrfvillager

import com.pelnotra.atrfvillager.client.enchant.EmeraldPriceRange
import com.pelnotra.atrfvillager.client.enchant.EnchantSelection
import com.pelnotra.atrfvillager.client.enchant.EnchantmentTradePricing
import com.pelnotra.atrfvillager.example.ExampleHost.mending
import com.pelnotra.atrfvillager.example.ExampleHost.sharpness
import com.pelnotra.atrfvillager.example.ExampleHost.soulSpeed
import net.minecraft.client.gui.components.Button
import net.minecraft.core.Holder
import net.minecraft.world.item.enchantment.Enchantment
import net.neoforged.fml.ModList
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PriceRulesTest : HostTest() {
    /**
     * The range is switched off with zero bounds, since possibleRange here depends only on the
     * enchantment, level and exact flag.
     */
    private fun possible(target: Holder.Reference<Enchantment>, level: Int, exact: Boolean) =
        EnchantmentTradePricing.possibleRange(target, EnchantSelection(target, level, exact, false, 0, 0))

    @Test
    fun `the possible price range follows the level, treasure, the cap and the exchange rate`() {
        assertEquals(EmeraldPriceRange(5, 64), possible(sharpness, 0, false))
        assertEquals(EmeraldPriceRange(8, 32), possible(sharpness, 2, true))
        // Without exact, levels 2 to 5 all count, so the top reaches the cap.
        assertEquals(EmeraldPriceRange(8, 64), possible(sharpness, 2, false))
        // Mending has no level 2, so no range exists.
        assertNull(possible(mending, 2, false))
        assertEquals(EmeraldPriceRange(10, 38), possible(mending, 0, false))
        // Soul Speed III is treasure: (2+0+9)*2 = 22, and (2+34+9)*2 = 90 is capped to 64.
        assertEquals(EmeraldPriceRange(22, 64), possible(soulSpeed, 3, true))
        host.item("numismatics:bevel")
        ModList.get().setLoaded("villagercurrency", true)
        config("villagerCurrencyExchangeRate = 2\n")
        // At a rate of 2, the 8 to 32 range doubles to 16 to 64.
        assertEquals(EmeraldPriceRange(16, 64), possible(sharpness, 2, true))
    }

    @Test
    fun `a selection matches levels exactly or from a minimum, and prices inside its range`() {
        val any = EnchantSelection(mending, 0, false, false, 0, 0)
        // Level 0 never matches, while with the range off any price, even null, does.
        assertFalse(any.matchesLevel(0))
        assertTrue(any.matchesLevel(1) && any.matchesPrice(null))
        val exact = EnchantSelection(sharpness, 3, true, true, 10, 20)
        assertTrue(exact.matchesLevel(3) && !exact.matchesLevel(4))
        val atLeast = EnchantSelection(sharpness, 3, false, false, 0, 0)
        assertTrue(atLeast.matchesLevel(4) && !atLeast.matchesLevel(2))
        // The bounds are inclusive, and a null price fails once the range is on.
        assertEquals(listOf(false, true, true, false), listOf(null, 10, 20, 21).map(exact::matchesPrice))
    }

    @Test
    fun `a price range is clamped to the limits, keeps max at least min, and overlaps at its ends`() {
        assertEquals(EmeraldPriceRange(5, 64), EmeraldPriceRange(1, 100))
        // A max below the min is raised to the min.
        assertEquals(EmeraldPriceRange(30, 30), EmeraldPriceRange(30, 10))
        assertTrue(EmeraldPriceRange(10, 20).overlaps(EmeraldPriceRange(20, 30)))
        assertFalse(EmeraldPriceRange(10, 19).overlaps(EmeraldPriceRange(20, 30)))
    }

    @Test
    fun `the selector's price buttons keep the range inside the possible range`() {
        select(sharpness, 2, exact = true, range = true, min = 5, max = 64)
        val selector = openSelector()
        // level -, label, +, mode; price mode, min -, min label, min +, max -, max label, max +, Reset
        val buttons = host.widgets(selector).filterIsInstance<Button>()
        fun press(vararg indexes: Int): String {
            indexes.forEach { buttons[it].onPress() }
            return "${buttons[6].message.string}-${buttons[9].message.string}"
        }
        // The stored 5 to 64 is shown narrowed to Sharpness II exact's possible range of 8 to 32.
        assertEquals("08-32", press())
        // Min minus and max plus at the limits do not move.
        assertEquals("08-32", press(5, 10))
        // The max is expected to stop at the min instead of going below it.
        assertEquals("08-08", press(9, 8))
        // Raising the min past the max carries the max up with it.
        assertEquals("09-09", press(7))
        // Reset goes back to the full possible range.
        assertEquals("08-32", press(11))
        assertEquals("08-32", press(7, 6))
    }
}
