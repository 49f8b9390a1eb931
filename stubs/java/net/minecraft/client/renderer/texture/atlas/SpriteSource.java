// Stand-in for Minecraft's SpriteSource (Minecraft is not served): one entry of an atlas file,
// encoded through the map codec of its type.
package net.minecraft.client.renderer.texture.atlas;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.FileToIdConverter;

public interface SpriteSource {
    FileToIdConverter TEXTURE_ID_CONVERTER = new FileToIdConverter("textures", ".png");

    MapCodec<? extends SpriteSource> codec();
}
