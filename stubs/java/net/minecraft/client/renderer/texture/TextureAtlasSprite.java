// Stand-in for Minecraft's TextureAtlasSprite (Minecraft is not served): textures are not stitched,
// so a sprite is only the texture it shows (null when the model names none).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public record TextureAtlasSprite(@Nullable Identifier name) {
}
