/*
 * Contract that an Addon-annotated class must implement to be loaded: it supplies its registry and
 * receives lifecycle, worldgen and recipe callbacks, most of which default to doing nothing.
 */
package com.melteria.api.pack.addon;

import com.melteria.api.registry.ModRegistryCore;

import java.util.function.Consumer;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.Identifier;

public interface IAddon {
	ModRegistryCore getRegistry();

	/** 当所有注册内容完成之后调用 */
	void InitComplete();

	default void registerWorldgenLayers() {}
	default void registerVeinGenerators() {}
	default void registerIndicatorGenerators() {}

	/**
	 * Recipes written to the given output are added; the default adds none.
	 */
	default void addRecipes(RecipeOutput provider) {}
	/** 消费 ID 用于将其移除 */
	default void removeRecipes(Consumer<Identifier> consumer) {}

	/**
	 * 是否需要高阶内容
	 * @return 默认为 {@code false}
	 */
	default boolean requiresHighTier()
	{ return false; }
}
