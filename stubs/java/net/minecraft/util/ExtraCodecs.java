// Stand-in for Minecraft's ExtraCodecs (Minecraft is not served): here only LateBoundIdMapper.
package net.minecraft.util;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ExtraCodecs {
    private ExtraCodecs() {
    }

    /** Values by id, filled while the game loads; its codec writes a value as its id. */
    public static class LateBoundIdMapper<I, V> {
        private final BiMap<I, V> idToValue = HashBiMap.create();

        public LateBoundIdMapper<I, V> put(I id, V value) {
            idToValue.put(id, value);
            return this;
        }

        public Codec<V> codec(Codec<I> idCodec) {
            return Codec.of(value -> {
                I id = idToValue.inverse().get(value);
                return id != null ? idCodec.write(id) : DataResult.error(() -> "Unknown element: " + value);
            }, json -> idCodec.read(json).flatMap(id -> {
                V value = idToValue.get(id);
                return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown element id: " + id);
            }));
        }
    }
}
