// Stand-in for Minecraft's BakedQuad (Minecraft is not served): a baked face, its four corners with
// their packed UVs, its direction, material, normal and packed vertex color.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

import org.joml.Vector3fc;

public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
                        long packedUV0, long packedUV1, long packedUV2, long packedUV3,
                        Direction direction, MaterialInfo materialInfo, Vector3fc bakedNormals, int bakedColors) {
    public record MaterialInfo(TextureAtlasSprite sprite, ChunkSectionLayer layer, RenderType renderType, int tintIndex,
                               boolean shade, int lightEmission, boolean ambientOcclusion) {
    }
}
