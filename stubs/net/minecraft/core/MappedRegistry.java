// Plain stand-in for Minecraft's MappedRegistry: an insertion-ordered, mutable Registry implementation.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        @Override public ResourceKey<? extends Registry<? extends T>> m_254879_() { return key; }
        @Override public Stream<Holder.Reference<T>> m_214062_() { return m_203611_(); }
        @Override public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> k) { return m_203636_(k); }
    };

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    /**
     * This registry never freezes, so registering works at any time; Minecraft's MappedRegistry
     * throws once it is frozen.
     */
    @Override public synchronized T register(ResourceLocation name, T value) {
        if (byLocation.containsKey(name)) throw new IllegalStateException("Duplicate registration in " + key.m_135782_() + ": " + name);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.m_135782_() + ": " + value);
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.m_135785_(key, name), value);
        byLocation.put(name, ref);
        byValue.put(value, ref);
        toId.put(value, byId.size());
        byId.add(value);
        return value;
    }

    @Override public synchronized void bindTag(TagKey<T> tag, Collection<T> values) {
        List<Holder<T>> list = tags.computeIfAbsent(tag, t -> new ArrayList<>());
        for (T value : values) {
            Holder<T> holder = m_263177_(value);
            if (!list.contains(holder)) list.add(holder);
            if (holder instanceof Holder.Reference<T> ref) ref.bindTags(List.of(tag));
        }
    }

    @Override @Nullable public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.m_205785_().m_135782_();
    }
    @Override public Optional<ResourceKey<T>> m_7854_(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::m_205785_);
    }
    @Override public int m_7447_(@Nullable T value) { Integer id = toId.get(value); return id == null ? -1 : id; }
    @Override @Nullable public T m_7942_(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
    @Override @Nullable public T m_6246_(@Nullable ResourceKey<T> k) {
        return k == null || !k.m_211136_().equals(key.m_135782_()) ? null : m_7745_(k.m_135782_());
    }
    @Override @Nullable public T m_7745_(@Nullable ResourceLocation location) {
        Holder.Reference<T> ref = location == null ? null : byLocation.get(location);
        return ref == null ? null : ref.m_203334_();
    }
    /**
     * This is a snapshot copy, so later registrations don't show up in it; Minecraft returns an
     * unmodifiable live view of its key set.
     */
    @Override public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(new LinkedHashSet<>(byLocation.keySet())); }
    /**
     * This returns a fresh, modifiable snapshot; Minecraft returns an unmodifiable live view, so
     * here edits to the set don't reach the registry and new entries don't appear.
     */
    @Override public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        return byLocation.values().stream().map(r -> new AbstractMap.SimpleImmutableEntry<>(r.m_205785_(), r.m_203334_()))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }
    /**
     * This is also a modifiable snapshot, where Minecraft gives an unmodifiable live view.
     */
    @Override public Set<ResourceKey<T>> m_214010_() {
        return byLocation.values().stream().map(Holder.Reference::m_205785_).collect(Collectors.toCollection(LinkedHashSet::new));
    }
    @Override public boolean m_7804_(ResourceLocation location) { return byLocation.containsKey(location); }
    @Override public boolean m_142003_(ResourceKey<T> k) { return m_6246_(k) != null; }
    @Override public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) {
        return k.m_211136_().equals(key.m_135782_()) ? Optional.ofNullable(byLocation.get(k.m_135782_())) : Optional.empty();
    }
    @Override public Holder<T> m_263177_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.m_205709_(value);
    }
    @Override public Iterable<Holder<T>> m_206058_(TagKey<T> tag) { return List.copyOf(tags.getOrDefault(tag, List.of())); }
    @Override public HolderLookup.RegistryLookup<T> m_255303_() { return lookup; }
    @Override public Stream<Holder.Reference<T>> m_203611_() { return new ArrayList<>(byLocation.values()).stream(); }
    @Override public int size() { return byLocation.size(); }
    @Override public Iterator<T> iterator() { return new ArrayList<>(byId).iterator(); }
    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
