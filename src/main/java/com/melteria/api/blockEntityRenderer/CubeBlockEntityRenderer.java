package com.melteria.api.blockEntityRenderer;

import com.melteria.api.baseBlock.DirectionBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.NonNull;

/**
 * 立方体从六个面独立渲染贴图的抽象基类。
 * <p>
 * 该渲染器渲染每个立方体的 6 个贴图面，使用独立的面绘制。
 * </p>
 *
 * <h2>立方体坐标系统</h2>
 * 立方体位于本地坐标 [-0.5, 0.5] 的 3D 空间中：
 * <ul>
 * <li>立方体中心为 (0, 0, 0)</li>
 * <li>每条边的范围为 [-0.5, 0.5]（总尺寸 1x1x1）</li>
 * <li>渲染单面时，面绘制在 Z=0，面向 -Z</li>
 * <li>变换后，面会根据 {@link #getCubeFaces()} 方法定位和旋转</li>
 * </ul>
 *
 * <h2>子类必须实现</h2>
 * {@link #getTexturesForState(CubeBlockEntityRenderState)} - 提供要渲染的纹理层
 *
 * @param <T> 方块实体类型
 * @param <S> 渲染状态类型
 */
public abstract class CubeBlockEntityRenderer<T extends DirectionBlockEntity, S extends CubeBlockEntityRenderState> implements BlockEntityRenderer<T, S> {
    /**
     * 每一面沿其法线方向的偏移量，用于避免与多边形相同高度（z-fighting）的问题。<br>
     */
    protected static final float OFFSET = 0.002f;
    protected final BlockEntityRendererProvider.Context context;

    /**
     * 是否对立方体使用特殊的轴向旋转，实际上就是是否参考原版的附魔台渲染器进行立方体旋转
     */
    protected final boolean axialRotation;

    /**
     * 贴图的渲染风格
     */
    protected final ModRenderTypes.RenderStyle renderStyle;

    public CubeBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        // Defaults are standard (non-axial) face definitions and CUTOUT style.
        this(context, false, ModRenderTypes.RenderStyle.CUTOUT);
    }

    public CubeBlockEntityRenderer(BlockEntityRendererProvider.Context context, boolean axialRotation) {
        this(context, axialRotation, ModRenderTypes.RenderStyle.CUTOUT);
    }

    public CubeBlockEntityRenderer(BlockEntityRendererProvider.Context context, boolean axialRotation, ModRenderTypes.RenderStyle renderStyle) {
        this.context = context;
        this.axialRotation = axialRotation;
        this.renderStyle = renderStyle;
    }

    /**
     * 从 BlockEntity 提取渲染状态。
     * 重写此方法以提取自定义字段。
     * 在调用 {@link #submit} 之前调用。
     */
    @Override
    public void extractRenderState(@NonNull T blockEntity, @NonNull S state, float partialTicks,
                                   @NonNull Vec3 cameraPos,
                                   ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        // The base state is filled in first; facing is then read from the block entity, so a
        // subclass override must call this to keep facing current.
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTicks, cameraPos, crumblingOverlay);

        // Get facing from BlockEntity and set in state
        state.facing = blockEntity.getFacing();
    }

    /**
     * 使用从状态中获取的纹理渲染立方体的层。
     * 每层按 {@link #getScaleForLayer} 缩放，并额外放大一点点以向外偏移。
     * <ul>
     * <li>准备：push pose（推入变换矩阵状态）</li>
     * <li>变换：应用朝向和位置偏移</li>
     * <li>循环：渲染每一层（缩放以实现向外偏移）</li>
     * <li>循环：渲染每一面（自动处理UV和顶点构建）</li>
     */
    @Override
    public void submit(@NonNull S state, @NonNull PoseStack poseStack, @NonNull SubmitNodeCollector collector,
                       @NonNull CameraRenderState cameraRenderState) {
        List<CubeTextures> layers = getTexturesForState(state);
        // A null or empty list draws nothing, and it returns before any pushPose, so the stack
        // stays balanced.
        if (layers == null || layers.isEmpty()) {
            return;
        }

        // Save pose before any transformations
        poseStack.pushPose();

        // Apply base transformation for centering
        applyBaseTransformation(poseStack, state.facing);

        // Render each layer with expanding scales to create outward offset
        for (int i = 0; i < layers.size(); i++) {
            CubeTextures textures = layers.get(i);
            // A null layer is skipped but still uses up its index, so getScaleForLayer indices
            // keep matching list positions.
            if (textures == null) continue;

            float baseScale = getScaleForLayer(i);
            // Example: a base of 1 gives 1.002, so the half-size 0.5 becomes 0.501 and each face
            // sits 0.001 outside the block. With the default scale, every layer gets the same
            // factor, so only getScaleForLayer separates them.
            float scale = baseScale * (1f + OFFSET);

            // Apply scale for this layer on top of centering transformation
            poseStack.pushPose();
            // Scaling comes after the centring translate and rotation, so it grows the cube about
            // its own centre and not the block corner.
            poseStack.scale(scale, scale, scale);

            // Loop through all cube faces and render each one
            // Use axial rotation if flag is set, otherwise standard rotation
            for (CubeFace face : getCubeFaces()) {
                Identifier texture = getTextureForFace(textures, face);
                renderCubeFace(poseStack, collector, texture, face);
            }

            // Each layer pops its own scale before the next one, so scales never multiply across
            // layers.
            poseStack.popPose();
        }

        // Restore original pose
        poseStack.popPose();
    }

    /**
     * 获取要渲染的纹理。
     * 返回要渲染的纹理层列表。(默认实现返回null表示不渲染)
     * <p>
     * 可以返回单个纹理、多个纹理或纹理为null表示不渲染。
     * 第一个纹理是位于下方的基础层。后续纹理依次叠加。
     *
     * @param state 包含要渲染数据的渲染状态
     */
    protected List<CubeTextures> getTexturesForState(S state) {
        // The default null means this renderer draws nothing until a subclass overrides this
        // method.
        return null;
    }

    /**
     * 获取应用于渲染层的缩放值。
     * 默认情况下，所有层的缩放值均为 1。
     *
     * @param layerIndex 正在渲染的层索引（0 到 layers.size()-1）
     */
    @SuppressWarnings("unused")
    protected float getScaleForLayer(int layerIndex) {
        return 1f;
    }

    // ========== 立方体变换方法 ==========

    /**
     * 获取立方体面的定义。
     * 如果设置了 {@link #axialRotation} 标志，则返回轴向面定义，否则返回标准面定义。
     * 子类可以重写此方法来提供自定义的面定义。
     *
     * @see CubeFace#STANDARD for standard face definitions
     * @see CubeFace#AXIAL for axial face definitions
     */
    protected List<CubeFace> getCubeFaces() {
        return axialRotation ? CubeFace.AXIAL : CubeFace.STANDARD;
    }

    /**
     * Get the texture for a specific cube face.
     *
     * @param textures The CubeTextures object containing all texture mappings
     * @param face     The cube face to get texture for
     * @return The texture identifier for the specified face
     */
    protected Identifier getTextureForFace(CubeTextures textures, CubeFace face) {
        // The switch covers every constant without a default. A new CubeFace constant needs a case
        // here, or this will not compile. Axial and standard faces read the same texture slot.
        return switch (face) {
            case FRONT,
                 AXIAL_FRONT -> textures.front();
            case BACK,
                 AXIAL_BACK -> textures.back();
            case RIGHT,
                 AXIAL_RIGHT -> textures.right();
            case LEFT,
                 AXIAL_LEFT -> textures.left();
            case TOP,
                 AXIAL_TOP -> textures.top();
            case BOTTOM,
                 AXIAL_BOTTOM -> textures.bottom();
        };
    }

    /**
     * Setup the transformation matrix to position and rotate a face for the given direction.
     * The offset is used to position the face at the surface of the block.
     *
     * @param poseStack The pose stack to apply transformations to
     * @param facing    The direction this face should face
     */
    protected void setupTransformation(PoseStack poseStack, Direction facing) {
        // Unlike applyBaseTransformation, this works in block-corner coordinates (0 to 1).
        // Example: NORTH moves to (0.5, 0.5, -0.002), just outside the north surface.
        float[] offsets = calculateOffsets(facing);
        poseStack.translate(offsets[0], offsets[1], offsets[2]);

        applyRotation(poseStack, facing);
    }

    /**
     * Calculate the offset for the given direction
     *
     * @param facing The direction this face should face
     */
    protected float[] calculateOffsets(Direction facing) {
        return switch (facing) {
            case NORTH -> new float[]{0.5f, 0.5f, -OFFSET};
            case SOUTH -> new float[]{0.5f, 0.5f, 1f + OFFSET};
            case EAST -> new float[]{1f + OFFSET, 0.5f, 0.5f};
            case WEST -> new float[]{-OFFSET, 0.5f, 0.5f};
            case UP -> new float[]{0.5f, 1f + OFFSET, 0.5f};
            case DOWN -> new float[]{0.5f, -OFFSET, 0.5f};
        };
    }

    /**
     * 应用基础变换以将立方体居中。
     * 将原点移动到立方体中心 (0.5, 0.5, 0.5)。
     *
     * @param poseStack 要变换的姿态栈
     * @param facing    立方体所朝向的方向
     */
    protected void applyBaseTransformation(PoseStack poseStack, Direction facing) {
        // Move origin to cube center
        poseStack.translate(0.5f, 0.5f, 0.5f);

        // The rotation follows the move to the centre, so the cube turns about its middle instead
        // of swinging around the block corner.
        applyRotation(poseStack, facing);
    }

    /**
     * 根据方向应用旋转。
     * <p>
     * 水平朝向绕Y轴旋转，UP 和 DOWN 先绕X轴再绕Z轴旋转。
     *
     * @param poseStack 要变换的姿态栈
     * @param facing    要旋转到的方向
     */
    protected static void applyRotation(PoseStack poseStack, Direction facing) {
        // UP and DOWN combine two rotations
        switch (facing) {
            // Rotating about Y maps the front normal +Z to the facing: 90° gives +X (east), 180°
            // gives -Z, 270° gives -X. SOUTH needs no turn, because +Z already points south.
            case NORTH -> poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
            case EAST -> poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
            case WEST -> poseStack.mulPose(Axis.YP.rotationDegrees(270.0F));
            // Because mulPose post-multiplies, the Z turn acts on the geometry first. It spins the
            // cube about its front normal, changing only the in-plane orientation of the texture
            // before X tilts that normal up.
            case UP -> {
                // X轴 -90°旋转，让+Z轴从指向南变成指向上
                // 这样 AXIAL_TOP 面 (Y=0.5) 就会朝上
                poseStack.mulPose(Axis.XP.rotationDegrees(-90));

                // 再绕 Z轴 -90°
                poseStack.mulPose(Axis.ZP.rotationDegrees(-90));
            }
            case DOWN -> {
                // X轴 90°旋转，让+Z轴从指向南变成指向下
                // 这样 AXIAL_BOTTOM 面 (Y=-0.5) 就会朝下
                poseStack.mulPose(Axis.XP.rotationDegrees(90));

                // 再绕 Z轴 -90°
                poseStack.mulPose(Axis.ZP.rotationDegrees(-90));
            }
            // SOUTH ends up here and is left unrotated.
            default -> {
            }
        }
    }

    // ========== Submit ==========

    /**
     * Submits rendering commands for this geometry.
     */
    protected void submitTexture(PoseStack poseStack, @NonNull SubmitNodeCollector collector, Identifier texture) {
        // Each face becomes its own custom-geometry submission, captured with the pose current at
        // this call.
        collector.submitCustomGeometry(poseStack, ModRenderTypes.style(texture, renderStyle), CubeBlockEntityRenderer::buildQuad);
    }

    /**
     * 渲染立方体的一个面。
     * 将面变换到对应位置，并通过 {@link #submitTexture} 提交纹理四边形。
     *
     * @param poseStack   要变换的姿态栈
     * @param collector   用于提交渲染命令的收集器
     * @param texture     此面的纹理标识符
     * @param face        要渲染的立方体面
     */
    protected void renderCubeFace(PoseStack poseStack, SubmitNodeCollector collector, Identifier texture, CubeFace face) {
        // A null texture skips only this face. SingleFaceBlockEntityRenderer relies on this to
        // leave five sides blank.
        if (texture == null) {
            return;
        }

        // Save pose before transformation
        poseStack.pushPose();

        // Apply translation
        poseStack.translate(face.tx, face.ty, face.tz);

        // Apply rotation - rotate around origin
        if (face.ry != 0) {
            // The stack order is translate, then Y, X, Z. A vertex is therefore rotated Z first,
            // then X, then Y, and only then moved to (tx, ty, tz), so the quad turns about its own
            // centre.
            poseStack.mulPose(Axis.YP.rotationDegrees(face.ry));
        }

        if (face.rx != 0) {
            poseStack.mulPose(Axis.XP.rotationDegrees(face.rx));
        }

        if (face.rz != 0) {
            poseStack.mulPose(Axis.ZP.rotationDegrees(face.rz));
        }

        // Draw geometry - the geometry builder will use the consumer
        submitTexture(poseStack, collector, texture);

        // Popping per face keeps translations and rotations from carrying into the next face.
        poseStack.popPose();
    }

    /**
     * 构建一个四边形（两个三角形）。
     *
     * @param pose     PoseStack
     * @param consumer VertexConsumer
     */
    private static void buildQuad(PoseStack.Pose pose, VertexConsumer consumer) {
        // Constants for vertex properties
        final float half = 0.5F;
        // The quad spans -0.5 to 0.5 in X and Y at z = 0, with corners counter-clockwise as seen
        // from +Z. V is 1 at the bottom, so the image is upright. Color -1 is opaque white and
        // leaves the texture unchanged.
        final int color = -1;
        // 0xF0 = 240 = 15 << 4 in both the block and sky halves, so faces ignore world lighting.
        final int light = 0xF000F0; // Full bright
        final int overlay = OverlayTexture.NO_OVERLAY;
        // Every vertex of every face gets this same fixed normal, whichever way the face points.
        final float normalX = 1.0F;
        final float normalY = 1.0F;
        final float normalZ = 1.0F;

        // Bottom-left (0, 1)
        consumer.addVertex(pose, -half, -half, 0)
                .setColor(color)
                .setUv(0, 1)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(normalX, normalY, normalZ);

        // Bottom-right (1, 1)
        consumer.addVertex(pose, half, -half, 0)
                .setColor(color)
                .setUv(1, 1)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(normalX, normalY, normalZ);

        // Top-right (1, 0)
        consumer.addVertex(pose, half, half, 0)
                .setColor(color)
                .setUv(1, 0)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(normalX, normalY, normalZ);

        // Top-left (0, 0)
        consumer.addVertex(pose, -half, half, 0)
                .setColor(color)
                .setUv(0, 0)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(normalX, normalY, normalZ);
    }

}
