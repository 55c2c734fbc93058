// Plain stand-in for DataFixerUpper's Products: grouped record fields waiting for a constructor.
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function8;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;

/**
 * Groups four or eight record fields and, on apply, builds a record codec builder directly.
 * Encoding runs the field encoders in order, and decoding decodes every field and hands the values
 * to the function. DataFixerUpper's Products are generic over an applicative functor and run from
 * P1 to P16; only P4 and P8 exist here.
 */
public interface Products {
    /** Runs every field encoder in turn, starting from an empty map. */
    private static <O, T> DataResult<T> encodeAll(List<RecordCodecBuilder<O, ?>> fields, O input, DynamicOps<T> ops, T map) {
        DataResult<T> result = DataResult.success(map);
        for (RecordCodecBuilder<O, ?> field : fields) {
            result = result.flatMap(m -> field.encoder().encode(input, ops, m));
        }
        return result;
    }

    private static <O> RecordCodecBuilder.FieldEncoder<O> encoder(List<RecordCodecBuilder<O, ?>> fields) {
        return new RecordCodecBuilder.FieldEncoder<>() {
            @Override
            public <T> DataResult<T> encode(O input, DynamicOps<T> ops, T map) {
                return encodeAll(fields, input, ops, map);
            }
        };
    }

    /** Decodes every field; the first failure wins. */
    private static <T> DataResult<Object[]> decodeAll(List<? extends RecordCodecBuilder<?, ?>> fields, DynamicOps<T> ops, T map) {
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            DataResult<?> one = fields.get(i).decoder().decode(ops, map);
            if (one.error().isPresent()) {
                DataResult.PartialResult<?> error = one.error().get();
                return DataResult.error(error::message);
            }
            values[i] = one.result().orElse(null);
        }
        return DataResult.success(values);
    }

    final class P4<O, T1, T2, T3, T4> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        public P4(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            this.fields = List.of(t1, t2, t3, t4);
        }

        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function4<T1, T2, T3, T4, R> function) {
            return new RecordCodecBuilder<>(encoder(fields), new RecordCodecBuilder.FieldDecoder<>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, T map) {
                    return decodeAll(fields, ops, map).map(v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
                }
            });
        }
    }

    final class P8<O, T1, T2, T3, T4, T5, T6, T7, T8> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        public P8(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4,
                  RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8) {
            this.fields = List.of(t1, t2, t3, t4, t5, t6, t7, t8);
        }

        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> function) {
            return new RecordCodecBuilder<>(encoder(fields), new RecordCodecBuilder.FieldDecoder<>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, T map) {
                    return decodeAll(fields, ops, map).map(v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3],
                            (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7]));
                }
            });
        }
    }
}
