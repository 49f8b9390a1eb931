// Stand-in for Minecraft's SingleFile sprite source (Minecraft is not served): one texture, under
// its own id or the sprite id given.
package net.minecraft.client.renderer.texture.atlas.sources;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.resources.Identifier;

public record SingleFile(Identifier resourceId, Optional<Identifier> spriteId) implements SpriteSource {
    public static final MapCodec<SingleFile> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Identifier.CODEC.fieldOf("resource").forGetter(SingleFile::resourceId),
            Identifier.CODEC.optionalFieldOf("sprite").forGetter(SingleFile::spriteId)
    ).apply(i, SingleFile::new));

    @Override
    public MapCodec<SingleFile> codec() {
        return MAP_CODEC;
    }
}
