/*
 * Datagen recipe definitions for four AE2 machines: entropy manipulator, inscriber, charger and
 * in-world transform. Each public method takes the shared RecipeOutput and saves a fixed list of
 * recipes. The methods share no state, so they can be called in any order. Each recipe is built
 * with an AE2 builder and saved under its own id in this mod's namespace.
 */
package com.melteria.utils.recipe;

import appeng.recipes.entropy.EntropyRecipeBuilder;
import appeng.recipes.entropy.PropertyValueMatcher;
import appeng.recipes.handlers.ChargerRecipeBuilder;
import appeng.recipes.handlers.InscriberProcessType;
import appeng.recipes.handlers.InscriberRecipeBuilder;
import appeng.recipes.transform.TransformCircumstance;
import appeng.recipes.transform.TransformRecipeBuilder;

import com.melteria.MelteRia;

import java.util.List;
import java.util.Map;

import lombok.experimental.UtilityClass;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

/**
 * Datagen recipe definitions for AE2 machines. Every id is built with MelteRia.id, so ids must
 * stay unique within this mod's namespace across all four groups.
 */
@UtilityClass
public class AE2RecipeHelper {
    /**
     * Heat recipes use heat() and cool recipes use cool(). Input is matched either as a block or
     * as a fluid, and the output is set as a block, a fluid, drops, or a combination of these.
     */
    public static void addEntropyRecipes(RecipeOutput consumer) {
        // Ice becomes water with the output keep flag false, and one snowball is dropped.
        EntropyRecipeBuilder.heat()
                .setInputBlock(Blocks.ICE)
                .setOutputBlock(Blocks.WATER)
                .setOutputBlockKeep(false)
                .setDrops(new ItemStackTemplate(Items.SNOWBALL))
                .save(consumer, MelteRia.id("heat_ice_to_water"));

        // SingleValue("0") on the block's level property only matches level 0, which in vanilla is
        // a still source block; flowing water does not match.
        EntropyRecipeBuilder.cool()
                .setInputBlock(Blocks.WATER)
                .addBlockStateMatcher("level", new PropertyValueMatcher.SingleValue("0"))
                .setOutputBlock(Blocks.ICE)
                .setOutputBlockKeep(true)
                .save(consumer, MelteRia.id("cool_water_source_to_ice"));

        // Range("0", "1") matches lava with level 0 or 1. The empty applier map is passed
        // explicitly, so no state properties are set on the resulting obsidian.
        EntropyRecipeBuilder.cool()
                .setInputBlock(Blocks.LAVA)
                .addBlockStateMatcher("level", new PropertyValueMatcher.Range("0", "1"))
                .setOutputBlock(Blocks.OBSIDIAN)
                .setBlockStateAppliers(Map.of())
                .save(consumer, MelteRia.id("cool_lava_to_obsidian"));

        // MultiValue accepts any value in the list, here level 0 or 1. The output is Fluids.EMPTY
        // with the keep flag false.
        EntropyRecipeBuilder.heat()
                .setInputBlock(Blocks.WATER)
                .addBlockStateMatcher("level", new PropertyValueMatcher.MultiValue(List.of("0", "1")))
                .setOutputFluid(Fluids.EMPTY)
                .setOutputFluidKeep(false)
                .save(consumer, MelteRia.id("heat_water_to_air"));

        // This matches on fluid state, not block state, so it is keyed by Fluids.WATER and
        // addFluidStateMatcher. The count argument makes it drop two snowballs.
        EntropyRecipeBuilder.cool()
                .setInputFluid(Fluids.WATER)
                .addFluidStateMatcher("level", new PropertyValueMatcher.SingleValue("0"))
                .setOutputBlock(Blocks.ICE)
                .setDrops(new ItemStackTemplate(Items.SNOWBALL, 2))
                .save(consumer, MelteRia.id("cool_fluid_water_to_ice"));

        // No output block or fluid is set; only one obsidian drop is defined.
        EntropyRecipeBuilder.heat()
                .setInputFluid(Fluids.LAVA)
                .setDrops(new ItemStackTemplate(Items.OBSIDIAN, 1))
                .save(consumer, MelteRia.id("heat_lava_to_obsidian_drop"));

        // Keep flag true, the same setting as the water-to-ice cool recipe.
        EntropyRecipeBuilder.heat()
                .setInputBlock(Blocks.GRASS_BLOCK)
                .setOutputBlock(Blocks.DIRT)
                .setOutputBlockKeep(true)
                .save(consumer, MelteRia.id("heat_grass_to_dirt"));
    }

    /**
     * The third argument to inscribe is the output count, for example 4 planks per log and 8 snow
     * blocks per snowball. The top and bottom slots are set only where needed.
     */
    public static void addInscriberRecipes(RecipeOutput consumer) {
        // INSCRIBE mode with no top or bottom ingredient.
        InscriberRecipeBuilder.inscribe(
                Ingredient.of(Items.IRON_INGOT),
                Items.GOLD_INGOT,
                1
        ).setMode(InscriberProcessType.INSCRIBE).save(consumer, MelteRia.id("inscribe_iron_to_gold"));

        // PRESS mode with both top and bottom ingredients set, unlike the other recipes in this
        // method.
        InscriberRecipeBuilder.inscribe(
                Ingredient.of(Items.DIAMOND),
                Items.EMERALD,
                1
        ).setTop(Ingredient.of(Items.REDSTONE))
                .setBottom(Ingredient.of(Items.LAPIS_LAZULI))
                .setMode(InscriberProcessType.PRESS).save(consumer, MelteRia.id("press_diamond_to_emerald"));

        // RecipeHelper.tagIngredient keeps only the tag key during generation, when the logs tag is
        // not bound in the item registry yet.
        InscriberRecipeBuilder.inscribe(
                RecipeHelper.tagIngredient(ItemTags.LOGS),
                Items.OAK_PLANKS,
                4
        ).setMode(InscriberProcessType.INSCRIBE).save(consumer, MelteRia.id("inscribe_logs_to_planks"));

        // PRESS mode with only a top ingredient; the bottom slot stays unset.
        InscriberRecipeBuilder.inscribe(
                Ingredient.of(Items.STONE),
                Items.COBBLESTONE,
                1
        ).setTop(Ingredient.of(Items.WATER_BUCKET))
                .setMode(InscriberProcessType.PRESS).save(consumer, MelteRia.id("inscribe_stone_with_top"));

        InscriberRecipeBuilder.inscribe(
                Ingredient.of(Items.SNOWBALL),
                Items.SNOW_BLOCK,
                8
        ).setMode(InscriberProcessType.INSCRIBE).save(consumer, MelteRia.id("inscribe_snowball_to_block"));
    }

    /**
     * The charger builder saves directly, with the id passed before the items. The overloads take
     * either a plain Item or an Ingredient as input, and the last argument is the output.
     */
    public static void addChargerRecipes(RecipeOutput consumer) {
        ChargerRecipeBuilder.charge(consumer, MelteRia.id("charge_stick_to_blaze_rod"),
                Items.STICK, Items.BLAZE_ROD);

        ChargerRecipeBuilder.charge(consumer, MelteRia.id("charge_apple_to_golden_apple"),
                Ingredient.of(Items.APPLE), Items.GOLDEN_APPLE);

        // The input is any item in the stone tool materials tag. It goes through
        // RecipeHelper.tagIngredient, as with the logs recipe.
        ChargerRecipeBuilder.charge(consumer, MelteRia.id("charge_stone_to_cobblestone"),
                RecipeHelper.tagIngredient(ItemTags.STONE_TOOL_MATERIALS), Items.COBBLESTONE);

        ChargerRecipeBuilder.charge(consumer, MelteRia.id("charge_iron_to_gold"),
                Items.IRON_INGOT, Items.GOLD_INGOT);
    }

    /**
     * Arguments are the output item, the output count, the circumstance (a fluid tag or an
     * explosion), and then one or more inputs as Items or Ingredients.
     */
    public static void addTransformRecipes(RecipeOutput consumer) {
        // Needs both an iron ingot and a gold ingot in a fluid tagged as water.
        TransformRecipeBuilder.transform(consumer, MelteRia.id("transform_netherite_in_water"), Items.NETHERITE_INGOT, 1,
                TransformCircumstance.fluid(FluidTags.WATER),
                Items.IRON_INGOT, Items.GOLD_INGOT);

        TransformRecipeBuilder.transform(consumer, MelteRia.id("transform_glass_in_explosion"), Items.GLASS, 1,
                TransformCircumstance.explosion(),
                Items.SAND);

        TransformRecipeBuilder.transform(consumer, MelteRia.id("transform_diamond_in_water"), Items.DIAMOND, 1,
                TransformCircumstance.fluid(FluidTags.WATER),
                Ingredient.of(Items.COAL), Ingredient.of(Items.IRON_INGOT));

        // Produces 4 glowstone dust from a glowstone block in an explosion.
        TransformRecipeBuilder.transform(consumer, MelteRia.id("transform_glowstone_in_explosion"), Items.GLOWSTONE_DUST, 4,
                TransformCircumstance.explosion(),
                Items.GLOWSTONE);

        TransformRecipeBuilder.transform(consumer, MelteRia.id("transform_obsidian_in_lava"), Items.OBSIDIAN, 1,
                TransformCircumstance.fluid(FluidTags.LAVA),
                Items.WATER_BUCKET, Items.LAVA_BUCKET);

        TransformRecipeBuilder.transform(consumer, MelteRia.id("transform_sand_to_soul_sand"), Items.SOUL_SAND, 1,
                TransformCircumstance.explosion(),
                Items.SAND, Items.NETHER_BRICK);
    }

}
