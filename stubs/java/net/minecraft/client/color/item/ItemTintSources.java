// Stand-in for Minecraft's ItemTintSources (Minecraft is not served): the tint types by id, and the
// codec that picks one by the "type" field.
package net.minecraft.client.color.item;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;

public final class ItemTintSources {
    private static final BiMap<Identifier, MapCodec<? extends ItemTintSource>> ID_MAPPER = HashBiMap.create();
    public static final Codec<ItemTintSource> CODEC = Identifier.CODEC.<MapCodec<? extends ItemTintSource>>comapFlatMap(id -> ID_MAPPER.containsKey(id)
            ? DataResult.success(ID_MAPPER.get(id)) : DataResult.error(() -> "Unknown tint type " + id), c -> ID_MAPPER.inverse().get(c))
            .dispatch(ItemTintSource::type, c -> c);

    static {
        ID_MAPPER.put(Identifier.withDefaultNamespace("constant"), Constant.MAP_CODEC);
    }

    private ItemTintSources() {
    }
}
