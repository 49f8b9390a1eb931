/*
 * Wraps the registry library's item builder so every chained call keeps the ModItemBuilder type,
 * which lets langCn and langTw be used anywhere in a chain. create constructs the builder and
 * applies the default lang and then the default model before returning it. The caller then adds
 * tabs, textures, tints, tooltips, attachments and names, and ends with register. Each override
 * passes its arguments unchanged to the parent and returns this, so all state is held by the
 * parent builder and shared across the chain.
 */
package com.melteria.api.registry.builder;

import com.gto.registrylib.RegistryCore;
import com.gto.registrylib.builders.ItemBuilder;
import com.gto.registrylib.composite.ItemAttachment;
import com.gto.registrylib.datagen.ProviderType;
import com.gto.registrylib.datagen.generator.RegistryLibItemModelGenerator;
import com.gto.registrylib.datagen.provider.RegistryLibLangProvider;
import com.gto.registrylib.tooltip.TooltipNodeCollector;
import com.gto.registrylib.util.CreativeModeTabModifier;
import com.gto.registrylib.util.TextureRef;
import com.gto.registrylib.util.color.RgbColor;
import com.gto.registrylib.util.entry.ItemEntry;
import com.gto.registrylib.util.visual.ItemVisualPreset;
import com.melteria.api.registry.ModLangProvider;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

/**
 * -------------------------------------------------------------------
 *                       ModItemBuilder
 * -------------------------------------------------------------------
 *
 * [类用途说明 / Purpose]
 * <p>
 *     对 GTO-RegistryLib 的 {@link ItemBuilder} 的封装，提供默认的 model 和 lang 提供器
 *     设置和便捷方法
 *     <br>
 *     Wrapper for GTO-RegistryLib's {@link ItemBuilder}, providing default
 *     model and lang providers and convenient methods
 * </p>
 *
 * @param <T> 物品类型 / Item type
 * @param <P> 父构建器类型 / Parent builder type
 */
public class ModItemBuilder<T extends Item, P> extends ItemBuilder<T, P> {

    // ==================================================================================================================
    //                                                      工厂方法
    // ==================================================================================================================

    /**
     * [用途说明 / Purpose]
     * <p>
     *     创建一个 ModItemBuilder 实例，并添加默认的 model 和 lang 提供器 /
     *     Create a ModItemBuilder instance with default model and lang providers
     * </p>
     *
     * @param owner           所有者注册核心 / Owning registry core
     * @param parent          父构建器 / Parent builder
     * @param name            物品名称 / Item name
     * @param factory         物品工厂 / Item factory
     * @param isComponentItem 是否为组件物品 / Whether this is a component item
     * @param <T>             物品类型 / Item type
     * @param <P>             父构建器类型 / Parent builder type
     * @return 新的 ModItemBuilder 实例 / A new ModItemBuilder instance
     */
    public static <T extends Item, P> ModItemBuilder<T, P> create(
            RegistryCore owner,
            P parent,
            String name,
            Function<Item.Properties, T> factory,
            boolean isComponentItem
    ) {
        // isComponentItem reaches the constructor as componentItem and is passed on untouched;
        // this class never reads it itself.
        ModItemBuilder<T, P> builder = new ModItemBuilder<>(owner, parent, name, factory, isComponentItem);
        // Lang is applied first, then model, so every item from this factory starts with a default
        // model as well as a default lang.
        return builder.defaultLang().defaultModel();
    }

    protected ModItemBuilder(
            RegistryCore owner,
            P parent,
            String name,
            Function<Item.Properties, T> factory,
            boolean componentItem
    ) {
        // Every argument, including componentItem, goes to the parent; this class has no fields.
        super(owner, parent, name, factory, componentItem);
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
    public ModItemBuilder<T, P> langCn(@NotNull String name) {
        // Goes through this class's lang(type, name) override, which passes the call to the
        // parent, and drops the returned builder because it is this one.
        lang(ModLangProvider.LANG_ZH_CN, name);
        return this;
    }

    /**
     * [用途说明 / Purpose]
     * <p>
     *     添加繁体中文翻译 / Add Traditional Chinese translation
     * </p>
     */
    public ModItemBuilder<T, P> langTw(@NotNull String name) {
        // Same path as langCn, with the Traditional Chinese provider type.
        lang(ModLangProvider.LANG_ZH_TW, name);
        return this;
    }

    // ==================================================================================================================
    //                                                      覆写父类方法以保持链式调用类型
    // ==================================================================================================================

    @Override
    public ModItemBuilder<T, P> properties(@NotNull UnaryOperator<Item.Properties> func) {
        // properties takes a UnaryOperator that returns the edited Item.Properties, while
        // initialProperties below supplies the starting Properties object through a Supplier.
        super.properties(func);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> initialProperties(@NotNull Supplier<Item.Properties> properties) {
        // The supplier is passed on without being called here.
        super.initialProperties(properties);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> defaultModel() {
        // create already calls this once, right after defaultLang.
        super.defaultModel();
        return this;
    }

    @Override
    public ModItemBuilder<T, P> defaultLang() {
        // create already calls this once, first, before defaultModel.
        super.defaultLang();
        return this;
    }

    @Override
    public ModItemBuilder<T, P> addTab(@NotNull ResourceKey<CreativeModeTab> tab, @NotNull Consumer<CreativeModeTabModifier> modifier) {
        // The modifier consumer is passed on without being invoked here; the one-argument overload
        // below supplies no modifier.
        super.addTab(tab, modifier);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> addTab(@NotNull ResourceKey<CreativeModeTab> tab) {
        super.addTab(tab);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> addDefaultTab() {
        // create never calls this, so an item from create joins a tab only when the caller chains
        // this method or addTab.
        super.addDefaultTab();
        return this;
    }

    @Override
    public ModItemBuilder<T, P> removeTab(@NotNull ResourceKey<CreativeModeTab> tab) {
        // The tab key is passed on as given.
        super.removeTab(tab);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> texture(String path, Supplier<BufferedImage> image) {
        // This form names the texture path explicitly, while the one-argument overload below takes
        // no path. Neither method calls the image supplier itself.
        super.texture(path, image);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> texture(Supplier<BufferedImage> image) {
        super.texture(image);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> model(@NotNull Supplier<BiConsumer<T, RegistryLibItemModelGenerator>> cons) {
        super.model(cons);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> constantTint(@NotNull RgbColor color) {
        // The three constantTint overloads differ only in how they name the target texture: not at
        // all, by a path string, or by a TextureRef. The colour is passed on as given.
        super.constantTint(color);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> constantTint(@NotNull String texturePath, @NotNull RgbColor color) {
        super.constantTint(texturePath, color);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> constantTint(@NotNull TextureRef texture, @NotNull RgbColor color) {
        super.constantTint(texture, color);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> tintSource(ItemTintSource... tintSources) {
        // This is a varargs method: a call with no tint sources passes an empty array to the
        // parent, not null.
        super.tintSource(tintSources);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> tintSource(@NotNull String texturePath, ItemTintSource... tintSources) {
        // The String and TextureRef forms mirror each other here, as in the flatTintedModel,
        // existingTexture and modelTexture pairs below.
        super.tintSource(texturePath, tintSources);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> tintSource(@NotNull TextureRef texture, ItemTintSource... tintSources) {
        super.tintSource(texture, tintSources);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> flatTintedModel(@NotNull String texturePath, ItemTintSource... tintSources) {
        // The path is passed on with the tint array, which is empty when no sources are given.
        super.flatTintedModel(texturePath, tintSources);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> flatTintedModel(@NotNull TextureRef texture, ItemTintSource... tintSources) {
        super.flatTintedModel(texture, tintSources);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> existingTexture(@NotNull String texturePath) {
        // The path string is handed on as written, with no check made here.
        super.existingTexture(texturePath);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> existingTexture(@NotNull TextureRef texture) {
        super.existingTexture(texture);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> modelTexture(@NotNull String texturePath) {
        super.modelTexture(texturePath);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> modelTexture(@NotNull TextureRef texture) {
        super.modelTexture(texture);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> visual(@NotNull ItemVisualPreset preset) {
        // The preset is passed on as given.
        super.visual(preset);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> debugTint() {
        // Takes no arguments and passes the call on as is.
        super.debugTint();
        return this;
    }

    @Override
    public ModItemBuilder<T, P> lang(@NotNull String name) {
        super.lang(name);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> lang(@NotNull ProviderType<? extends RegistryLibLangProvider> type, @NotNull String name) {
        super.lang(type, name);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> lang(@NotNull Map<String, String> localeToName) {
        // The map is passed on by reference and is not read or copied here.
        super.lang(localeToName);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> addTooltip(TooltipNodeCollector.@NotNull TooltipConfig config) {
        // TooltipConfig form; the Component overload below takes a single ready-made text
        // component instead.
        super.addTooltip(config);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> addTooltip(@NotNull Component component) {
        super.addTooltip(component);
        return this;
    }

    @Override
    public ModItemBuilder<T, P> attach(@NotNull ItemAttachment<?> attachment) {
        // The wildcard lets attachments of any payload type be added; the value is passed on as
        // given.
        super.attach(attachment);
        return this;
    }

    @Override
    public ItemEntry<T> register() {
        // Returns the parent's entry directly, which ends the chain.
        return super.register();
    }
}
