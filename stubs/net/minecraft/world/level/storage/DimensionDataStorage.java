// Plain stand-in for Minecraft's DimensionDataStorage: saved data by name, kept in memory as objects and saved tags.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    /** What save() wrote, by name: read back by a later load when the object is not cached. */
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T data = m_164858_(loader, name);
        if (data != null) return data;
        T created = factory.get();
        m_164855_(name, created);
        return created;
    }

    @SuppressWarnings("unchecked")
    @Nullable public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData data = cache.get(name);
        if (data != null) return (T) data;
        CompoundTag tag = saved.get(name);
        if (tag == null) return null;
        T loaded = loader.apply(tag.m_128469_("data"));
        cache.put(name, loaded);
        return loaded;
    }

    public void m_164855_(String name, SavedData data) { cache.put(name, data); }

    /** Writes every dirty entry to its saved tag and clears its dirty flag. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            saved.put(name, root.m_6426_());
            data.m_77760_(false);
        });
    }

    /** Host-facing: forgets the live objects so the next lookup loads from the saved tags (a server restart). */
    public void reloadFromSaved() { m_78151_(); cache.clear(); }

    /** Host-facing: the saved tags by name. */
    public Map<String, CompoundTag> savedTags() { return Collections.unmodifiableMap(saved); }
}
