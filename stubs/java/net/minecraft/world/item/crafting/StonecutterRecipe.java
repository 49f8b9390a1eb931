// Stand-in for Minecraft's StonecutterRecipe (Minecraft is not served): the one plain recipe type
// of this stand-in host.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStackTemplate;

/**
 * Holds only data here; the game's recipe also matches an input and assembles its result.
 */
public record StonecutterRecipe(String group, Ingredient input, ItemStackTemplate result) implements Recipe<RecipeInput> {
    public static final MapCodec<StonecutterRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.optionalFieldOf("group", "").forGetter(StonecutterRecipe::group),
            Ingredient.CODEC.fieldOf("ingredient").forGetter(StonecutterRecipe::input),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(StonecutterRecipe::result)
    ).apply(i, StonecutterRecipe::new));

    @Override
    public RecipeSerializer<StonecutterRecipe> getSerializer() {
        return RecipeSerializer.STONECUTTER;
    }
}
