/*
 * Wraps the registry library's fluid builder so that configuration chains keep the ModFluidBuilder
 * type from create through to register. create builds the instance with FluidType's constructor as
 * the type factory, then applies the default lang, source, block and bucket in that order. Callers
 * then adjust or replace those defaults with the chained methods. Most overrides pass the call to
 * the parent and return this. The two block and bucket overloads that take a factory instead
 * return the parent's result cast to this class. All builder state is held by the parent.
 */
package com.melteria.api.registry.builder;

import com.gto.registrylib.RegistryCore;
import com.gto.registrylib.builders.BlockBuilder;
import com.gto.registrylib.builders.FluidBuilder;
import com.gto.registrylib.builders.ItemBuilder;
import com.gto.registrylib.datagen.ProviderType;
import com.gto.registrylib.datagen.provider.RegistryLibLangProvider;
import com.gto.registrylib.util.entry.FluidEntry;
import com.melteria.api.registry.ModLangProvider;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;

import org.jetbrains.annotations.NotNull;

/**
 * -------------------------------------------------------------------
 *                       ModFluidBuilder
 * -------------------------------------------------------------------
 *
 * [类用途说明 / Purpose]
 * <p>
 *     对 GTO-RegistryLib 的 {@link FluidBuilder} 的封装，提供默认的 lang 提供器
 *     设置和便捷方法
 *     <br>
 *     Wrapper for GTO-RegistryLib's {@link FluidBuilder}, providing default
 *     lang providers and convenient methods
 * </p>
 *
 * @param <T> 流体类型 / Fluid type
 * @param <P> 父构建器类型 / Parent builder type
 */
public class ModFluidBuilder<T extends BaseFlowingFluid, P> extends FluidBuilder<T, P> {

    // ==================================================================================================================
    //                                                      工厂方法
    // ==================================================================================================================

    /**
     * [用途说明 / Purpose]
     * <p>
     *     创建一个 ModFluidBuilder 实例 / Create a ModFluidBuilder instance
     * </p>
     *
     * @param owner        所有者注册核心 / Owning registry core
     * @param parent       父构建器 / Parent builder
     * @param name         流体名称 / Fluid name
     * @param fluidFactory 流体工厂 / Fluid factory
     * @param <T>          流体类型 / Fluid type
     * @param <P>          父构建器类型 / Parent builder type
     * @return 新的 ModFluidBuilder 实例 / A new ModFluidBuilder instance
     */
    public static <T extends BaseFlowingFluid, P> ModFluidBuilder<T, P> create(
            RegistryCore owner,
            P parent,
            String name,
            FluidFactory<T> fluidFactory
    ) {
        // The type factory is fixed to FluidType::new here, and only the fluid factory comes from
        // the caller. A different FluidTypeFactory can reach the parent only through the protected
        // constructor, that is, from a subclass.
        ModFluidBuilder<T, P> builder = new ModFluidBuilder<>(
                owner,
                parent,
                name,
                FluidType::new,
                fluidFactory
        );
        // Every fluid made here starts with lang, source, block and bucket defaults, applied in
        // that order.
        return builder.defaultLang()
                .defaultSource()
                .defaultBlock()
                .defaultBucket();
    }

    protected ModFluidBuilder(RegistryCore owner, P parent, String name, FluidTypeFactory typeFactory, FluidFactory<T> fluidFactory) {
        // This class has no fields of its own: every argument, including the type factory, goes to
        // the parent.
        super(owner, parent, name, typeFactory, fluidFactory);
    }

    // ==================================================================================================================
    //                                                      便捷 lang 方法
    // ==================================================================================================================

    /**
     * [用途说明 / Purpose]
     * <p>
     *     添加简体中文翻译 / Add Simplified Chinese translation
     * </p>
     */
    public ModFluidBuilder<T, P> langCn(@NotNull String name) {
        // Goes through this class's lang(type, name) override and drops its return value, since
        // that value is this same builder.
        lang(ModLangProvider.LANG_ZH_CN, name);
        return this;
    }

    /**
     * [用途说明 / Purpose]
     * <p>
     *     添加繁体中文翻译 / Add Traditional Chinese translation
     * </p>
     */
    public ModFluidBuilder<T, P> langTw(@NotNull String name) {
        // Same path as langCn, with the Traditional Chinese provider type.
        lang(ModLangProvider.LANG_ZH_TW, name);
        return this;
    }

    // ==================================================================================================================
    //                                                      覆写父类方法以保持链式调用类型
    // ==================================================================================================================

    @Override
    public ModFluidBuilder<T, P> clientExtension(@NotNull Supplier<Supplier<IClientFluidTypeExtensions>> clientExtension) {
        // The outer and inner suppliers are both passed on unevaluated; this method calls neither
        // of them.
        super.clientExtension(clientExtension);
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> clientExtension(@NotNull Identifier stillTexture, @NotNull Identifier flowingTexture) {
        // Two-texture form; it takes no tint, unlike the three-argument overload below.
        super.clientExtension(stillTexture, flowingTexture);
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> clientExtension(@NotNull Identifier stillTexture, @NotNull Identifier flowingTexture, int tintColor) {
        // tintColor is an int passed on as given; this method neither checks nor converts it.
        super.clientExtension(stillTexture, flowingTexture, tintColor);
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> properties(@NotNull Consumer<FluidType.Properties> cons) {
        // properties edits FluidType.Properties, whereas fluidProperties below edits
        // BaseFlowingFluid.Properties, so the two consumers act on different objects.
        super.properties(cons);
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> fluidProperties(@NotNull Consumer<BaseFlowingFluid.Properties> cons) {
        // The consumer is handed on without being invoked here.
        super.fluidProperties(cons);
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> defaultLang() {
        super.defaultLang();
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> lang(@NotNull String name) {
        super.lang(name);
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> lang(@NotNull ProviderType<? extends RegistryLibLangProvider> type, @NotNull String name) {
        super.lang(type, name);
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> lang(@NotNull Map<String, String> localeToName) {
        super.lang(localeToName);
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> defaultSource() {
        // create already calls this once, right after defaultLang, so a caller's own call comes
        // later on the same parent builder.
        super.defaultSource();
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> source(@NotNull Function<BaseFlowingFluid.Properties, ? extends BaseFlowingFluid> factory) {
        // The factory receives BaseFlowingFluid.Properties and may return any BaseFlowingFluid
        // subtype, not only T.
        super.source(factory);
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> defaultBlock() {
        // create already calls this once, after defaultSource, before the caller gets the builder.
        super.defaultBlock();
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> block(@NotNull Consumer<BlockBuilder<LiquidBlock, FluidBuilder<T, P>>> consumer) {
        // The consumer's block builder names the base FluidBuilder as its parent type, so code
        // inside it sees the parent as FluidBuilder, not ModFluidBuilder.
        super.block(consumer);
        return this;
    }

    @Override
    public <B extends LiquidBlock> ModFluidBuilder<T, P> block(
            @NotNull BiFunction<T, BlockBehaviour.Properties, ? extends B> factory,
            @NotNull Consumer<BlockBuilder<B, FluidBuilder<T, P>>> consumer
    ) {
        // Unlike most overrides, this returns the parent's result cast to ModFluidBuilder instead
        // of returning this. The cast succeeds only when the returned object is a ModFluidBuilder,
        // such as this builder. The type variable B ties the factory's block type to the type of
        // the consumer's BlockBuilder.
        return (ModFluidBuilder<T, P>) super.block(factory, consumer);
    }

    @Override
    public ModFluidBuilder<T, P> noBlock() {
        // By the time a caller can reach this, create has already called defaultBlock on the same
        // builder.
        super.noBlock();
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> defaultBucket() {
        // create already calls this last, after defaultBlock.
        super.defaultBucket();
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> defaultBucketTab(@NotNull ResourceKey<CreativeModeTab> tab) {
        // create never calls this, so a bucket tab is set only when a caller chains this method.
        super.defaultBucketTab(tab);
        return this;
    }

    @Override
    public ModFluidBuilder<T, P> bucket(@NotNull Consumer<ItemBuilder<BucketItem, FluidBuilder<T, P>>> consumer) {
        // The consumer's item builder uses the base FluidBuilder as its parent type, as block
        // does.
        super.bucket(consumer);
        return this;
    }

    @Override
    public <I extends BucketItem> ModFluidBuilder<T, P> bucket(
            @NotNull BiFunction<BaseFlowingFluid, Item.Properties, ? extends I> factory,
            @NotNull Consumer<ItemBuilder<I, FluidBuilder<T, P>>> consumer
    ) {
        return (ModFluidBuilder<T, P>) super.bucket(factory, consumer);
    }

    @Override
    public ModFluidBuilder<T, P> noBucket() {
        // By the time a caller can reach this, create has already called defaultBucket.
        super.noBucket();
        return this;
    }

    @Override
    public FluidEntry<T> register() {
        // Returns the parent's entry as is, ending the chain.
        return super.register();
    }
}
