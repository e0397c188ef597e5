// Stand-in for NeoForge 21.1's ModConfig, not NeoForge itself.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { CLIENT }
}
