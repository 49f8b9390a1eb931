package com.melteria.api.blockEntityRenderer;

import net.minecraft.resources.Identifier;

/**
 * 六个面的纹理封装类。
 *
 * @param front  FRONT 面（南向 +Z）的纹理
 * @param back   BACK 面（北向 -Z）的纹理
 * @param left   LEFT 面（西向 -X）的纹理
 * @param right  RIGHT 面（东向 +X）的纹理
 * @param top    TOP 面（向上 +Y）的纹理
 * @param bottom BOTTOM 面（向下 -Y）的纹理
 */
public record CubeTextures(
        Identifier front,
        Identifier back,
        Identifier left,
        Identifier right,
        Identifier top,
        Identifier bottom
) {
}
