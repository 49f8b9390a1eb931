// Stand-in for Minecraft's Ingredient (Minecraft is not served): the items a recipe slot accepts,
// written as one id or a list of ids.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public record Ingredient(List<Item> items) {
    private static final Codec<Item> ITEM = BuiltInRegistries.ITEM.byNameCodec();
    public static final Codec<Ingredient> CODEC = Codec.of(
            ingredient -> ingredient.items.size() == 1 ? ITEM.write(ingredient.items.getFirst()) : ITEM.listOf().write(ingredient.items),
            json -> (json != null && json.isJsonArray() ? ITEM.listOf().read(json) : ITEM.read(json).map(List::of))
                    .flatMap(items -> items.isEmpty() ? DataResult.error(() -> "Empty ingredient") : DataResult.success(new Ingredient(items))));

    public static Ingredient of(Item... items) {
        return new Ingredient(List.of(items));
    }
}
