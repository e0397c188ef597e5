/*
 * Declares the client-side config for the villager currency compatibility: an on/off switch, the
 * currency item id and the emerald exchange rate. Each entry is defined on one shared builder,
 * then built into SPEC, which register() hands to the active mod container as a CLIENT config.
 */
package com.pelnotra.atrfvillager.config

import net.minecraft.resources.ResourceLocation
import net.neoforged.fml.ModLoadingContext
import net.neoforged.fml.config.ModConfig
import net.neoforged.neoforge.common.ModConfigSpec

object AutoRefreshVillagerClientConfig {
    private val builder = ModConfigSpec.Builder()

    val villagerCurrencyCompatEnabled: ModConfigSpec.BooleanValue = builder
        .comment("Enable client-side compatibility with Create: Numismatics Villager Currency.")
        .define("villagerCurrencyCompatEnabled", true)

    val villagerCurrencyItem: ModConfigSpec.ConfigValue<String> = builder
        .comment("Currency item used by the server for villager trades.")
        .define("villagerCurrencyItem", "numismatics:bevel") {
            // Anything that is not a string, or that fails to parse as a resource location, is
            // rejected by the spec.
            value -> isValidItemId(value)
    }

    val villagerCurrencyExchangeRate: ModConfigSpec.IntValue = builder
        .comment("Server exchange rate from one emerald to the configured currency item.")
        .defineInRange("villagerCurrencyExchangeRate", 1, 1, 1024)

    /**
     * This must stay below every define call, because entries added to the builder after build()
     * are not part of SPEC.
     */
    val SPEC: ModConfigSpec = builder.build()

    fun register() {
        // This needs ModLoadingContext to have an active container, so register() is meant to run
        // while the mod is loading.
        ModLoadingContext.get().activeContainer.registerConfig(
            ModConfig.Type.CLIENT,
            SPEC
        )
    }

    // Accepts only strings that parse as a resource location
    private fun isValidItemId(value: Any?): Boolean {
        return value is String && ResourceLocation.tryParse(value) != null
    }
}
