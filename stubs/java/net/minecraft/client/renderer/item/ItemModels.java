// Stand-in for Minecraft's ItemModels (Minecraft is not served): the item model types by id (filled
// further by RegisterItemModelsEvent), and the codec that picks one by the "type" field.
package net.minecraft.client.renderer.item;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;

public final class ItemModels {
    public static final BiMap<Identifier, MapCodec<? extends ItemModel.Unbaked>> ID_MAPPER = HashBiMap.create();
    public static final Codec<ItemModel.Unbaked> CODEC = Identifier.CODEC.<MapCodec<? extends ItemModel.Unbaked>>comapFlatMap(id -> ID_MAPPER.containsKey(id)
            ? DataResult.success(ID_MAPPER.get(id)) : DataResult.error(() -> "Unknown item model type " + id), c -> ID_MAPPER.inverse().get(c))
            .dispatch(ItemModel.Unbaked::type, c -> c);

    static {
        ID_MAPPER.put(Identifier.withDefaultNamespace("model"), CuboidItemModelWrapper.Unbaked.MAP_CODEC);
    }

    private ItemModels() {
    }
}
