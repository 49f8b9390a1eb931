// Stand-in for Minecraft's SpriteSources (Minecraft is not served): the sprite source types by id,
// the codec that picks one by the "type" field, and the atlas file codec {"sources": [...]}.
package net.minecraft.client.renderer.texture.atlas;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.client.renderer.texture.atlas.sources.SingleFile;
import net.minecraft.resources.Identifier;

public final class SpriteSources {
    private static final BiMap<Identifier, MapCodec<? extends SpriteSource>> ID_MAPPER = HashBiMap.create();
    public static final Codec<SpriteSource> CODEC = Identifier.CODEC.<MapCodec<? extends SpriteSource>>comapFlatMap(id -> ID_MAPPER.containsKey(id)
            ? DataResult.success(ID_MAPPER.get(id)) : DataResult.error(() -> "Unknown sprite source type " + id), c -> ID_MAPPER.inverse().get(c))
            .dispatch(SpriteSource::codec, c -> c);
    public static final Codec<List<SpriteSource>> FILE_CODEC = CODEC.listOf().fieldOf("sources").codec();

    static {
        ID_MAPPER.put(Identifier.withDefaultNamespace("single"), SingleFile.MAP_CODEC);
    }

    private SpriteSources() {
    }
}
