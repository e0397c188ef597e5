/*
 * Builds a minimal client around the mod and drives it the way a player would. On first use,
 * ExampleHost creates a level whose registry holds five enchantments, sets a player, marks the
 * mods as loaded and registers the subscribers. It then posts key-mapping registration and client
 * setup, in that order. Its helpers build librarian book offers, open merchant screens, send key
 * presses through ClientHooks and read back drawn lines and widget trees. Tests and main share
 * this one object, so anything they change on it persists between uses. main opens the selector,
 * picks an enchantment, opens a new librarian, presses Start and posts client ticks until cycling
 * ends.
 */
package com.pelnotra.atrfvillager.example

import com.mojang.blaze3d.platform.InputConstants
import com.pelnotra.atrfvillager.AutoRefreshVillager
import com.pelnotra.atrfvillager.client.AutoCycler
import com.pelnotra.atrfvillager.client.ClientState
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.components.EditBox
import net.minecraft.client.gui.components.ObjectSelectionList
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.inventory.MerchantScreen
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.player.LocalPlayer
import net.minecraft.core.Holder
import net.minecraft.core.Registry
import net.minecraft.core.RegistryAccess
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.EnchantmentTags
import net.minecraft.tags.TagKey
import net.minecraft.world.inventory.MerchantMenu
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.item.enchantment.Enchantment
import net.minecraft.world.item.enchantment.ItemEnchantments
import net.minecraft.world.item.trading.MerchantOffer
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.ModContainer
import net.neoforged.fml.ModList
import net.neoforged.fml.ModLoadingContext
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.neoforge.client.ClientHooks
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.InputEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.common.NeoForge
import org.lwjgl.glfw.GLFW
import kotlin.random.Random

// Does the host's part around the mod: the game's world, the Trade Cycling mod, and NeoForge loading the mod.
object ExampleHost {
    val mc: Minecraft = Minecraft.getInstance()
    /**
     * Declared ahead of the enchantment properties because Kotlin runs object initializers top to
     * bottom, and each enchantment(...) call below registers into this registry.
     */
    private val enchantments = Registry<Enchantment>()
    val protection = enchantment("protection", "Protection", 4, EnchantmentTags.TRADEABLE)
    val sharpness = enchantment("sharpness", "Sharpness", 5, EnchantmentTags.TRADEABLE)
    val unbreaking = enchantment("unbreaking", "Unbreaking", 3, EnchantmentTags.TRADEABLE)
    val mending = enchantment("mending", "Mending", 1, EnchantmentTags.TRADEABLE, EnchantmentTags.TREASURE)
    /**
     * Soul Speed carries only the treasure tag. JobsTest expects it to be the entry the selector
     * hides while only tradeable enchantments are shown.
     */
    val soulSpeed = enchantment("soul_speed", "Soul Speed", 3, EnchantmentTags.TREASURE)
    val book = item("minecraft:book")
    val enchantedBook = item("minecraft:enchanted_book")

    init {
        // The game: a world with its enchantments, and the player in it.
        mc.level = ClientLevel(RegistryAccess().add(Registries.ENCHANTMENT, enchantments))
        mc.player = LocalPlayer()
        // NeoForge: the loaded mods, the mod constructed with its container active, its subscribers registered.
        listOf("neoforge", "minecraft", "kotlinforforge", TradeCycling.ID, AutoRefreshVillager.ID)
            .forEach { ModList.get().setLoaded(it, true) }
        // Registered before the key-mapping event is posted below, so CYCLE_KEY is among the
        // mappings registered there.
        NeoForge.EVENT_BUS.register(TradeCycling)
        ModLoadingContext.get().activeContainer = ModContainer(AutoRefreshVillager.ID)
        NeoForge.EVENT_BUS.register(AutoRefreshVillager)
        NeoForge.EVENT_BUS.register(AutoCycler)
        // Posted only after all three subscribers are registered, so each binding subscriber runs
        // now; JobsTest expects OPEN_ENCHANT_LIST to end up in mc.options.keyMappings.
        NeoForge.EVENT_BUS.post(RegisterKeyMappingsEvent(mc.options))
        // Posted last: JobsTest expects setup to find CYCLE_KEY and set hasTradeCyclingMod, which
        // needs the registration above and trade_cycling marked as loaded.
        NeoForge.EVENT_BUS.post(FMLClientSetupEvent())
    }

    /**
     * Every path is put under the minecraft namespace, and the holder that registration returns
     * becomes the enchantment property.
     */
    private fun enchantment(path: String, name: String, maxLevel: Int, vararg tags: TagKey<Enchantment>) =
        enchantments.register(ResourceLocation.tryParse("minecraft:$path"), Enchantment(Component.literal(name), maxLevel), *tags)

    fun item(id: String): Item = Item().also { BuiltInRegistries.ITEM.register(ResourceLocation.tryParse(id), it) }

    fun bookOffer(enchantment: Holder<Enchantment>, level: Int, cost: ItemStack): MerchantOffer {
        val result = ItemStack(enchantedBook)
        result.set(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments(mapOf(enchantment to level)))
        return MerchantOffer(cost, ItemStack(book), result)
    }

    /**
     * JobsTest expects the mod's Select and Start lines to be drawn only for trader xp 0, trader
     * level 1 and at least one offer. setScreen initialises the screen before it is returned.
     */
    fun merchant(traderXp: Int, traderLevel: Int, vararg offers: MerchantOffer): MerchantScreen {
        val screen = MerchantScreen(MerchantMenu(traderXp, traderLevel).apply { this.offers += offers })
        mc.setScreen(screen)
        return screen
    }

    /**
     * Sends a press and then a release with no modifiers. TradeCycling reacts only to the press,
     * so one call rerolls once.
     */
    fun press(key: Int, scanCode: Int = 0) {
        ClientHooks.onKeyInput(key, scanCode, InputConstants.PRESS, 0)
        ClientHooks.onKeyInput(key, scanCode, InputConstants.RELEASE, 0)
    }

    /**
     * Uses a fresh GuiGraphics each time with the mouse at 0,0; a null screen gives an empty list.
     */
    fun draw(screen: Screen?): List<String> = GuiGraphics().also { screen?.render(it, 0, 0, 0f) }.lines

    // The widgets of a screen and of the handlers it holds, in the order they were added
    fun widgets(parent: AbstractContainerEventHandler): List<AbstractWidget> = parent.children().flatMap {
        // Nested handlers are flattened depth first; a child that is neither a handler nor a
        // widget is dropped.
        if (it is AbstractContainerEventHandler) widgets(it) else listOfNotNull(it as? AbstractWidget)
    }

    fun buttons(screen: Screen, label: String): List<Button> =
        widgets(screen).filterIsInstance<Button>().filter { it.message.string == label }

    /**
     * single() throws unless exactly one button has this label, which lets tests both find a
     * button and check that its label is unique.
     */
    fun button(screen: Screen, label: String): Button = buttons(screen, label).single()

    fun entries(screen: Screen): List<ObjectSelectionList.Entry<*>> =
        widgets(screen).filterIsInstance<ObjectSelectionList<*>>().single().children()

    // Stands in for the Trade Cycling mod and the server: its key rerolls an open merchant's offers.
    object TradeCycling {
        const val ID = "trade_cycling"
        val CYCLE_KEY = KeyMapping("key.trade_cycling.cycle_trades", GLFW.GLFW_KEY_C, "key.categories.trade_cycling")
        // The fixed seed makes every run roll the same sequence of offers.
        private val random = Random(4)

        @SubscribeEvent
        fun registerBinding(event: RegisterKeyMappingsEvent) = event.register(CYCLE_KEY)

        @SubscribeEvent
        fun onKey(event: InputEvent.Key) {
            val screen = Minecraft.getInstance().screen
            // Only a press that matches CYCLE_KEY by keysym, or by scancode when the keysym is -1,
            // and only while a merchant screen is open; anything else does nothing.
            if (event.action == InputConstants.PRESS && CYCLE_KEY.matches(event.key, event.scanCode) && screen is MerchantScreen) {
                reroll(screen.menu)
            }
        }

        // Leaves exactly two offers: four books for one emerald, then a random enchanted book.
        fun reroll(menu: MerchantMenu) {
            menu.offers.clear()
            menu.offers += MerchantOffer(ItemStack(book, 4), ItemStack.EMPTY, ItemStack(Items.EMERALD))
            menu.offers += randomBookOffer()
        }

        // A librarian's book trade: a tradeable enchantment at a random level, priced as the game prices it
        private fun randomBookOffer(): MerchantOffer {
            // Soul Speed is never rolled.
            val tradeable = listOf(protection, sharpness, unbreaking, mending)
            val enchantment = tradeable[random.nextInt(tradeable.size)]
            val level = 1 + random.nextInt(enchantment.value().maxLevel)
            val multiplier = if (enchantment.`is`(EnchantmentTags.TREASURE)) 2 else 1
            val cost = ((2 + random.nextInt(5 + level * 10) + 3 * level) * multiplier).coerceAtMost(64)
            return bookOffer(enchantment, level, ItemStack(Items.EMERALD, cost))
        }
    }
}

// Loads the mod, then plays it as a player would: picks the enchantment searched for and cycles a librarian.
fun main(args: Array<String>) {
    // The first argument is the search text, and "mending" is used when there is none.
    val search = args.firstOrNull() ?: "mending"
    val host = ExampleHost
    host.press(GLFW.GLFW_KEY_GRAVE_ACCENT)
    val selector = host.mc.screen as Screen
    println("== Enchantment Selector, opened with the grave accent key")
    host.draw(selector).forEach(::println)
    host.widgets(selector).filterIsInstance<EditBox>().single().value = search
    // If the search leaves no entries, nothing is clicked.
    host.entries(selector).firstOrNull()?.mouseClicked(0.0, 0.0, 0)
    println("== Searched for \"$search\" and clicked the first entry")
    host.draw(selector).forEach(::println)
    host.button(selector, "Confirm").onPress()

    // Trader xp 0 and level 1, the only case in which JobsTest expects the Start button to be
    // drawn.
    val merchant = host.merchant(0, 1)
    // Fills the offers directly, since the merchant opens with none and the overlay needs at least
    // one.
    ExampleHost.TradeCycling.reroll(merchant.menu)
    println("== Merchant screen of a new librarian")
    host.draw(merchant).forEach(::println)
    host.button(merchant, "Start").onPress()
    var ticks = 0
    // The 10,000 cap ends the loop even if no rolled offer ever meets the criteria.
    while (ClientState.cycling && ticks < 10_000) {
        NeoForge.EVENT_BUS.post(ClientTickEvent.Pre())
        ticks++
    }
    println("== Chat after $ticks client ticks")
    host.mc.player!!.chat.forEach(::println)
}
