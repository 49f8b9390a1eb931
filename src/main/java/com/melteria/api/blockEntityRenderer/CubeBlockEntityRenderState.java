package com.melteria.api.blockEntityRenderer;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

/**
 * 立方体方块实体渲染的基础渲染状态类。
 * 封装了立方体BlockEntity渲染器渲染所需的所有数据。
 * 此类设计用于被子渲染状态类继承，以添加自定义字段。
 */
public class CubeBlockEntityRenderState extends BlockEntityRenderState {
    /**
     * 此方块的朝向方向。
     * 决定立方体面如何映射到世界坐标。
     * 构造时默认为 UP，但应始终通过 {@link CubeBlockEntityRenderer#extractRenderState}
     * 设置为方块的实际朝向以确保正确渲染。
     */
    public Direction facing = Direction.UP;
}
