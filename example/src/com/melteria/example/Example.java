/*
 * Starts the mod loader for the dedicated-server dist in a fresh temporary directory, then uses
 * the dynamic data API the way a second mod would. It registers an early builder on its own
 * DynamicDataManager, starts a server and ticks it, then prints the merged recipes, the apple's
 * compostable entry and the overworld's task tick count before stopping. The builder must be
 * registered before startServer, because early builders are run by the data reload that the server
 * performs on start.
 */
package com.melteria.example;

import com.melteria.api.dynamicdata.DynamicDataManager;
import com.melteria.api.registry.ModRegistryCore;
import com.melteria.common.MelteRiaRegistry;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.registries.datamaps.builtin.Compostable;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

/**
 * Does the host's part: loads the mod in the stand-in dedicated server, adds dynamic data the way
 * another mod would, runs a server data reload and a few ticks, and prints what came of it.
 */
public final class Example {
    public static void main(String[] args) throws IOException {
        // The mod list and the registries read below come from this load, so it has to run first.
        FMLLoader.load(Dist.DEDICATED_SERVER, Files.createTempDirectory("maple-example"));
        System.out.println("Loaded mods: " + ModList.get().getMods().stream().map(m -> m.getModId()).toList());
        System.out.println("Registered attachment type: " + MelteRiaRegistry.LEVEL_TASK_DATA.getId());

        DynamicDataManager data = new DynamicDataManager(ModRegistryCore.create("example"));
        // The lambda reads data only when the builder runs during a reload, after the constructor
        // has returned. Staging inside a builder matters because each reload clears the stage and
        // runs the early builders again, as the manager's own test shows.
        data.registerEarlyBuilder(() -> data
                .addRecipe(ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("example", "stone_to_dirt")),
                        new StonecutterRecipe("", Ingredient.of(Items.STONE), new ItemStackTemplate(Items.DIRT, 2)), null)
                .addCompostable(BuiltInRegistries.ITEM.getKey(Items.APPLE), new Compostable(0.5f)));

        MinecraftServer server = new MinecraftServer();
        server.startServer();
        for (int i = 0; i < 3; i++) server.tickServer();
        System.out.println("Recipes after the data reload: " + server.getRecipeManager().getRecipes().stream().map(h -> h.id().identifier()).toList());
        System.out.println("Apple compostable: " + BuiltInRegistries.ITEM.getData(NeoForgeDataMaps.COMPOSTABLES,
                ResourceKey.create(Registries.ITEM, BuiltInRegistries.ITEM.getKey(Items.APPLE))));
        System.out.println("Overworld task ticks after 3 server ticks: " + server.getLevel(Level.OVERWORLD).getData(MelteRiaRegistry.LEVEL_TASK_DATA).getTick());
        server.stopServer();
    }
}
