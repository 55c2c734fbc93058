// Plain stand-in for Minecraft's SynchedEntityData: per-entity typed data slots kept in an id map.
package net.minecraft.network.syncher;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();

    private final Entity f_135344_;
    private final Int2ObjectMap<DataItem<?>> f_135345_ = new Int2ObjectOpenHashMap<>();
    private boolean f_135348_;

    public SynchedEntityData(Entity entity) {
        this.f_135344_ = entity;
    }

    /** Gives the next free slot id for the class, counting on from the nearest superclass that defined ids. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        synchronized (LAST_ID_BY_CLASS) {
            int id;
            if (LAST_ID_BY_CLASS.containsKey(clazz)) {
                id = LAST_ID_BY_CLASS.get(clazz) + 1;
            } else {
                id = 0;
                for (Class<?> c = clazz.getSuperclass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    Integer last = LAST_ID_BY_CLASS.get(c);
                    if (last != null) { id = last + 1; break; }
                }
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            LAST_ID_BY_CLASS.put(clazz, id);
            return serializer.m_135021_(id);
        }
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        int id = accessor.m_135015_();
        // Only duplicate ids are rejected here; Minecraft's define also rejects ids above 254 and
        // serializers it has not registered.
        if (f_135345_.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        f_135345_.put(id, new DataItem<>(accessor, value));
    }

    public boolean m_135388_(EntityDataAccessor<?> accessor) {
        return f_135345_.containsKey(accessor.m_135015_());
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> m_135379_(EntityDataAccessor<T> accessor) {
        DataItem<?> item = f_135345_.get(accessor.m_135015_());
        // An unknown id throws IllegalArgumentException in this stub; Minecraft's lookup gives
        // null, so a get or set then fails with a NullPointerException.
        if (item == null) throw new IllegalArgumentException("Unknown data id " + accessor.m_135015_() + " on " + f_135344_);
        return (DataItem<T>) item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        return m_135379_(accessor).m_135403_();
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        m_276349_(accessor, value, false);
    }

    public <T> void m_276349_(EntityDataAccessor<T> accessor, T value, boolean force) {
        DataItem<T> item = m_135379_(accessor);
        if (force || !Objects.equals(value, item.m_135403_())) {
            item.m_135397_(value);
            f_135344_.m_7350_(accessor);
            item.m_135401_(true);
            f_135348_ = true;
        }
    }

    public boolean m_135352_() { return f_135348_; }

    public static class DataItem<T> {
        T f_135390_;
        final EntityDataAccessor<T> f_135391_;
        private boolean f_135393_;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.f_135391_ = accessor;
            this.f_135390_ = value;
            this.f_135393_ = true;
        }

        public EntityDataAccessor<T> m_135396_() { return f_135391_; }

        public void m_135397_(T value) { this.f_135390_ = value; }

        public T m_135403_() { return f_135390_; }

        public boolean m_135406_() { return f_135393_; }

        public void m_135401_(boolean dirty) { this.f_135393_ = dirty; }
    }
}
