// Stand-in for Minecraft's ModelRenderProperties (Minecraft is not served): what an item model draws
// with besides its faces; here its particle sprite.
package net.minecraft.client.renderer.item;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.sprite.TextureSlots;

public record ModelRenderProperties(TextureAtlasSprite particleIcon) {
    public static ModelRenderProperties fromResolvedModel(ModelBaker baker, ResolvedModel model, TextureSlots textureSlots) {
        return new ModelRenderProperties(new TextureAtlasSprite(textureSlots.getMaterial("particle")));
    }
}
