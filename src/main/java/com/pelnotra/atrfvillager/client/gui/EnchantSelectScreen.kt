/*
 * Lets the player pick a target enchantment, a level with an exact-or-minimum mode, and an
 * optional emerald price range, and hands the result to ClientState only when Confirm is pressed.
 * Every edit replaces draftSelection with a modified copy and then runs syncPriceCriteria, which
 * clamps the price range into the bounds EnchantmentTradePricing gives for the current target and
 * level and refreshes the price widgets. init builds the widgets in a required order: the list's
 * first filter reads searchBox and tradeCheckbox, and the level and price setters write to labels
 * created before them. The inner list filters catalog entries and draws each row's price range
 * against the draft.
 */
package com.pelnotra.atrfvillager.client.gui

import com.pelnotra.atrfvillager.client.ClientState
import com.pelnotra.atrfvillager.client.compat.VillagerCurrencyCompat
import com.pelnotra.atrfvillager.client.enchant.EmeraldPriceRange
import com.pelnotra.atrfvillager.client.enchant.EnchantSelection
import com.pelnotra.atrfvillager.client.enchant.EnchantmentCatalog
import com.pelnotra.atrfvillager.client.enchant.EnchantmentTradePricing
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.components.Checkbox
import net.minecraft.client.gui.components.EditBox
import net.minecraft.client.gui.components.ObjectSelectionList
import net.minecraft.client.gui.screens.Screen
import net.minecraft.core.Holder
import net.minecraft.network.chat.Component
import net.minecraft.world.item.enchantment.Enchantment
import kotlin.math.max

class EnchantSelectScreen : Screen(Component.literal("Enchantment Selector")) {
    /**
     * Working copy of the selection; Confirm copies it into ClientState and Cancel drops it.
     */
    private var draftSelection = ClientState.selection()
    private lateinit var list: EnchantmentList
    private lateinit var tradeCheckbox: Checkbox
    private lateinit var searchBox: EditBox
    private lateinit var levelLabel: Button
    private lateinit var priceModeButton: Button
    private lateinit var minPriceLabel: Button
    private lateinit var maxPriceLabel: Button
    private lateinit var priceRangeButtons: List<Button>
    /**
     * Pixel positions computed in addPriceControls and read by render, which draws the currency
     * icon, the "Price:" text and the "-" separator between the min and max controls.
     */
    private var priceIconX = 0
    private var priceLabelX = 0
    private var priceSeparatorX = 0
    private var priceRowY = 0

    /**
     * These getters read the current draftSelection on each access, so they show every copy a
     * setter makes.
     */
    private val targetEnchantment get() = draftSelection.targetEnchantment
    private val desiredLevel get() = draftSelection.desiredLevel
    private val exactLevelMatch get() = draftSelection.exactLevelMatch
    private val emeraldPriceRangeEnabled get() = draftSelection.emeraldPriceRangeEnabled
    private val minEmeraldPrice get() = draftSelection.minEmeraldPrice
    private val maxEmeraldPrice get() = draftSelection.maxEmeraldPrice

    override fun init() {
        super.init()
        addSearchControls()
        addEnchantmentList()
        addLevelControls()
        addPriceControls()
        addActionButtons()
    }

    private fun addSearchControls() {
        searchBox = EditBox(font, width / 2 - 100, 15, 200, 18, Component.literal("Search...")).apply {
            setHint(Component.literal("Search enchantment..."))
            // Filters the list again on every text change.
            setResponder { applyCurrentFilter() }
        }
        addRenderableWidget(searchBox)

        // Unlike the draft fields, this flag is written to ClientState as soon as it is toggled,
        // so it stays changed even if the screen is cancelled.
        tradeCheckbox = Checkbox.builder(Component.literal("Show tradable only"), font)
            .selected(ClientState.showOnlyTradeable)
            .pos(width / 2 - 100, 35)
            .onValueChange { _, checked ->
                ClientState.showOnlyTradeable = checked
                applyCurrentFilter()
            }
            .build()
        addRenderableWidget(tradeCheckbox)
    }

    private fun addEnchantmentList() {
        // With top 55 and height height - 135, the list ends at height - 80, just above the level
        // row at height - 76.
        list = EnchantmentList(minecraft!!, width, height - 135, 55, 20)
        addRenderableWidget(list)
        // Fills the list for the first time; searchBox and tradeCheckbox must already exist
        // because applyCurrentFilter reads both.
        applyCurrentFilter()
    }

    private fun addLevelControls() {
        val levelY = height - 76
        var levelX = width / 2 - 150

        addRenderableWidget(
            Button.builder(Component.literal("-")) { setDesiredLevel((desiredLevel - 1).coerceAtLeast(0)) }
                .bounds(levelX, levelY, 30, 20)
                .build()
        )
        levelX += 30

        // Clicking the label jumps to the selected enchantment's max level
        levelLabel = Button.builder(Component.literal(levelText())) {
            val enchantment = targetEnchantment?.value()
            // With no target selected, the current level is set again, so only the price widgets
            // are refreshed.
            setDesiredLevel(enchantment?.maxLevel ?: desiredLevel)
        }.bounds(levelX, levelY, 120, 20).build()
        addRenderableWidget(levelLabel)
        levelX += 120

        addRenderableWidget(
            Button.builder(Component.literal("+")) { setDesiredLevel((desiredLevel + 1).coerceAtMost(10)) }
                .bounds(levelX, levelY, 30, 20)
                .build()
        )
        val toggleBtn = Button.builder(Component.literal(levelModeText())) { btn ->
            setExactLevelMatch(!exactLevelMatch)
            // The button sets its own label because syncPriceCriteria refreshes only the price
            // widgets.
            btn.message = Component.literal(levelModeText())
        }.bounds(width / 2 + 90, levelY, 60, 20).build()
        addRenderableWidget(toggleBtn)
    }

    /**
     * Example with width 400: priceX is 50, the icon is at 50, "Price:" at 70, the mode button
     * spans 108 to 170, and the range controls start at 180.
     */
    private fun addPriceControls() {
        priceRowY = height - 52
        val priceX = width / 2 - 150
        priceIconX = priceX
        priceLabelX = priceX + 20
        // The mode button is left out of priceRangeButtons, so it stays clickable while the range
        // controls are disabled.
        priceModeButton = addPriceButton("", priceX + 58, 62) { setEmeraldPriceRangeEnabled(!emeraldPriceRangeEnabled) }

        val rangeButtons = mutableListOf<Button>()
        var rangeX = priceX + 130
        rangeX = addMinPriceControls(rangeX, rangeButtons)
        priceSeparatorX = rangeX
        rangeX += 10
        rangeX = addMaxPriceControls(rangeX, rangeButtons)
        rangeButtons.add(addPriceButton("Reset", rangeX, 48) { resetSelectedPriceRange() })
        // This must be assigned before syncPriceCriteria, because updatePriceControlWidgets
        // iterates it.
        priceRangeButtons = rangeButtons
        syncPriceCriteria()
    }

    private fun addMinPriceControls(startX: Int, buttons: MutableList<Button>): Int {
        var rangeX = startX
        val valueWidth = priceValueButtonWidth()
        buttons.add(addPriceButton("-", rangeX, 20) { decreaseMinPrice() })
        rangeX += 20
        minPriceLabel = addPriceButton("", rangeX, valueWidth) { setMinPriceToLowerBound() }
        buttons.add(minPriceLabel)
        rangeX += valueWidth
        buttons.add(addPriceButton("+", rangeX, 20) { increaseMinPrice() })
        // The extra 7 pixels after the "+" button leave space for the "-" separator drawn by
        // render.
        return rangeX + 27
    }

    private fun addMaxPriceControls(startX: Int, buttons: MutableList<Button>): Int {
        var rangeX = startX
        val valueWidth = priceValueButtonWidth()
        buttons.add(addPriceButton("-", rangeX, 20) { decreaseMaxPrice() })
        rangeX += 20
        maxPriceLabel = addPriceButton("", rangeX, valueWidth) { collapseMaxPriceToMinPrice() }
        buttons.add(maxPriceLabel)
        rangeX += valueWidth
        buttons.add(addPriceButton("+", rangeX, 20) { increaseMaxPrice() })
        // The returned x leaves a 4-pixel gap before the Reset button.
        return rangeX + 24
    }

    private fun addPriceButton(label: String, x: Int, width: Int, onPress: () -> Unit): Button {
        val button = Button.builder(Component.literal(label)) { onPress() }
            .bounds(x, priceRowY, width, 20)
            .build()
        addRenderableWidget(button)
        return button
    }

    private fun priceValueButtonWidth(): Int {
        // Sized so the widest value of the full range fits with 8 pixels of padding, but never
        // narrower than 32 pixels.
        return (font.width(EmeraldPriceRange.FULL.max.toString()) + 8).coerceAtLeast(32)
    }

    private fun addActionButtons() {
        addRenderableWidget(
            Button.builder(Component.literal("Confirm")) {
                // Confirm is the only path that writes the draft back to ClientState.
                ClientState.applySelection(currentSelection())
                onClose()
            }.bounds(width / 2 - 100, height - 27, 95, 20).build()
        )
        addRenderableWidget(
            Button.builder(Component.literal("Cancel")) { onClose() }
                .bounds(width / 2 + 5, height - 27, 95, 20)
                .build()
        )
    }

    private fun applyCurrentFilter() {
        list.setFilter(searchBox.value, tradeCheckbox.selected())
    }

    private fun setTargetEnchantment(enchantment: Holder.Reference<Enchantment>?) {
        // A new target changes the possible price bounds, so the stored range is clamped again.
        draftSelection = draftSelection.copy(targetEnchantment = enchantment)
        syncPriceCriteria()
    }

    private fun setDesiredLevel(level: Int) {
        draftSelection = draftSelection.copy(desiredLevel = level)
        onLevelChanged()
    }

    private fun setExactLevelMatch(exact: Boolean) {
        draftSelection = draftSelection.copy(exactLevelMatch = exact)
        syncPriceCriteria()
    }

    private fun setEmeraldPriceRangeEnabled(enabled: Boolean) {
        draftSelection = draftSelection.copy(emeraldPriceRangeEnabled = enabled)
        syncPriceCriteria()
    }

    private fun setPriceRange(min: Int, max: Int) {
        draftSelection = draftSelection.copy(minEmeraldPrice = min, maxEmeraldPrice = max)
        syncPriceCriteria()
    }

    private fun onLevelChanged() {
        updateLevelLabel()
        syncPriceCriteria()
    }

    private fun decreaseMinPrice() {
        // Never goes below the lower bound. Example: min 5, max 8, bounds 3..20 gives 4..8.
        val nextMinPrice = (minEmeraldPrice - 1).coerceAtLeast(currentPossiblePriceRange().min)
        setPriceRange(nextMinPrice, max(maxEmeraldPrice, nextMinPrice))
    }

    private fun setMinPriceToLowerBound() {
        val nextMinPrice = currentPossiblePriceRange().min
        setPriceRange(nextMinPrice, max(maxEmeraldPrice, nextMinPrice))
    }

    /**
     * While min is below max, only min rises, and never past max. Once they are equal, both move
     * up together, capped at the upper bound. Example: 7..7 with bounds 1..10 becomes 8..8.
     */
    private fun increaseMinPrice() {
        val bounds = currentPossiblePriceRange()
        if (minEmeraldPrice < maxEmeraldPrice) {
            setPriceRange((minEmeraldPrice + 1).coerceAtMost(maxEmeraldPrice), maxEmeraldPrice)
        } else {
            val nextPrice = (minEmeraldPrice + 1).coerceAtMost(bounds.max)
            setPriceRange(nextPrice, nextPrice)
        }
    }

    /**
     * Mirror of increaseMinPrice. Example: 6..6 with bounds 3..20 becomes 5..5; at 3..3 it stays.
     */
    private fun decreaseMaxPrice() {
        val bounds = currentPossiblePriceRange()
        if (maxEmeraldPrice > minEmeraldPrice) {
            setPriceRange(minEmeraldPrice, (maxEmeraldPrice - 1).coerceAtLeast(minEmeraldPrice))
        } else {
            val nextPrice = (maxEmeraldPrice - 1).coerceAtLeast(bounds.min)
            setPriceRange(nextPrice, nextPrice)
        }
    }

    private fun collapseMaxPriceToMinPrice() {
        setPriceRange(minEmeraldPrice, minEmeraldPrice)
    }

    private fun increaseMaxPrice() {
        // Only max moves, and never past the upper bound.
        setPriceRange(minEmeraldPrice, (maxEmeraldPrice + 1).coerceAtMost(currentPossiblePriceRange().max))
    }

    private fun resetSelectedPriceRange() {
        val bounds = currentPossiblePriceRange()
        // Selects the whole range that is currently possible.
        setPriceRange(bounds.min, bounds.max)
    }

    private fun syncPriceCriteria() {
        // Normalizing first means the labels always show the clamped values.
        normalizeDraftPriceRange()
        updatePriceControlWidgets()
    }

    private fun updateLevelLabel() {
        levelLabel.message = Component.literal(levelText())
    }

    // Clamps the selected range into the currently possible bounds and keeps min <= max
    private fun normalizeDraftPriceRange() {
        // Example with bounds 5..15: draft 2..30 becomes 5..15, 20..25 becomes 15..15, and 12..8
        // becomes 12..12.
        val bounds = currentPossiblePriceRange()
        val nextMinPrice = minEmeraldPrice.coerceIn(bounds.min, bounds.max)
        val nextMaxPrice = maxEmeraldPrice.coerceIn(bounds.min, bounds.max)
        draftSelection = draftSelection.copy(
            minEmeraldPrice = nextMinPrice,
            maxEmeraldPrice = if (nextMinPrice <= nextMaxPrice) nextMaxPrice else nextMinPrice
        )
    }

    private fun updatePriceControlWidgets() {
        priceModeButton.message = Component.literal(if (emeraldPriceRangeEnabled) "Range" else "Any")
        minPriceLabel.message = Component.literal(ClientState.formatPrice(minEmeraldPrice))
        maxPriceLabel.message = Component.literal(ClientState.formatPrice(maxEmeraldPrice))
        // The seven range buttons (min and max -, value and +, plus Reset) are greyed out in "Any"
        // mode but still show their values.
        priceRangeButtons.forEach { it.active = emeraldPriceRangeEnabled }
    }

    private fun currentPossiblePriceRange(): EmeraldPriceRange {
        // With no target, or when pricing returns null, the full range is used, so the price
        // controls always have bounds.
        val target = targetEnchantment ?: return EmeraldPriceRange.FULL
        return EnchantmentTradePricing.possibleRange(
            target,
            target.value().maxLevel,
            desiredLevel,
            exactLevelMatch
        ) ?: EmeraldPriceRange.FULL
    }

    private fun currentSelection(): EnchantSelection = draftSelection

    private fun priceNarration(enchantmentHolder: Holder.Reference<Enchantment>): String {
        // Used only for narration; a null range is read out as "no matching price".
        return EnchantmentTradePricing.possibleRange(enchantmentHolder, currentSelection())
            ?.let { "price ${it.text}" }
            ?: "no matching price"
    }

    /**
     * A null result is treated by row rendering as matching every price.
     */
    private fun selectedPriceRange(): EmeraldPriceRange? = currentSelection().selectedPriceRange()

    private fun levelText(): String = "Level: ${if (desiredLevel <= 0) "Any" else desiredLevel}"
    private fun levelModeText(): String = if (exactLevelMatch) "Exact" else "Min"

    override fun render(gui: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.render(gui, mouseX, mouseY, partialTick)
        // The price text is dimmed when the range filter is off.
        val priceLabelColor = if (emeraldPriceRangeEnabled) 0xFFFFFF else 0xAAAAAA
        gui.renderFakeItem(VillagerCurrencyCompat.activeCurrencyStack(), priceIconX, priceRowY + 2)
        gui.drawString(font, "Price:", priceLabelX, priceRowY + 6, priceLabelColor)
        gui.drawString(font, "-", priceSeparatorX, priceRowY + 6, priceLabelColor)
        gui.drawCenteredString(font, title, width / 2, 5, 0xFFFFFF)
    }

    /**
     * Inner class, so rows can read the screen's draftSelection, font and price helpers.
     */
    inner class EnchantmentList(mc: Minecraft, width: Int, height: Int, top: Int, slotHeight: Int) :
        ObjectSelectionList<EnchantmentList.EnchantmentEntry>(mc, width, height, top, slotHeight) {
        /**
         * Every catalog holder is wrapped once here; setFilter re-adds a subset of these same
         * entries rather than building new ones.
         */
        private val allEntries: MutableList<EnchantmentEntry> = ArrayList()

        init {
            EnchantmentCatalog.allHolders().forEach { enchantment ->
                allEntries.add(EnchantmentEntry(enchantment))
            }
        }

        /**
         * Example: width 400 gives 320, which is capped to 250; width 280 gives 200, which is
         * raised to 220.
         */
        override fun getRowWidth(): Int = (width - 80).coerceIn(220, 250)

        override fun getScrollbarPosition(): Int = width / 2 + rowWidth / 2 + 10

        fun setFilter(filter: String, checkTradeable: Boolean) {
            clearEntries()
            allEntries.forEach { entry ->
                val enchantment = entry.enchantmentHolder
                if (EnchantmentCatalog.matchesFilter(enchantment, filter, checkTradeable)) {
                    addEntry(entry)
                    // Keeps the highlight on the draft's target when it survives the filter.
                    if (targetEnchantment == enchantment) setSelected(entry)
                }
            }
            // Passes the current offset back through the setter, which in the vanilla list clamps
            // it to what the filtered entries allow.
            scrollAmount = scrollAmount
        }

        inner class EnchantmentEntry(val enchantmentHolder: Holder.Reference<Enchantment>) :
            ObjectSelectionList.Entry<EnchantmentEntry>() {
            override fun render(
                gui: GuiGraphics,
                index: Int,
                top: Int,
                left: Int,
                width: Int,
                height: Int,
                mouseX: Int,
                mouseY: Int,
                hovering: Boolean,
                partialTick: Float
            ) {
                // Rows whose holder is unbound are left blank.
                if (!enchantmentHolder.isBound) return

                val enchantment = enchantmentHolder.value()
                val priceRange = EnchantmentTradePricing.possibleRange(enchantmentHolder, currentSelection())
                val priceText = priceRange?.text ?: "N/A"
                val selectedRange = selectedPriceRange()
                // The price is green when no range is selected or when it overlaps the chosen
                // range. It is grey when it doesn't overlap, and darker grey with no icon when
                // there is no price at all.
                val priceMatchesSelection = priceRange != null &&
                    (selectedRange == null || priceRange.overlaps(selectedRange))
                val priceColor = when {
                    priceRange == null -> 0x777777
                    priceMatchesSelection -> 0x55FF55
                    else -> 0x888888
                }
                // The slot is at least as wide as the full range's text, so icons line up across
                // rows: the price is right-aligned 10 pixels from the row's edge, the icon sits 18
                // pixels left of the slot, and "Max:" ends 22 pixels left of the icon.
                val priceSlotWidth = font.width(EmeraldPriceRange.FULL.text).coerceAtLeast(font.width(priceText))
                val priceSlotRight = left + width - 10
                val priceTextX = priceSlotRight - font.width(priceText)
                val priceIconX = priceSlotRight - priceSlotWidth - 18
                val maxLevelText = "Max:${enchantment.maxLevel}"
                val maxLevelRight = priceIconX - 22
                val maxLevelX = maxLevelRight - font.width(maxLevelText)
                gui.drawString(
                    font,
                    enchantment.description(),
                    left + 10,
                    top + 5,
                    0xFFFFFF
                )
                gui.drawString(font, maxLevelText, maxLevelX, top + 5, 0xAAAAAA)
                if (priceRange != null) {
                    gui.renderFakeItem(VillagerCurrencyCompat.activeCurrencyStack(), priceIconX, top + 2)
                }
                gui.drawString(font, priceText, priceTextX, top + 6, priceColor)
            }

            // Clicking the selected entry again clears the selection
            override fun mouseClicked(x: Double, y: Double, button: Int): Boolean {
                if (selected == this) {
                    setSelected(null)
                    // Updating the draft target as well as the highlight re-clamps the price range
                    // to the new enchantment's bounds.
                    setTargetEnchantment(null)
                } else {
                    setSelected(this)
                    setTargetEnchantment(enchantmentHolder)
                }
                return super.mouseClicked(x, y, button)
            }

            override fun getNarration(): Component {
                // The screen reader hears the enchantment name followed by its price text under
                // the current draft.
                return Component.literal(
                    "Enchantment ${enchantmentHolder.value().description().string}, ${priceNarration(enchantmentHolder)}"
                )
            }
        }
    }
}
