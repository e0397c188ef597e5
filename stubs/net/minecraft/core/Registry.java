// Stand-in for Minecraft 1.21.1's Registry, not the game's: entries by id, each with its one Holder.Reference.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, Holder.Reference<T>> entries = new LinkedHashMap<>();

    @SafeVarargs
    public final Holder.Reference<T> register(ResourceLocation id, T value, TagKey<T>... tags) {
        Holder.Reference<T> holder = new Holder.Reference<>(id, value, Set.of(tags));
        entries.put(id, holder);
        return holder;
    }

    public boolean containsKey(ResourceLocation id) {
        return entries.containsKey(id);
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = entries.get(id);
        // Unknown ids give null; Minecraft's item registry is defaulted and gives air.
        return holder == null ? null : holder.value();
    }

    public ResourceLocation getKey(T value) {
        return entries.keySet().stream().filter(id -> entries.get(id).value() == value).findFirst().orElse(null);
    }

    public Holder<T> wrapAsHolder(T value) {
        // Throws when unregistered; Minecraft wraps such a value directly.
        return entries.values().stream().filter(holder -> holder.value() == value).findFirst().orElseThrow();
    }

    public Iterator<T> iterator() {
        return entries.values().stream().map(Holder.Reference::value).iterator();
    }
}
