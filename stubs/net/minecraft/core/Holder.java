// Stand-in for Minecraft 1.21.1's Holder, not the game's.
package net.minecraft.core;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean isBound();

    boolean is(TagKey<T> tag);

    class Reference<T> implements Holder<T> {
        private final ResourceLocation id;
        private final T value;
        private final Set<TagKey<T>> tags;

        Reference(ResourceLocation id, T value, Set<TagKey<T>> tags) {
            this.id = id;
            this.value = value;
            this.tags = tags;
        }

        public T value() {
            return value;
        }

        public boolean isBound() {
            return value != null;
        }

        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        @Override
        public String toString() {
            // Shows only the id; Minecraft's Reference string also shows the bound value.
            return "Reference{" + id + "}";
        }
    }
}
