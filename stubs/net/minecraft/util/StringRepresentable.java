// Plain stand-in for Minecraft's StringRepresentable: enums with a serialized name, and a by-name codec for them.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {
    String m_7912_();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> m_216439_(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName = new HashMap<>();

        public EnumCodec(E[] values) {
            for (E e : values) byName.put(e.m_7912_(), e);
        }

        @Nullable public E m_216455_(@Nullable String name) { return name == null ? null : byName.get(name); }
        public E m_262792_(@Nullable String name, E fallback) {
            E e = m_216455_(name);
            return e != null ? e : fallback;
        }

        /**
         * Always writes the serialized name, unlike Minecraft's enum codec, which writes the
         * ordinal instead when the ops are compressed.
         */
        @Override public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
            return Codec.STRING.encode(input.m_7912_(), ops, prefix);
        }

        @Override public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
            return Codec.STRING.decode(ops, input).flatMap(p -> {
                E e = m_216455_(p.getFirst());
                return e != null ? DataResult.success(Pair.of(e, p.getSecond())) : DataResult.error(() -> "Unknown element name: " + p.getFirst());
            });
        }
    }
}
