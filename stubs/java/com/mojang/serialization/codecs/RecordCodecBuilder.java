// Stand-in for DataFixerUpper's RecordCodecBuilder (not served): a record codec is its list of
// fields, each a map codec with its getter, and the constructor that takes their decoded values.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> field;
    private final List<RecordCodecBuilder<O, ?>> fields;
    private final Function<List<Object>, O> constructor;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> field, List<RecordCodecBuilder<O, ?>> fields, Function<List<Object>, O> constructor) {
        this.getter = getter;
        this.field = field;
        this.fields = fields;
        this.constructor = constructor;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec, null, null);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new MapCodec<>() {
            @Override
            public DataResult<JsonObject> write(O value, JsonObject out) {
                for (RecordCodecBuilder<O, ?> f : record.fields) {
                    DataResult<JsonObject> written = f.writeField(value, out);
                    if (written.isError()) return written;
                }
                return DataResult.success(out);
            }

            @Override
            public DataResult<O> read(JsonObject in) {
                List<Object> values = new ArrayList<>();
                // The first field that fails ends the read here, whereas DataFixerUpper's record
                // codec reads every field and joins their error messages.
                for (RecordCodecBuilder<O, ?> f : record.fields) {
                    DataResult<?> read = f.field.read(in);
                    if (read.isError()) return DataResult.error(() -> read.error().orElseThrow().message());
                    values.add(read.getOrThrow());
                }
                return DataResult.success(record.constructor.apply(values));
            }
        };
    }

    private DataResult<JsonObject> writeField(O value, JsonObject out) {
        return field.write(getter.apply(value), out);
    }

    @SuppressWarnings("unchecked")
    private static <T> T at(List<Object> values, int index) {
        return (T) values.get(index);
    }

    /**
     * Groups stop at four fields in this stub, whereas DataFixerUpper's Instance takes up to
     * sixteen.
     */
    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }

        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> function) {
            return new RecordCodecBuilder<>(null, null, List.of(f1), v -> function.apply(at(v, 0)));
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> function) {
            return new RecordCodecBuilder<>(null, null, List.of(f1, f2), v -> function.apply(at(v, 0), at(v, 1)));
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> function) {
            return new RecordCodecBuilder<>(null, null, List.of(f1, f2, f3), v -> function.apply(at(v, 0), at(v, 1), at(v, 2)));
        }
    }

    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> function) {
            return new RecordCodecBuilder<>(null, null, List.of(f1, f2, f3, f4), v -> function.apply(at(v, 0), at(v, 1), at(v, 2), at(v, 3)));
        }
    }
}
