/*
 * Mixin accessor on RecipeManager: it exposes a getter and a setter for its private "recipes"
 * RecipeMap and a getter for its "registries" lookup provider, so other code can read or replace
 * the recipe set.
 */
package com.melteria.mixin;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * RecipeManager 的 Accessor，用于访问和修改 recipes 字段。
 */
@Mixin(RecipeManager.class)
public interface RecipeManagerAccessor {
    @Accessor("recipes")
    RecipeMap maple_util_lib$getRecipes();

    @Accessor("recipes")
    void maple_util_lib$setRecipes(RecipeMap value);

    @Accessor("registries")
    HolderLookup.Provider maple_util_lib$getRegistries();
}
