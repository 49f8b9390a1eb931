/*
 * Wraps the registry library's entity builder so that every method in a chain returns
 * ModEntityBuilder instead of the parent type. Instances come from create, which applies the
 * default lang setup before handing the builder back. The caller then chains configuration calls
 * and ends with register. Each override passes its arguments unchanged to the parent method and
 * returns this, so all configuration state lives in the parent builder and is shared across the
 * chain. langCn and langTw add Chinese names through the same lang path as the other lang calls.
 */
package com.melteria.api.registry.builder;

import com.gto.registrylib.RegistryCore;
import com.gto.registrylib.builders.EntityBuilder;
import com.gto.registrylib.builders.ItemBuilder;
import com.gto.registrylib.datagen.ProviderType;
import com.gto.registrylib.datagen.loot.RegistryLibEntityLootTables;
import com.gto.registrylib.datagen.provider.RegistryLibLangProvider;
import com.gto.registrylib.util.entry.EntityEntry;
import com.melteria.api.registry.ModLangProvider;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.NotNull;

/**
 * -------------------------------------------------------------------
 *                       ModEntityBuilder
 * -------------------------------------------------------------------
 *
 * [类用途说明 / Purpose]
 * <p>
 *     对 GTO-RegistryLib 的 {@link EntityBuilder} 的封装，提供默认的 lang 提供器
 *     设置和便捷方法
 *     <br>
 *     Wrapper for GTO-RegistryLib's {@link EntityBuilder}, providing default
 *     lang providers and convenient methods
 * </p>
 *
 * @param <T> 实体类型 / Entity type
 * @param <P> 父构建器类型 / Parent builder type
 */
public class ModEntityBuilder<T extends Entity, P> extends EntityBuilder<T, P> {

    // ==================================================================================================================
    //                                                      工厂方法
    // ==================================================================================================================

    /**
     * [用途说明 / Purpose]
     * <p>
     *     创建一个 ModEntityBuilder 实例 / Create a ModEntityBuilder instance
     * </p>
     *
     * @param owner    所有者注册核心 / Owning registry core
     * @param parent   父构建器 / Parent builder
     * @param name     实体名称 / Entity name
     * @param factory  实体工厂 / Entity factory
     * @param category 生物类别 / Mob category
     * @param <T>      实体类型 / Entity type
     * @param <P>      父构建器类型 / Parent builder type
     * @return 新的 ModEntityBuilder 实例 / A new ModEntityBuilder instance
     */
    public static <T extends Entity, P> ModEntityBuilder<T, P> create(
            RegistryCore owner,
            P parent,
            String name,
            EntityType.EntityFactory<T> factory,
            MobCategory category
    ) {
        // The constructor is protected, so outside this package and its subclasses create is the
        // way in, and every builder it returns has already had defaultLang applied.
        ModEntityBuilder<T, P> builder = new ModEntityBuilder<>(owner, parent, name, factory, category);
        // defaultLang runs before the builder reaches the caller, so any lang calls the caller
        // chains afterwards run after the default ones.
        return builder.defaultLang();
    }

    protected ModEntityBuilder(RegistryCore core, P parent, String name, EntityType.EntityFactory<T> factory, MobCategory category) {
        // All arguments go straight to the parent; this subclass keeps no fields of its own.
        super(core, parent, name, factory, category);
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
    public ModEntityBuilder<T, P> langCn(@NotNull String name) {
        // Goes through this class's lang(type, name) override, which passes the call to the
        // parent. Its return value is dropped because it is this same builder.
        lang(ModLangProvider.LANG_ZH_CN, name);
        return this;
    }

    /**
     * [用途说明 / Purpose]
     * <p>
     *     添加繁体中文翻译 / Add Traditional Chinese translation
     * </p>
     */
    public ModEntityBuilder<T, P> langTw(@NotNull String name) {
        // Same path as langCn, only with the Traditional Chinese provider type.
        lang(ModLangProvider.LANG_ZH_TW, name);
        return this;
    }

    // ==================================================================================================================
    //                                                      覆写父类方法以保持链式调用类型
    // ==================================================================================================================

    @Override
    public ModEntityBuilder<T, P> properties(@NotNull UnaryOperator<EntityType.Builder<T>> func) {
        // This is a covariant override: the parent's effect is kept and only the static return
        // type narrows. Without it, create(...).properties(f).langCn(name) would not compile,
        // because properties would hand back the parent type, which has no langCn.
        super.properties(func);
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> sized(float width, float height) {
        // Width and height pass through unchanged; this method checks neither value.
        super.sized(width, height);
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> clientTrackingRange(int range) {
        // The range is passed through as given. Like the overrides around it, this exists only so
        // the chain keeps this class's type.
        super.clientTrackingRange(range);
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> updateInterval(int interval) {
        // The interval is passed on untouched, with no check made here.
        super.updateInterval(interval);
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> fireImmune() {
        super.fireImmune();
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> noSummon() {
        super.noSummon();
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> noSave() {
        super.noSave();
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> attributes(@NotNull Supplier<AttributeSupplier.Builder> attributes) {
        // The supplier is handed on without being called here, so this method does not create the
        // attribute builder.
        super.attributes(attributes);
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> renderer(@NotNull Supplier<Supplier<EntityRendererProvider>> renderer) {
        // Both supplier layers are passed on unevaluated; this method calls neither of them.
        super.renderer(renderer);
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> spawnEgg(@NotNull Consumer<ItemBuilder<SpawnEggItem, EntityBuilder<T, P>>> consumer) {
        // The consumer's item builder is typed with the base EntityBuilder as its parent. Code
        // inside the consumer therefore sees its parent as EntityBuilder, not ModEntityBuilder.
        super.spawnEgg(consumer);
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> spawnEgg() {
        // No-argument form; unlike the overload above, it supplies no consumer.
        super.spawnEgg();
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> loot(@NotNull BiConsumer<RegistryLibEntityLootTables, EntityType<T>> cons) {
        // The loot callback is handed on without being invoked here.
        super.loot(cons);
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> spawnPlacement(
            @NotNull SpawnPlacementType placementType,
            Heightmap.@NotNull Types heightmap,
            SpawnPlacements.@NotNull SpawnPredicate<T> predicate
    ) {
        // All three placement values are passed to the parent as given and in the same order.
        super.spawnPlacement(placementType, heightmap, predicate);
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> spawnBiomes(@NotNull TagKey<Biome> biomeTag, int weight, int minCount, int maxCount) {
        // weight, minCount and maxCount are passed on without checks. For example, weight 10,
        // minCount 1 and maxCount 4 reach the parent exactly as written, and this method never
        // compares minCount with maxCount.
        super.spawnBiomes(biomeTag, weight, minCount, maxCount);
        return this;
    }

    // ==================================================================================================================
    //                                                  覆写 Lang 方法以保持链式调用类型
    // ==================================================================================================================

    @Override
    public ModEntityBuilder<T, P> defaultLang() {
        // Overridden so that create can return the result of this call directly as a
        // ModEntityBuilder.
        super.defaultLang();
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> lang(@NotNull String name) {
        super.lang(name);
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> lang(
            @NotNull ProviderType<? extends RegistryLibLangProvider> type,
            @NotNull String name
    ) {
        super.lang(type, name);
        return this;
    }

    @Override
    public ModEntityBuilder<T, P> lang(@NotNull Map<String, String> localeToName) {
        // The map is passed on by reference; this method neither copies it nor reads it.
        super.lang(localeToName);
        return this;
    }

    @Override
    public EntityEntry<T> register() {
        // Returns the parent's entry directly. It changes nothing in the parent's behaviour, and
        // since it returns an entry rather than the builder, it ends the chain.
        return super.register();
    }
}
