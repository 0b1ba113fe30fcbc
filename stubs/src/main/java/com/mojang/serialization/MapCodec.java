// Plain stand-in for DataFixerUpper's MapCodec (here over Gson's JsonObject only).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import java.util.function.Supplier;

/** Reads a value from the fields of a JSON object and writes it into one. */
public abstract class MapCodec<A> {
    public abstract DataResult<A> decode(JsonObject json);

    public abstract DataResult<JsonObject> encode(A value, JsonObject into);

    /** A value with no fields. */
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public DataResult<A> decode(JsonObject json) {
                return DataResult.success(value.get());
            }

            public DataResult<JsonObject> encode(A a, JsonObject into) {
                return DataResult.success(into);
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public DataResult<S> decode(JsonObject json) {
                return self.decode(json).map(to);
            }

            public DataResult<JsonObject> encode(S value, JsonObject into) {
                return self.encode(from.apply(value), into);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** This map codec as a codec of whole JSON objects. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public DataResult<A> parse(JsonElement json) {
                return json instanceof JsonObject object ? self.decode(object) : DataResult.error(() -> "Not an object: " + json);
            }

            public DataResult<JsonElement> encodeStart(A value) {
                return self.encode(value, new JsonObject()).map(o -> o);
            }
        };
    }
}
