// Stand-in for Minecraft's Recipe (Minecraft is not served): recipes are encoded with their
// serializer's id as "type".
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;

public interface Recipe<T extends RecipeInput> {
    Codec<Recipe<?>> CODEC = BuiltInRegistries.RECIPE_SERIALIZER.byNameCodec().dispatch(Recipe::getSerializer, RecipeSerializer::codec);

    RecipeSerializer<? extends Recipe<T>> getSerializer();
}
