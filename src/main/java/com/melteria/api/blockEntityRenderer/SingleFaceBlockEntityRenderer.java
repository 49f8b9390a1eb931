package com.melteria.api.blockEntityRenderer;

import com.melteria.api.baseBlock.DirectionBlockEntity;

import java.util.List;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.Identifier;

/**
 * 只有一个面是旋转指向和有纹理的立方体BlockEntity渲染器的基类
 *
 * @param <S> 渲染状态类型
 */
public abstract class SingleFaceBlockEntityRenderer<T extends DirectionBlockEntity, S extends CubeBlockEntityRenderState>
        extends CubeBlockEntityRenderer<T, S> {

    protected SingleFaceBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    protected SingleFaceBlockEntityRenderer(BlockEntityRendererProvider.Context context, boolean axialRotation) {
        super(context, axialRotation);
    }

    protected SingleFaceBlockEntityRenderer(BlockEntityRendererProvider.Context context, boolean axialRotation, ModRenderTypes.RenderStyle renderStyle) {
        super(context, axialRotation, renderStyle);
    }

    /**
     * 获取要渲染的纹理。
     * 返回要渲染的纹理。
     * <p>
     * 只需要返回要渲染的纹理即可。
     * <p>
     * Gets the texture to render.
     * Override this method to return the texture to render.
     *
     * @param state The render state containing data to render
     * @return The texture to render, or null for no texture
     */
    protected abstract Identifier getTextureForState(S state);

    @Override
    protected List<CubeTextures> getTexturesForState(S state) {
        Identifier texture = getTextureForState(state);
        // A null texture becomes a null list, which makes submit draw nothing for this frame.
        if (texture == null)
            return null;
        // Only the front slot is set. The other five are null and skipped, so a single quad is
        // drawn on the side the block faces after applyRotation.
        return List.of(new CubeTextures(texture, null, null, null, null, null));
    }

}
