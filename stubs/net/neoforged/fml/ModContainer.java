// Stand-in for NeoForge 21.1's ModContainer, not NeoForge itself: reads a registered config
// from config/<modid>-<type>.toml in the working directory with NightConfig.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import java.nio.file.Path;
import java.util.Locale;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Path file = Path.of("config", modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        // A missing file gives empty values and is not created; NeoForge writes one with the
        // defaults.
        Config data = new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING);
        spec.load(data::get);
    }
}
