// Stand-in for DataFixerUpper's MapCodec (not served): reads and writes fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/**
 * Reads and writes only Gson JSON objects; DataFixerUpper's MapCodec works through any DynamicOps
 * and its record builders.
 */
public abstract class MapCodec<A> {
    public abstract DataResult<JsonObject> write(A value, JsonObject out);

    public abstract DataResult<A> read(JsonObject in);

    public Codec<A> codec() {
        return Codec.of(value -> write(value, new JsonObject()).map(JsonElement.class::cast), json ->
                json != null && json.isJsonObject() ? read(json.getAsJsonObject()) : DataResult.error(() -> "Not an object: " + json));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<JsonObject> write(S value, JsonObject out) {
                return self.write(from.apply(value), out);
            }

            @Override
            public DataResult<S> read(JsonObject in) {
                return self.read(in).map(to);
            }
        };
    }
}
