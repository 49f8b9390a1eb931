// Stand-in for Minecraft's ReloadableServerResources (Minecraft is not served): what one data
// reload loads, in the game's order: loot tables, tags, recipes, advancements and data maps.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.registries.datamaps.DataMapLoader;

public class ReloadableServerResources {
    private final HolderLookup.Provider registries;
    private final List<Registry.PendingTags<?>> postponedTags;
    private final RecipeManager recipes;
    private final ServerAdvancementManager advancements;

    private ReloadableServerResources(RegistryAccess.Frozen registries, List<Registry.PendingTags<?>> postponedTags) {
        this.registries = registries;
        this.postponedTags = postponedTags;
        this.recipes = new RecipeManager(registries);
        this.advancements = new ServerAdvancementManager(registries);
    }

    /**
     * Every step runs synchronously and the result is returned directly; the game's loadResources
     * returns a future and also reloads functions, among other listeners.
     */
    public static ReloadableServerResources loadResources(ResourceManager manager, RegistryAccess.Frozen staticRegistries) {
        RegistryAccess.Frozen full = ReloadableServerRegistries.reload(staticRegistries, manager);
        ReloadableServerResources resources = new ReloadableServerResources(full, TagLoader.loadTagsForExistingRegistries(manager, staticRegistries));
        resources.recipes.apply(resources.recipes.prepare(manager));
        resources.advancements.apply(manager);
        DataMapLoader.load(manager, staticRegistries);
        return resources;
    }

    /** Binds the tags this reload built to the static registries. */
    public void updateStaticRegistryTags() {
        postponedTags.forEach(Registry.PendingTags::apply);
    }

    public HolderLookup.Provider registryLookup() {
        return registries;
    }

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }
}
