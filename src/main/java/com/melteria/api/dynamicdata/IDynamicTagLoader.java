package com.melteria.api.dynamicdata;

import net.minecraft.core.Registry;

/**
 * 接收 TagLoader 当前绑定的 registry 的接口。
 */
public interface IDynamicTagLoader {

    /** @param registry TagLoader 绑定的 registry */
    void maple_util_lib$setRegistry(Registry<?> registry);
}
