// Stand-in for Minecraft 1.21.1's ResourceLocation, not the game's: namespace:path, minecraft by default.
package net.minecraft.resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public record ResourceLocation(String namespace, String path) {
    private static final Pattern ID = Pattern.compile("(?:([a-z0-9_.-]*):)?([a-z0-9/._-]*)");

    public static ResourceLocation tryParse(String id) {
        Matcher matcher = ID.matcher(id);
        if (!matcher.matches()) return null;
        String namespace = matcher.group(1);
        return new ResourceLocation(namespace == null || namespace.isEmpty() ? "minecraft" : namespace, matcher.group(2));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
