// Stand-in for Minecraft's RecipeSerializer (Minecraft is not served).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<StonecutterRecipe> STONECUTTER = register("stonecutting", () -> StonecutterRecipe.MAP_CODEC);

    MapCodec<T> codec();

    static <S extends RecipeSerializer<T>, T extends Recipe<?>> S register(String name, S serializer) {
        return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, Identifier.withDefaultNamespace(name), serializer);
    }
}
