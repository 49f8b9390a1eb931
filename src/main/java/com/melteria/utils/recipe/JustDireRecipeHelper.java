/*
 * Datagen recipe definitions for Just Dire Things fluid-drop and goo-spread recipes. Each recipe
 * follows the same order: build with a static shapeless factory, attach one unlock criterion
 * through unlockedBy, then save to the shared RecipeOutput. Most are saved under the id the
 * builder derives from defaultId; one water recipe uses an explicit id so it does not share that
 * default.
 */
package com.melteria.utils.recipe;

import com.direwolf20.justdirethings.datagen.recipes.FluidDropRecipeBuilder;
import com.direwolf20.justdirethings.datagen.recipes.GooSpreadRecipeBuilder;

import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.Blocks;

public final class JustDireRecipeHelper {

    public static void addFluidDropRecipes(RecipeOutput consumer) {
        // Arguments are the source block state, the result block state and the item, in that
        // order.
        var waterToStone = FluidDropRecipeBuilder.shapeless(
                Blocks.WATER.defaultBlockState(),
                Blocks.STONE.defaultBlockState(),
                Items.BUCKET
        );
        waterToStone.unlockedBy("has_bucket", InventoryChangeTrigger.TriggerInstance.hasItems(Items.BUCKET));
        waterToStone.save(consumer, waterToStone.defaultId());

        var lavaToObsidian = FluidDropRecipeBuilder.shapeless(
                Blocks.LAVA.defaultBlockState(),
                Blocks.OBSIDIAN.defaultBlockState(),
                Items.BUCKET
        );
        lavaToObsidian.unlockedBy("has_bucket", InventoryChangeTrigger.TriggerInstance.hasItems(Items.BUCKET));
        lavaToObsidian.save(consumer, lavaToObsidian.defaultId());

        var waterToObsidian = FluidDropRecipeBuilder.shapeless(
                Blocks.WATER.defaultBlockState(),
                Blocks.OBSIDIAN.defaultBlockState(),
                Items.REDSTONE
        );
        waterToObsidian.unlockedBy("has_redstone", InventoryChangeTrigger.TriggerInstance.hasItems(Items.REDSTONE));
        // Builds a recipe-registry key in the justdirethings namespace, not this mod's. Both water
        // recipes share an input state, and this explicit key keeps the two ids from colliding.
        ResourceKey<Recipe<?>> customId =
                ResourceKey.create(Registries.RECIPE,
                        Identifier.fromNamespaceAndPath("justdirethings", "water_redstone_to_obsidian"));
        waterToObsidian.save(consumer, customId);
    }

    /**
     * The two integer arguments are passed straight to the builder with different values per
     * recipe (1 and 100, 2 and 50, 1 and 80).
     */
    public static void addGooSpreadRecipes(RecipeOutput consumer) {
        var grassToDirt = GooSpreadRecipeBuilder.shapeless(
                Blocks.GRASS_BLOCK.defaultBlockState(),
                Blocks.DIRT.defaultBlockState(),
                1,
                100
        );
        grassToDirt.unlockedBy("has_grass", InventoryChangeTrigger.TriggerInstance.hasItems(Blocks.GRASS_BLOCK.asItem()));
        grassToDirt.save(consumer, grassToDirt.defaultId());

        // The input is a block tag, so any block in the stone bricks tag matches, not one fixed
        // state.
        var stoneToCobble = GooSpreadRecipeBuilder.shapeless(
                BlockTags.STONE_BRICKS,
                Blocks.COBBLESTONE.defaultBlockState(),
                2,
                50
        );
        stoneToCobble.unlockedBy("has_stone", InventoryChangeTrigger.TriggerInstance.hasItems(Blocks.STONE.asItem()));
        stoneToCobble.save(consumer, stoneToCobble.defaultId());

        var dirtToCoarse = GooSpreadRecipeBuilder.shapeless(
                Blocks.DIRT.defaultBlockState(),
                Blocks.COARSE_DIRT.defaultBlockState(),
                1,
                80
        );
        dirtToCoarse.unlockedBy("has_dirt", InventoryChangeTrigger.TriggerInstance.hasItems(Blocks.DIRT.asItem()));
        dirtToCoarse.save(consumer, dirtToCoarse.defaultId());
    }
}
