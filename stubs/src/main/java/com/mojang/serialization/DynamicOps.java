// Stand-in for DataFixerUpper's DynamicOps: only what the triage mod calls.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/** Builds and takes apart values of one saved form T (numbers, strings, lists, maps with string keys). */
public interface DynamicOps<T> {
    T createInt(int value);

    T createLong(long value);

    T createFloat(float value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(List<T> values);

    T createMap(Map<String, T> fields);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);

    <U> U convertTo(DynamicOps<U> outOps, T input);
}
