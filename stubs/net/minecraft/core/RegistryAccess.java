// Plain stand-in for Minecraft's RegistryAccess: finds registries by key; falls back to the built-in ones.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> m_254861_(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>m_6632_(key).map(Registry::m_255303_);
    }

    interface Frozen extends RegistryAccess {
    }

    /** Holds the given registries (e.g. the data-driven ones a server loads); every other key resolves to BuiltInRegistries. */
    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceLocation, Registry<?>> registries = new LinkedHashMap<>();

        public ImmutableRegistryAccess(Collection<? extends Registry<?>> registries) {
            for (Registry<?> r : registries) this.registries.put(r.m_123023_().m_135782_(), r);
        }

        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> r = registries.get(key.m_135782_());
            // Keys not given to the constructor fall back to BuiltInRegistries in this stub,
            // whereas Minecraft's ImmutableRegistryAccess gives an empty Optional for them.
            if (r == null) r = BuiltInRegistries.byKey(key.m_135782_());
            return Optional.ofNullable((Registry<E>) r);
        }
    }
}
