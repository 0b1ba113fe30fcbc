// Plain stand-in for DataFixerUpper's Codec (here over Gson's JsonElement only).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Optional;
import java.util.function.Function;

/** Reads a value from JSON (parse) and writes it to JSON (encodeStart), reporting errors. */
public interface Codec<A> {
    DataResult<A> parse(JsonElement json);

    DataResult<JsonElement> encodeStart(A value);

    Codec<String> STRING = of(
            json -> json instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString())
                    : DataResult.error(() -> "Not a string: " + json),
            JsonPrimitive::new);
    Codec<Integer> INT = of(
            json -> json instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber().intValue())
                    : DataResult.error(() -> "Not a number: " + json),
            JsonPrimitive::new);

    /**
     * Here the encoder is a plain function, so encoding through such a codec never fails; in
     * DataFixerUpper an Encoder returns a DataResult and may fail.
     */
    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            public DataResult<A> parse(JsonElement json) {
                return decoder.apply(json);
            }

            public DataResult<JsonElement> encodeStart(A value) {
                return DataResult.success(encoder.apply(value));
            }
        };
    }

    /** Integers in [min, max]; others are an error on read and on write. */
    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = value -> value >= min && value <= max
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
        return INT.flatXmap(check, check);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public DataResult<S> parse(JsonElement json) {
                return self.parse(json).flatMap(a -> to.apply(a).map(s -> (S) s));
            }

            public DataResult<JsonElement> encodeStart(S value) {
                return from.apply(value).map(a -> (A) a).flatMap(self::encodeStart);
            }
        };
    }

    /** A required field of a JSON object. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public DataResult<A> decode(JsonObject json) {
                JsonElement field = json.get(name);
                if (field == null) {
                    return DataResult.error(() -> "No key " + name + " in " + json);
                }
                DataResult<A> result = self.parse(field);
                return result.isError() ? DataResult.error(() -> name + ": " + result.error().get().message()) : result;
            }

            public DataResult<JsonObject> encode(A value, JsonObject into) {
                return self.encodeStart(value).map(json -> {
                    into.add(name, json);
                    return into;
                });
            }
        };
    }

    /** An optional field: empty when absent, an error when present but invalid. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public DataResult<Optional<A>> decode(JsonObject json) {
                JsonElement field = json.get(name);
                return field == null || field.isJsonNull() ? DataResult.success(Optional.empty()) : self.parse(field).map(Optional::of);
            }

            public DataResult<JsonObject> encode(Optional<A> value, JsonObject into) {
                return value.isEmpty() ? DataResult.success(into) : self.fieldOf(name).encode(value.get(), into);
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> a.equals(defaultValue) ? Optional.empty() : Optional.of(a));
    }

    /**
     * Objects whose typeKey field names their type through this codec; the type's MapCodec reads
     * and writes the other fields.
     */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new Codec<>() {
            public DataResult<E> parse(JsonElement json) {
                if (!(json instanceof JsonObject object)) {
                    return DataResult.error(() -> "Not an object: " + json);
                }
                JsonElement typeJson = object.get(typeKey);
                if (typeJson == null) {
                    return DataResult.error(() -> "No key " + typeKey + " in " + json);
                }
                return self.parse(typeJson).flatMap(t -> ((MapCodec<E>) codec.apply(t)).decode(object));
            }

            public DataResult<JsonElement> encodeStart(E value) {
                A t = type.apply(value);
                MapCodec<E> valueCodec = (MapCodec<E>) codec.apply(t);
                return self.encodeStart(t).flatMap(typeJson -> {
                    JsonObject object = new JsonObject();
                    object.add(typeKey, typeJson);
                    return valueCodec.encode(value, object).map(o -> (JsonElement) o);
                });
            }
        };
    }
}
