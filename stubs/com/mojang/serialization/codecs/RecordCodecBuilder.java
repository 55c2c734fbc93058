// Plain stand-in for DataFixerUpper's RecordCodecBuilder: builds a map codec for a record from its field codecs and constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    /** Writes this builder's field(s) of an O into a map. */
    public interface FieldEncoder<O> {
        <T> DataResult<T> encode(O input, DynamicOps<T> ops, T map);
    }

    /** Reads this builder's value from a map. */
    public interface FieldDecoder<F> {
        <T> DataResult<F> decode(DynamicOps<T> ops, T map);
    }

    private final FieldEncoder<O> encoder;
    private final FieldDecoder<F> decoder;

    public RecordCodecBuilder(FieldEncoder<O> encoder, FieldDecoder<F> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(new FieldEncoder<>() {
            @Override
            public <T> DataResult<T> encode(O input, DynamicOps<T> ops, T map) {
                return codec.encode(getter.apply(input), ops, map);
            }
        }, codec::decode);
    }

    public FieldEncoder<O> encoder() { return encoder; }

    public FieldDecoder<F> decoder() { return decoder; }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(O input, DynamicOps<T> ops, T prefix) {
                // The prefix is ignored and the fields start from an empty map, unlike
                // DataFixerUpper, whose record codecs build the fields into the given prefix.
                return record.encoder.encode(input, ops, ops.emptyMap());
            }

            @Override
            public <T> DataResult<Pair<O, T>> decode(DynamicOps<T> ops, T input) {
                return record.decoder.decode(ops, input).map(o -> Pair.of(o, input));
            }
        };
    }

    /** The builder's applicative: groups field builders so they can be applied to a constructor. */
    public static final class Instance<O> {
        public <T1, T2, T3, T4> Products.P4<O, T1, T2, T3, T4> group(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8> Products.P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4,
                RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8) {
            return new Products.P8<>(t1, t2, t3, t4, t5, t6, t7, t8);
        }
    }
}
