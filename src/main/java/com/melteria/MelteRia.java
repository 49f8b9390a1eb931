package com.melteria;

import com.melteria.api.registry.ModRegistryCore;
import com.melteria.common.CommonInit;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * MelteRia 主模组类
 * <p>
 * 这是库的入口点，负责初始化库核心功能。
 * 本库提供方块、物品、BlockEntity、多方块组件和 CT 集成的基类。
 * </p>
 *
 * <h2>快速开始</h2>
 * <pre>
 * // 使用 ModRegistryCore 创建注册器
 * public static final ModRegistryCore REGISTRY =
 *     ModRegistryCore.create(MelteRia.MODID);
 *
 * // 创建方块（3行样板代码）
 * public static final DeferredBlock&lt;MyBlock&gt; MY_BLOCK = REGISTRY.block()
 *     .name("my_block")
 *     .blockFactory(MyBlock::new)
 *     .build();
 *
 * // 创建方块物品（1行样板代码）
 * public static final DeferredItem&lt;BlockItem&gt; MY_BLOCK_ITEM =
 *     BlockItems.register(MY_BLOCK);
 *
 * // 创建 BlockEntity（4行样板代码）
 * public static final BlockEntityTypeInfo&lt;MyBlockEntity&gt; MY_BLOCK_ENTITY = REGISTRY.blockEntity()
 *     .name("my_block_entity")
 *     .factory(MyBlockEntity::new)
 *     .validBlock(MY_BLOCK)
 *     .build();
 * </pre>
 *
 * <h2>核心组件</h2>
 * <ul>
 * <li>{@link BaseVerticalBlock} - 垂直方向方块基类</li>
 * <li>{@link BlockEntityTypeInfo} - BlockEntity 类型封装</li>
 * <li>{@link ControllerManager} - 多方块控制器管理</li>
 * <li>{@link DelegateManager} - 多方块代理管理</li>
 * <li>{@link MultiblockStructure} - 多方块结构基类</li>
 * </ul>
 */
@Mod(MelteRia.MODID)
public class MelteRia {

    /** 模组 ID */
    public static final String MODID = "maple_util_lib";

    /** 日志记录器 */
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * 统一注册器实例
     * <p>
     * 用于注册所有方块、物品、BlockEntity 和创造模式标签。
     * </p>
     */
    public static final ModRegistryCore REGISTRY = ModRegistryCore.create(MODID);

    /**
     * 构造函数 - 模组初始化入口
     *
     * @param modEventBus     模组事件总线，用于注册事件监听器
     * @param modContainer    模组容器，包含模组元数据和配置
     */
    public MelteRia(IEventBus modEventBus, ModContainer modContainer) {
        // NeoForge passes the mod event bus only here, during construction. Anything that must
        // listen on it, including deferred registers, has to be attached inside CommonInit.init
        // before this returns.
        LOGGER.info("maple_util_lib start loading");

        // 初始化公共代码（延迟注册器 + 事件监听器）
        CommonInit.init(modEventBus);
    }

    /**
     * 获取当前运行的 Minecraft 服务器实例
     *
     * @return 服务器实例，客户端环境返回 null
     */
    @Nullable
    public static MinecraftServer getMinecraftServer() {
        // This is null whenever no server is running, for example on a client that has not joined
        // a world. Callers must null-check the result.
        return ServerLifecycleHooks.getCurrentServer();
    }

    /**
     * 创建带有本模组命名空间的 {@link Identifier}
     *
     * @param path 路径部分
     * @return 完整的资源标识符
     */
    public static Identifier id(String path) {
        // For example, id("my_block") gives maple_util_lib:my_block. The path must meet
        // Identifier's character rules, or the factory throws.
        return Identifier.fromNamespaceAndPath(MODID, path);
    }
}
