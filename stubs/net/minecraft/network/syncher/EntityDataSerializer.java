// Plain stand-in for Minecraft's EntityDataSerializer: makes accessors and copies values.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }

    default T m_7020_(T value) { return value; }

    static <T> EntityDataSerializer<T> simple() { return new EntityDataSerializer<T>() { }; }
}
