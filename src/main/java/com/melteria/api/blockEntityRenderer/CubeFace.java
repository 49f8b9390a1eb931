package com.melteria.api.blockEntityRenderer;

import java.util.List;

/**
 * 立方体面的枚举，包含每个面的变换参数。
 * <p>
 * 每个面定义了四个属性：
 * - tx, ty, tz: 绕自身轴旋转后的平移（沿面法线方向）
 * - ry, rx, rz: 绕基准轴的旋转（Y, X, Z顺序）
 * <p>
 * 渲染流程：
 * 1. 面从 Z=0 处生成的 -Z 方向
 * 2. 应用自身旋转
 * 3. 按 (tx, ty, tz) 平移
 * 4. 应用 (ry, rx, rz) 到相对于世界中心的旋转
 */
public enum CubeFace {
    // 标准面定义

    /**
     * 面向南（Z+）的面
     */
    FRONT(
            0, 0, 0.5f,
            0, 0, 0
    ),

    /**
     * 面向北（Z-）的面
     */
    BACK(
            0, 0, -0.5f,
            180, 0, 0
    ),

    /**
     * 面向东（X+）的面
     */
    RIGHT(
            0.5f, 0, 0,
            90, 0, 0
    ),

    /**
     * 面向西（X-）的面
     */
    LEFT(
            -0.5f, 0, 0,
            -90, 0, 0
    ),

    /**
     * 面向上（Y+）的面
     */
    TOP(
            0, 0.5f, 0,
            0, -90, 0
    ),

    /**
     * 面向下（Y-）的面
     */
    BOTTOM(
            0, -0.5f, 0,
            0, 90, 0
    ),

    // 轴向面定义

    /**
     * 轴向: 北和南
     */
    AXIAL_FRONT(
            0, 0, 0.5f,
            0, 0, 0
    ),

    /**
     * 轴向: 南和北
     */
    AXIAL_BACK(
            0, 0, -0.5f,
            180, 0, 0
    ),

    /**
     * 轴向: 东和西
     */
    AXIAL_RIGHT(
            0.5f, 0, 0,
            90, 0, 90
    ),

    /**
     * 轴向: 西和东
     */
    AXIAL_LEFT(
            -0.5f, 0, 0,
            -90, 0, -90
    ),

    /**
     * 轴向: 上和下
     */
    AXIAL_TOP(
            0, 0.5f, 0,
            0, -90, 180
    ),

    /**
     * 轴向: 下和上
     */
    AXIAL_BOTTOM(
            0, -0.5f, 0,
            0, 90, 0
    );

    // 面变换参数

    /**
     * 绕自身轴旋转后沿法线方向的平移距离
     */
    public final float tx, ty, tz;

    /**
     * 绕基准轴的旋转角度（Y, X, Z顺序）
     */
    public final float ry, rx, rz;

    /**
     * 标准面定义列表（6个标准面）
     */
    public static final List<CubeFace> STANDARD = List.of(FRONT, BACK, RIGHT, LEFT, TOP, BOTTOM);

    /**
     * 轴向面定义列表（6个轴向面）
     */
    public static final List<CubeFace> AXIAL = List.of(AXIAL_FRONT, AXIAL_BACK, AXIAL_RIGHT, AXIAL_LEFT, AXIAL_TOP, AXIAL_BOTTOM);

    /**
     * 构造 CubeFace。
     *
     * @param tx 绕自身轴旋转后沿法线方向的平移距离
     * @param ty 绕自身轴旋转后沿法线方向的平移距离
     * @param tz 绕自身轴旋转后沿法线方向的平移距离
     * @param ry 绕基准轴的旋转角度（Y, X, Z顺序）
     * @param rx 绕基准轴的旋转角度（Y, X, Z顺序）
     * @param rz 绕基准轴的旋转角度（Y, X, Z顺序）
     */
    CubeFace(float tx, float ty, float tz,
             float ry, float rx, float rz) {
        // Arguments are translation first, then rotations in the order renderCubeFace applies
        // them. Example: RIGHT turns a +Z quad 90° about Y to face +X, then moves it 0.5 along +X.
        // Each AXIAL constant shares translation, ry and rx with its standard twin. Only rz
        // differs, on RIGHT (90), LEFT (-90) and TOP (180), spinning the texture within its face.
        this.tx = tx;
        this.ty = ty;
        this.tz = tz;
        this.ry = ry;
        this.rx = rx;
        this.rz = rz;
    }
}
