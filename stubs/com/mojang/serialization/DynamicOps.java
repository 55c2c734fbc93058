// Plain stand-in for DataFixerUpper's DynamicOps: how codecs build and read one serialized format.
package com.mojang.serialization;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number number);

    default T createInt(int value) { return createNumeric(value); }

    default T createFloat(float value) { return createNumeric(value); }

    T createString(String value);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    T emptyMap();

    DataResult<T> mergeToMap(T map, T key, T value);

    DataResult<T> get(T input, String key);
}
