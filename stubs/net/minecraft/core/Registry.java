// Plain stand-in for Minecraft's Registry: a name <-> value map with holders and tags.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    @Nullable ResourceLocation m_7981_(T value);
    Optional<ResourceKey<T>> m_7854_(T value);
    int m_7447_(@Nullable T value);
    @Nullable T m_7942_(int id);
    @Nullable T m_6246_(@Nullable ResourceKey<T> key);
    @Nullable T m_7745_(@Nullable ResourceLocation location);
    Set<ResourceLocation> m_6566_();
    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();
    Set<ResourceKey<T>> m_214010_();
    boolean m_7804_(ResourceLocation location);
    boolean m_142003_(ResourceKey<T> key);
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);
    Holder<T> m_263177_(T value);
    Iterable<Holder<T>> m_206058_(TagKey<T> tag);
    HolderLookup.RegistryLookup<T> m_255303_();
    Stream<Holder.Reference<T>> m_203611_();
    int size();

    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    /** Host/Forge-facing: adds a value under a name and returns it. */
    T register(ResourceLocation name, T value);
    /** Host-facing: puts values into a tag (what the data pack's tag files would do). */
    void bindTag(TagKey<T> tag, Collection<T> values);

    static <T> T m_122961_(Registry<? super T> registry, ResourceLocation name, T value) {
        @SuppressWarnings("unchecked") Registry<T> r = (Registry<T>) registry;
        return r.register(name, value);
    }
}
