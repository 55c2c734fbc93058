// Plain stand-in for Minecraft's Holder: a (possibly keyed) reference to a registry value.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.Collection;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface Holder<T> {
    T m_203334_();
    boolean m_203633_();
    boolean m_203373_(ResourceLocation location);
    boolean m_203565_(ResourceKey<T> key);
    boolean m_203656_(TagKey<T> tag);
    Stream<TagKey<T>> m_203616_();
    Optional<ResourceKey<T>> m_203543_();

    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public T m_203334_() { return value; }
        @Override public boolean m_203633_() { return true; }
        @Override public boolean m_203373_(ResourceLocation location) { return false; }
        @Override public boolean m_203565_(ResourceKey<T> key) { return false; }
        @Override public boolean m_203656_(TagKey<T> tag) { return false; }
        @Override public Stream<TagKey<T>> m_203616_() { return Stream.empty(); }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
    }

    /**
     * Unlike Minecraft's Reference, the constructor here is public and takes key and value at
     * once, and bindTags adds to the tag set instead of replacing it.
     */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        public ResourceKey<T> m_205785_() { return key; }
        @Override public T m_203334_() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }
        @Override public boolean m_203633_() { return value != null; }
        @Override public boolean m_203373_(ResourceLocation location) { return key.m_135782_().equals(location); }
        @Override public boolean m_203565_(ResourceKey<T> k) { return key.equals(k); }
        @Override public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
        @Override public Stream<TagKey<T>> m_203616_() { return tags.stream(); }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }

        /** Binds a value; used by the registry that owns this reference. */
        public void bindValue(T value) { this.value = value; }
        /** Adds tags; used by the registry that owns this reference. */
        public void bindTags(Collection<TagKey<T>> more) { tags.addAll(more); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
