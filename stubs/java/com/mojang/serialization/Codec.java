// Stand-in for DataFixerUpper's Codec (not served). Codecs read and write Gson JSON; an ops only
// converts its values to and from JSON at encodeStart and parse.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = primitive("boolean", JsonPrimitive::new, j -> j.getAsJsonPrimitive().isBoolean() ? j.getAsBoolean() : null);
    Codec<Integer> INT = primitive("int", JsonPrimitive::new, j -> j.getAsJsonPrimitive().isNumber() ? j.getAsInt() : null);
    Codec<Long> LONG = primitive("long", JsonPrimitive::new, j -> j.getAsJsonPrimitive().isNumber() ? j.getAsLong() : null);
    Codec<Float> FLOAT = primitive("float", JsonPrimitive::new, j -> j.getAsJsonPrimitive().isNumber() ? j.getAsFloat() : null);
    Codec<String> STRING = primitive("string", JsonPrimitive::new, j -> j.getAsJsonPrimitive().isString() ? j.getAsString() : null);

    DataResult<JsonElement> write(A value);

    DataResult<A> read(JsonElement json);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return write(input).map(ops::fromJson);
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read(ops.toJson(input));
    }

    static <A> Codec<A> of(Function<A, DataResult<JsonElement>> writer, Function<JsonElement, DataResult<A>> reader) {
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> write(A value) {
                return writer.apply(value);
            }

            @Override
            public DataResult<A> read(JsonElement json) {
                return reader.apply(json);
            }
        };
    }

    private static <A> Codec<A> primitive(String name, Function<A, JsonElement> writer, Function<JsonElement, A> reader) {
        return of(value -> DataResult.success(writer.apply(value)), json -> {
            A value = json != null && json.isJsonPrimitive() ? reader.apply(json) : null;
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Not a " + name + ": " + json);
        });
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            for (A element : list) {
                DataResult<JsonElement> written = write(element);
                if (written.isError()) return written;
                array.add(written.getOrThrow());
            }
            return DataResult.success(array);
        }, json -> {
            if (json == null || !json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
            List<A> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                DataResult<A> read = read(element);
                // This stub ends at the first element that fails to read and keeps no partial
                // list, whereas DataFixerUpper's list codec reads every element and returns the
                // good ones as a partial result with the errors joined.
                if (read.isError()) return DataResult.error(() -> read.error().orElseThrow().message());
                list.add(read.getOrThrow());
            }
            return DataResult.success(List.copyOf(list));
        });
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return of(map -> {
            JsonObject object = new JsonObject();
            for (Map.Entry<K, V> e : map.entrySet()) {
                DataResult<JsonElement> key = keyCodec.write(e.getKey());
                DataResult<JsonElement> value = elementCodec.write(e.getValue());
                if (key.isError()) return key;
                if (value.isError()) return value;
                object.add(key.getOrThrow().getAsString(), value.getOrThrow());
            }
            return DataResult.success(object);
        }, json -> {
            if (json == null || !json.isJsonObject()) return DataResult.error(() -> "Not a map: " + json);
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                DataResult<K> key = keyCodec.read(new JsonPrimitive(e.getKey()));
                DataResult<V> value = elementCodec.read(e.getValue());
                // As with lists, the first bad key or value ends the read here with no partial
                // map, unlike DataFixerUpper's map codec.
                if (key.isError()) return DataResult.error(() -> key.error().orElseThrow().message());
                if (value.isError()) return DataResult.error(() -> value.error().orElseThrow().message());
                map.put(key.getOrThrow(), value.getOrThrow());
            }
            return DataResult.success(map);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> write(from.apply(value)), json -> read(json).map(to));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        return of(value -> write(from.apply(value)), json -> read(json).flatMap(to));
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<JsonObject> write(A value, JsonObject out) {
                return self.write(value).map(json -> {
                    out.add(name, json);
                    return out;
                });
            }

            @Override
            public DataResult<A> read(JsonObject in) {
                if (!in.has(name)) return DataResult.error(() -> "No key " + name + " in " + in);
                return self.read(in.get(name));
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public DataResult<JsonObject> write(Optional<A> value, JsonObject out) {
                return value.isPresent() ? field.write(value.get(), out) : DataResult.success(out);
            }

            @Override
            public DataResult<Optional<A>> read(JsonObject in) {
                return in.has(name) ? field.read(in).map(Optional::of) : DataResult.success(Optional.empty());
            }
        };
    }

    /** The default value is left out when encoding, and a missing field decodes to it. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> a.equals(defaultValue) ? Optional.empty() : Optional.of(a));
    }

    /** A "type" field holding this codec's key selects the map codec that reads the rest of the object. */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        MapCodec<A> key = fieldOf(typeKey);
        return of(value -> {
            A k = type.apply(value);
            @SuppressWarnings("unchecked")
            MapCodec<E> valueCodec = (MapCodec<E>) codec.apply(k);
            return key.write(k, new JsonObject()).flatMap(out -> valueCodec.write(value, out)).map(out -> out);
        }, json -> {
            if (json == null || !json.isJsonObject()) return DataResult.error(() -> "Not an object: " + json);
            return key.read(json.getAsJsonObject()).flatMap(k -> codec.apply(k).read(json.getAsJsonObject()).map(e -> (E) e));
        });
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }
}
