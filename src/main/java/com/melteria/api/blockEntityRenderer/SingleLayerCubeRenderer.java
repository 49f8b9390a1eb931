package com.melteria.api.blockEntityRenderer;

import com.melteria.api.baseBlock.DirectionBlockEntity;

import java.util.List;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * 绘制一个方块表面是有纹理的旋转指向的立方体的BlockEntity渲染器的基类
 * @param <S> 渲染状态类型
 */
public abstract class SingleLayerCubeRenderer<T extends DirectionBlockEntity, S extends CubeBlockEntityRenderState>
        extends CubeBlockEntityRenderer<T, S> {

    protected SingleLayerCubeRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    protected SingleLayerCubeRenderer(BlockEntityRendererProvider.Context context, boolean axialRotation) {
        super(context, axialRotation);
    }

    protected SingleLayerCubeRenderer(BlockEntityRendererProvider.Context context, boolean axialRotation, ModRenderTypes.RenderStyle renderStyle) {
        super(context, axialRotation, renderStyle);
    }

    /**
     * 获取要渲染的纹理层。
     * 应该只返回一个纹理层（描述哪些纹理要渲染）。
     * <p>
     * Gets the texture layers to render.
     * Should return a single texture layer (described which textures to render on this block-facing).
     *
     * @param state The render state containing data to render
     * @return The texture layers, or null for no rendering
     */
    protected abstract CubeTextures getTexture(S state);

    /**
     * This is final, so subclasses supply exactly one layer through getTexture and cannot return
     * several.
     */
    @Override
    protected final List<CubeTextures> getTexturesForState(S state) {
        CubeTextures texture = getTexture(state);
        // List.of rejects null elements, so a null from getTexture has to be turned into "no
        // rendering" here.
        if (texture == null)
            return null;
        return List.of(texture);
    }

}
