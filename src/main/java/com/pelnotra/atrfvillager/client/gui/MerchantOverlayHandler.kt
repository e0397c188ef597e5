/*
 * Draws a row below a merchant screen with Select, a Start/Stop toggle and a label for the current
 * selection, and routes input and narration to these widgets. Every render, narration, hit-test
 * and rectangle call first asks MerchantOverlayRules whether the menu qualifies, so the overlay
 * stays inert for other traders. Start and Stop share one spot and swap visibility based on
 * ClientState.cycling, which MerchantOverlayController sets. The label is rebuilt only when
 * ClientState.selection() changes.
 */
package com.pelnotra.atrfvillager.client.gui

import com.pelnotra.atrfvillager.client.ClientState
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.components.Renderable
import net.minecraft.client.gui.components.StringWidget
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler
import net.minecraft.client.gui.components.events.GuiEventListener
import net.minecraft.client.gui.narration.NarratableEntry
import net.minecraft.client.gui.narration.NarrationElementOutput
import net.minecraft.client.gui.navigation.ScreenRectangle
import net.minecraft.client.gui.screens.inventory.MerchantScreen
import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.MerchantMenu
import net.neoforged.neoforge.client.ClientHooks

class MerchantOverlayHandler(val screen: MerchantScreen) : AbstractContainerEventHandler(), Renderable, NarratableEntry {
    // Placed just below the merchant menu's bottom-left corner
    private val x = (screen.width - MERCHANT_MENU_WIDTH) / 2 + 8
    /**
     * This adds the menu height plus a 6-pixel gap. For example, a screen 480 high gives
     * (480-166)/2+166+6 = 329.
     */
    private val y = (screen.height - MERCHANT_MENU_HEIGHT) / 2 + MERCHANT_MENU_HEIGHT + 6
    /**
     * This is set at the end of each render to the first visible widget under the mouse, so hover
     * lags by one frame and drives narrationPriority.
     */
    private var hoveredWidget: GuiEventListener? = null
    private val isHovered: Boolean
        get() = this.hoveredWidget != null

    private val mc = Minecraft.getInstance()
    private val controller = MerchantOverlayController(mc)
    /**
     * The selection and its label are cached so the text and width are recomputed only when the
     * selection changes.
     */
    private var previousSelection = ClientState.selection()
    private var cachedLabel = SelectionLabelFormatter.selectedLabel(previousSelection)

    private val selectBtn = Button.builder(Component.literal("Select")) {
        ClientHooks.pushGuiLayer(mc, EnchantSelectScreen())
    }.bounds(x, y, 40, 20).build()
    /**
     * Start and Stop have identical bounds, and their visibility is set as opposites, so only one
     * shows at a time.
     */
    private val startBtn = Button.builder(Component.literal("Start")) {
        controller.startCycling()
    }.bounds(x + 45, y, 40, 20).build().apply {
        visible = !ClientState.cycling
    }
    private val stopBtn = Button.builder(Component.literal("Stop")) {
        controller.stopCycling()
    }.bounds(x + 45, y, 40, 20).build().apply {
        visible = ClientState.cycling
    }
    /**
     * The width is measured from the label text so that getRectangle covers exactly what is drawn.
     */
    private val selectedLabel = StringWidget(
        x + 90,
        y,
        mc.font.width(cachedLabel.visualOrderText),
        20,
        cachedLabel,
        mc.font
    )

    private val widgets = listOf(selectBtn, startBtn, stopBtn, selectedLabel)

    override fun children(): List<GuiEventListener> = widgets

    override fun render(guiGraphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        if (!canShowOverlay(screen.menu)) return

        refreshSelectionLabel()
        startBtn.visible = !ClientState.cycling
        stopBtn.visible = ClientState.cycling
        // When cycling flips, focus moves to the button that just became visible, so it never
        // stays on a hidden button.
        if (this.focused == startBtn && ClientState.cycling) {
            this.focused = stopBtn
        } else if (this.focused == stopBtn && !ClientState.cycling) {
            this.focused = startBtn
        }

        widgets.forEach { it.render(guiGraphics, mouseX, mouseY, partialTick) }

        hoveredWidget = widgets.firstOrNull { it.visible && it.isHovered }
    }

    private fun refreshSelectionLabel() {
        val currentSelection = ClientState.selection()
        // This relies on the selection's equality check, so an equal but new selection keeps the
        // cached label.
        if (previousSelection != currentSelection) {
            cachedLabel = SelectionLabelFormatter.selectedLabel(currentSelection)
            selectedLabel.message = cachedLabel
            // The width is updated so getRectangle and hit-testing follow a longer or shorter
            // label.
            selectedLabel.width = mc.font.width(cachedLabel.visualOrderText)
        }
        previousSelection = currentSelection
    }

    override fun narrationPriority(): NarratableEntry.NarrationPriority {
        if (!canShowOverlay(screen.menu)) return NarratableEntry.NarrationPriority.NONE

        return when {
            isFocused -> NarratableEntry.NarrationPriority.FOCUSED
            isHovered -> NarratableEntry.NarrationPriority.HOVERED
            else -> NarratableEntry.NarrationPriority.NONE
        }
    }

    override fun updateNarration(narrationElementOutput: NarrationElementOutput) {
        if (!canShowOverlay(screen.menu)) return

        // Only visible widgets that are hovered or focused contribute narration.
        widgets.filter { it.visible && (it.isHovered || it.isFocused) }
            .forEach { it.updateNarration(narrationElementOutput) }
    }

    override fun isMouseOver(mouseX: Double, mouseY: Double): Boolean {
        if (!canShowOverlay(screen.menu)) return false

        return widgets.any { it.isMouseOver(mouseX, mouseY) }
    }

    override fun getRectangle(): ScreenRectangle {
        if (!canShowOverlay(screen.menu)) return ScreenRectangle.empty()

        // The 90 covers the two 40-pixel buttons and the 5-pixel gaps before the label at x+90.
        // For example, a 120-pixel label gives a rectangle 210 wide.
        return ScreenRectangle(x, y, 90 + selectedLabel.width, 20)
    }

    private fun canShowOverlay(menu: MerchantMenu): Boolean {
        return MerchantOverlayRules.canShowOverlay(menu)
    }

    /**
     * Losing focus clears focus on every widget, so no button keeps its focused look after focus
     * leaves the overlay.
     */
    override fun setFocused(focused: Boolean) {
        if (!focused) {
            for (it in widgets) {
                it.isFocused = false
            }
        }

        super.setFocused(focused)
    }

    companion object {
        /**
         * This is the assumed merchant menu size, used only to position the overlay relative to
         * the centred menu.
         */
        private const val MERCHANT_MENU_WIDTH = 276
        private const val MERCHANT_MENU_HEIGHT = 166
    }
}
