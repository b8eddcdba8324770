// Stand-in for DataFixerUpper's Codec: only what the triage mod calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

/** Turns a value into a saved form through some DynamicOps, and back. */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /**
     * Every codec here implements only encodeStart and parse, whereas DataFixerUpper's Codec is
     * built on encode and decode, with parse and encodeStart derived from them.
     */
    Codec<Integer> INT = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) { return DataResult.success(ops.createInt(input)); }
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::intValue); }
    };
    Codec<Long> LONG = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Long input) { return DataResult.success(ops.createLong(input)); }
        public <T> DataResult<Long> parse(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::longValue); }
    };
    Codec<Float> FLOAT = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Float input) { return DataResult.success(ops.createFloat(input)); }
        public <T> DataResult<Float> parse(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::floatValue); }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) { return DataResult.success(ops.createBoolean(input)); }
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
    };
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) { return DataResult.success(ops.createString(input)); }
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
    };

    static Codec<Integer> intRange(int min, int max) {
        return checked(INT, v -> v >= min && v <= max, "[" + min + ":" + max + "]");
    }

    static Codec<Float> floatRange(float min, float max) {
        return checked(FLOAT, v -> v >= min && v <= max, "[" + min + ":" + max + "]");
    }

    private static <N> Codec<N> checked(Codec<N> codec, Predicate<N> inRange, String range) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N input) {
                return inRange.test(input) ? codec.encodeStart(ops, input)
                        : DataResult.error(() -> "Value " + input + " outside of range " + range);
            }

            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
                return codec.parse(ops, input).flatMap(v -> inRange.test(v) ? DataResult.success(v)
                        : DataResult.error(() -> "Value " + v + " outside of range " + range));
            }
        };
    }

    /** A map saved with each key's string form as the field name. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        // A single key or value that fails turns the whole map into an error here, while
        // DataFixerUpper's map codec reports the failure but still keeps the readable entries as a
        // partial result.
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                DataResult<Map<String, T>> acc = DataResult.success(new LinkedHashMap<>());
                for (Map.Entry<K, V> e : input.entrySet()) {
                    acc = acc.flatMap(m -> keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue)
                            .flatMap(key -> valueCodec.encodeStart(ops, e.getValue()).map(v -> { m.put(key, v); return m; })));
                }
                return acc.map(ops::createMap);
            }

            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(fields -> {
                    DataResult<Map<K, V>> acc = DataResult.success(new LinkedHashMap<>());
                    for (Map.Entry<String, T> e : fields.entrySet()) {
                        acc = acc.flatMap(m -> keyCodec.parse(ops, ops.createString(e.getKey()))
                                .flatMap(k -> valueCodec.parse(ops, e.getValue()).map(v -> { m.put(k, v); return m; })));
                    }
                    return acc.map(Collections::unmodifiableMap);
                });
            }
        };
    }

    /** Two map codecs reading and writing the same map. */
    static <F, S> MapCodec<Pair<F, S>> mapPair(MapCodec<F> first, MapCodec<S> second) {
        return new MapCodec<>() {
            public <T> DataResult<Pair<F, S>> decode(DynamicOps<T> ops, Map<String, T> input) {
                return first.decode(ops, input).flatMap(f -> second.decode(ops, input).map(s -> Pair.of(f, s)));
            }

            public <T> DataResult<Map<String, T>> encode(Pair<F, S> input, DynamicOps<T> ops, Map<String, T> into) {
                return first.encode(input.getFirst(), ops, into).flatMap(m -> second.encode(input.getSecond(), ops, m));
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        // One item that fails makes the whole list an error in this stub, unlike DataFixerUpper's
        // list codec, which keeps the items it could read as a partial result along with the
        // error.
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                DataResult<List<T>> acc = DataResult.success(new ArrayList<>());
                for (A a : input) acc = acc.flatMap(l -> self.encodeStart(ops, a).map(t -> { l.add(t); return l; }));
                return acc.map(ops::createList);
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    DataResult<List<A>> acc = DataResult.success(new ArrayList<>());
                    for (T item : items) acc = acc.flatMap(l -> self.parse(ops, item).map(a -> { l.add(a); return l; }));
                    return acc.map(List::copyOf);
                });
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return self.encodeStart(ops, from.apply(input));
            }

            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).map(a -> to.apply(a));
            }
        };
    }

    /** A field that must be there. */
    default MapCodec<A> fieldOf(String name) {
        return optional(name, Optional.empty());
    }

    /** A field that may be left out; one that is there but unreadable is still an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.success(Optional.empty()) : self.parse(ops, value).map(Optional::of);
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> into) {
                if (input.isEmpty()) return DataResult.success(into);
                return self.encodeStart(ops, input.get()).map(t -> { into.put(name, t); return into; });
            }
        };
    }

    /** A field read as {@code defaultValue} when left out, and left out when it equals that. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optional(name, Optional.of(defaultValue));
    }

    private MapCodec<A> optional(String name, Optional<A> defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value != null) return self.parse(ops, value);
                return defaultValue.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "No key " + name + " in map"));
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> into) {
                if (defaultValue.isPresent() && Objects.equals(defaultValue.get(), input)) return DataResult.success(into);
                return self.encodeStart(ops, input).map(t -> { into.put(name, t); return into; });
            }
        };
    }
}
