// Stand-in for Minecraft's RecipeManager (Minecraft is not served): loads every recipe of the
// data packs on a data reload.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;

/**
 * Offers no recipe lookup by input here, unlike the game's getRecipeFor.
 */
public class RecipeManager {
    private final HolderLookup.Provider registries;
    private RecipeMap recipes = RecipeMap.EMPTY;

    public RecipeManager(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    public RecipeMap prepare(ResourceManager manager) {
        Map<Identifier, Recipe<?>> found = new TreeMap<>();
        SimpleJsonResourceReloadListener.scanDirectory(manager, FileToIdConverter.json(Registries.elementsDirPath(Registries.RECIPE)),
                registries.createSerializationContext(JsonOps.INSTANCE), Recipe.CODEC, found);
        List<RecipeHolder<?>> holders = new ArrayList<>();
        found.forEach((id, recipe) -> holders.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), recipe)));
        return RecipeMap.create(holders);
    }

    public void apply(RecipeMap recipes) {
        this.recipes = recipes;
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes.values();
    }
}
