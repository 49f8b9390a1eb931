// Stand-in for Minecraft's RecipeMap (Minecraft is not served): recipes by key.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public final class RecipeMap {
    public static final RecipeMap EMPTY = new RecipeMap(Map.of());
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey;

    private RecipeMap(Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey) {
        this.byKey = byKey;
    }

    /**
     * Indexes by key only; the game's RecipeMap also groups holders by recipe type.
     */
    public static RecipeMap create(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new LinkedHashMap<>();
        recipes.forEach(holder -> byKey.put(holder.id(), holder));
        return new RecipeMap(Collections.unmodifiableMap(byKey));
    }

    public Collection<RecipeHolder<?>> values() {
        return byKey.values();
    }
}
