// Plain stand-in for Forge's ForgeRegistry: an IForgeRegistry view onto one of Minecraft's built-in registries.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    Registry<V> vanilla() {
        Registry<V> r = (Registry<V>) BuiltInRegistries.byKey(key.m_135782_());
        if (r == null) {
            throw new IllegalStateException("No built-in registry " + key.m_135782_());
        }
        return r;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public boolean containsKey(ResourceLocation name) {
        return vanilla().m_7804_(name);
    }

    @Override
    public V getValue(ResourceLocation name) {
        return vanilla().m_7745_(name);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return vanilla().m_7981_(value);
    }

    @Override
    public Collection<V> getValues() {
        // Each call copies the current entries into a new modifiable list, so changes to it never
        // reach the registry; Forge hands back an unmodifiable collection instead.
        Collection<V> out = new ArrayList<>();
        vanilla().forEach(out::add);
        return out;
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + key.m_135782_() + "]";
    }
}
