// Stand-in for Minecraft's BuiltInRegistries (Minecraft is not served).
package net.minecraft.core.registries;

import com.mojang.serialization.Lifecycle;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/**
 * This stub holds only four registries, where Minecraft's BuiltInRegistries holds many more.
 */
public final class BuiltInRegistries {
    public static final MappedRegistry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK, Lifecycle.stable());
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM, Lifecycle.stable());
    public static final MappedRegistry<Fluid> FLUID = new MappedRegistry<>(Registries.FLUID, Lifecycle.stable());
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = new MappedRegistry<>(Registries.RECIPE_SERIALIZER, Lifecycle.stable());

    /** Every built-in registry, in the order the loader fires their registration. */
    public static final List<MappedRegistry<?>> REGISTRIES = List.of(BLOCK, FLUID, ITEM, RECIPE_SERIALIZER);

    private BuiltInRegistries() {
    }
}
