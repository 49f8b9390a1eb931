/*
 * Emits a fixed set of Occultism recipes into a RecipeOutput: spirit trades, spirit fire
 * conversions, crushing, miner and ritual recipes. Each recipe is built directly from Occultism's
 * recipe classes and passed to accept under a recipe-registry key made with RLUtils.get. There are
 * no builders or checks of its own, so argument checking happens only inside the recipe
 * constructors. Item tags used as ingredients are resolved through the supplied lookup, so a tag
 * missing from it makes getOrThrow throw and stops all later registrations.
 */
package com.melteria.utils.recipe;

import com.klikli_dev.occultism.crafting.recipe.CrushingRecipe;
import com.klikli_dev.occultism.crafting.recipe.MinerRecipe;
import com.klikli_dev.occultism.crafting.recipe.RitualRecipe;
import com.klikli_dev.occultism.crafting.recipe.SpiritFireRecipe;
import com.klikli_dev.occultism.crafting.recipe.SpiritTradeRecipe;
import com.klikli_dev.occultism.crafting.recipe.result.RecipeResult;
import com.klikli_dev.occultism.crafting.recipe.result.WeightedRecipeResult;
import com.klikli_dev.occultism.registry.OccultismItems;
import com.melteria.utils.RLUtils;

import lombok.experimental.UtilityClass;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Occultism recipe helpers.
 *
 * <p>Creates spirit trade, spirit fire, crushing, miner and ritual recipes.
 */
@UtilityClass
public final class OccultismRecipeHelper {

    /**
     * Adds all Occultism recipes.
     * @param consumer Recipe output
     * @param registries Registry lookup provider
     */
    public static void addOccultismRecipes(RecipeOutput consumer, HolderLookup.Provider registries) {
        // The tag keys are created once and shared by several crushing and miner recipes below.
        // Ingredients look them up through the given registries, as a recipe provider does.
        var items = registries.lookupOrThrow(Registries.ITEM);
        var ironOreTag  = TagKey.create(Registries.ITEM, RLUtils.get("c", "ores/iron"));
        var goldOreTag  = TagKey.create(Registries.ITEM, RLUtils.get("c", "ores/gold"));
        // This tag serves as a trade result, not an ingredient, so it is never resolved through
        // the item lookup.
        var ironIngotTag = TagKey.create(Registries.ITEM, RLUtils.get("c", "ingots/iron"));

        // Every accept call in this method passes null as its third argument, which registers the
        // recipe without an advancement. The last constructor argument is the spirit type string.
        consumer.accept(
                net.minecraft.resources.ResourceKey.create(Registries.RECIPE,
                        RLUtils.get("yourmod", "foliot_trade_emerald_to_diamond")),
                new SpiritTradeRecipe(
                        Ingredient.of(net.minecraft.world.item.Items.EMERALD),
                        WeightedRecipeResult.of(net.minecraft.world.item.Items.DIAMOND.getDefaultInstance(), 10),
                        "foliot"),
                null
        );

        // The result is given by the ingot tag instead of a fixed stack. The numbers 1 and 5 go to
        // the tag overload of WeightedRecipeResult.of.
        consumer.accept(
                net.minecraft.resources.ResourceKey.create(Registries.RECIPE,
                        RLUtils.get("yourmod", "djinni_trade_iron_to_iron_tag")),
                new SpiritTradeRecipe(
                        Ingredient.of(net.minecraft.world.item.Items.IRON_INGOT),
                        WeightedRecipeResult.of(ironIngotTag, 1, 5),
                        "djinni"),
                null
        );

        // Spirit fire recipes take just an ingredient and a single-item template.
        consumer.accept(
                net.minecraft.resources.ResourceKey.create(Registries.RECIPE,
                        RLUtils.get("yourmod", "spirit_fire_iron_to_gold")),
                new SpiritFireRecipe(
                        Ingredient.of(net.minecraft.world.item.Items.IRON_INGOT),
                        new ItemStackTemplate(net.minecraft.world.item.Items.GOLD_INGOT)),
                null
        );

        consumer.accept(
                net.minecraft.resources.ResourceKey.create(Registries.RECIPE,
                        RLUtils.get("yourmod", "spirit_fire_stone_to_end_stone")),
                new SpiritFireRecipe(
                        Ingredient.of(net.minecraft.world.item.Items.STONE),
                        new ItemStackTemplate(net.minecraft.world.item.Items.END_STONE)),
                null
        );

        // The ingredient is tag-based, so any item in the iron-ore tag matches, while the result
        // stack is fixed at two raw iron.
        consumer.accept(
                net.minecraft.resources.ResourceKey.create(Registries.RECIPE,
                        RLUtils.get("yourmod", "crush_iron_ore")),
                new CrushingRecipe(
                        Ingredient.of(items.getOrThrow(ironOreTag)),
                        RecipeResult.of(new ItemStack(net.minecraft.world.item.Items.RAW_IRON, 2)),
                        1, 3, 200, false),
                null
        );

        consumer.accept(
                net.minecraft.resources.ResourceKey.create(Registries.RECIPE,
                        RLUtils.get("yourmod", "crush_gold_ore")),
                new CrushingRecipe(
                        Ingredient.of(items.getOrThrow(goldOreTag)),
                        RecipeResult.of(new ItemStack(net.minecraft.world.item.Items.RAW_GOLD, 2)),
                        -1, -1,
                        300,
                        false),
                null
        );

        // The miner recipes reuse the ore tags from the crushing recipes and look them up again
        // through the lookup for each ingredient.
        consumer.accept(
                net.minecraft.resources.ResourceKey.create(Registries.RECIPE,
                        RLUtils.get("yourmod", "miner_iron_ore")),
                new MinerRecipe(
                        Ingredient.of(items.getOrThrow(ironOreTag)),
                        WeightedRecipeResult.of(new ItemStack(net.minecraft.world.item.Items.RAW_IRON), 20)),
                null
        );

        consumer.accept(
                net.minecraft.resources.ResourceKey.create(Registries.RECIPE,
                        RLUtils.get("yourmod", "miner_gold_ore")),
                new MinerRecipe(
                        Ingredient.of(items.getOrThrow(goldOreTag)),
                        WeightedRecipeResult.of(new ItemStack(net.minecraft.world.item.Items.RAW_GOLD), 15)),
                null
        );

        // A second miner recipe on the same gold-ore tag. It sits under its own id, so it exists
        // alongside the raw gold one. Their numbers, 15 and 5, are the values passed to each
        // WeightedRecipeResult.
        consumer.accept(
                net.minecraft.resources.ResourceKey.create(Registries.RECIPE,
                        RLUtils.get("yourmod", "miner_gold_ore_redstone")),
                new MinerRecipe(
                        Ingredient.of(items.getOrThrow(goldOreTag)),
                        WeightedRecipeResult.of(new ItemStack(net.minecraft.world.item.Items.REDSTONE), 5)),
                null
        );

        // NonNullList rejects null elements, so each ritual ingredient must be a real Ingredient.
        // Duplicates are allowed, giving two obsidian entries here.
        NonNullList<Ingredient> ritualIngredients = NonNullList.create();
        ritualIngredients.add(Ingredient.of(net.minecraft.world.item.Items.OBSIDIAN));
        ritualIngredients.add(Ingredient.of(net.minecraft.world.item.Items.OBSIDIAN));
        ritualIngredients.add(Ingredient.of(net.minecraft.world.item.Items.DIAMOND));

        // The arguments are positional, and several share types: two Identifiers, two
        // ItemStackTemplates, and runs of ints and nulls. A shift in order can therefore still
        // compile.
        RitualRecipe summonFoliot = new RitualRecipe(
                RLUtils.get("occultism", "summon_foliot"),
                RLUtils.get("occultism", "summon_foliot"),
                new ItemStackTemplate(OccultismItems.RITUAL_DUMMY_SUMMON_FOLIOT_CRUSHER.get()),
                new ItemStackTemplate(OccultismItems.BOOK_OF_BINDING_BOUND_FOLIOT.get()),
                EntityType.ZOMBIE,
                null, null,
                Ingredient.of(OccultismItems.BOOK_OF_BINDING_FOLIOT.get()),
                ritualIngredients,
                30, -1, 1,
                null, null, null, null
        );

        consumer.accept(
                net.minecraft.resources.ResourceKey.create(Registries.RECIPE,
                        RLUtils.get("yourmod", "ritual_summon_foliot")),
                summonFoliot,
                null
        );

        NonNullList<Ingredient> ritualIngredients2 = NonNullList.create();
        ritualIngredients2.add(Ingredient.of(net.minecraft.world.item.Items.GOLD_INGOT));
        ritualIngredients2.add(Ingredient.of(net.minecraft.world.item.Items.GOLD_INGOT));

        // This entity-type tag is passed to the ritual as a TagKey. Unlike the item tags, it is
        // not resolved through the registries here.
        TagKey<EntityType<?>> animalTag = TagKey.create(Registries.ENTITY_TYPE,
                RLUtils.get("minecraft", "animals"));

        // Pairs an entity-type tag with a string. The tag is likewise passed unresolved.
        RitualRecipe.EntityToSacrifice sacrifice = new RitualRecipe.EntityToSacrifice(
                TagKey.create(Registries.ENTITY_TYPE, RLUtils.get("c", "sheep")),
                "Sheep"
        );

        // Compared with the first ritual, this one passes null where that one passes an entity
        // type, puts the animal tag in the next slot, uses an ender-pearl template of count 16,
        // and fills the sacrifice slot and a trailing ingredient slot.
        RitualRecipe ritualWithSacrifice = new RitualRecipe(
                RLUtils.get("occultism", "craft_marid"),
                RLUtils.get("occultism", "craft_marid"),
                new ItemStackTemplate(OccultismItems.RITUAL_DUMMY_SUMMON_FOLIOT_CRUSHER.get()),
                new ItemStackTemplate(net.minecraft.world.item.Items.ENDER_PEARL, 16),
                null,
                animalTag,
                null,
                Ingredient.of(net.minecraft.world.item.Items.NETHER_STAR),
                ritualIngredients2,
                60, 6000, 3,
                null,
                sacrifice,
                Ingredient.of(net.minecraft.world.item.Items.BONE),  null
        );

        consumer.accept(
                net.minecraft.resources.ResourceKey.create(Registries.RECIPE,
                        RLUtils.get("yourmod", "ritual_marid_craft")),
                ritualWithSacrifice,
                null
        );
    }
}
