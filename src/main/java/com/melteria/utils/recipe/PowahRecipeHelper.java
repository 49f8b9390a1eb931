/*
 * Generates Powah energizing recipes for data generation by handing each one to a RecipeOutput
 * under a recipe ResourceKey built from an Identifier. addEnergizingRecipes builds seven recipes
 * directly as EnergizingRecipe objects, wrapping two of them in NeoForge load conditions, and then
 * builds one more through the fluent builder. The builder collects an output, an energy amount and
 * an ordered list of inputs, converting loose objects through RecipeHelper. save checks all three
 * before passing the recipe on. Nothing is reset after save, so calling it again emits the same id
 * and contents again.
 */
package com.melteria.utils.recipe;

import com.melteria.MelteRia;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;
import lombok.experimental.UtilityClass;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.conditions.NotCondition;
import net.neoforged.neoforge.common.conditions.TagEmptyCondition;

import owmii.powah.block.energizing.EnergizingRecipe;

@UtilityClass
public class PowahRecipeHelper {

    /**
     * Each accept call gets a recipe key, the recipe and a null advancement, so no unlock
     * advancement is written for any of these recipes. Energy amounts are long values in FE.
     */
    private void addEnergizingRecipes(RecipeOutput consumer) {
        // 1. Simple: coal -> diamond, 1000 FE
        consumer.accept(
                ResourceKey.create(Registries.RECIPE, MelteRia.id("energizing/coal_to_diamond")),
                new EnergizingRecipe(
                        new ItemStackTemplate(Items.DIAMOND),
                        1000L,
                        List.of(
                                Ingredient.of(Items.COAL)
                        )
                ),
                null
        );

        // 2. Multiple ingredients: 2 iron + redstone -> 2 gold, 5000 FE
        consumer.accept(
                ResourceKey.create(Registries.RECIPE, MelteRia.id("energizing/iron_to_gold_double")),
                new EnergizingRecipe(
                        new ItemStackTemplate(Items.GOLD_INGOT, 2),
                        5000L,
                        List.of(Ingredient.of(Items.IRON_INGOT), Ingredient.of(Items.IRON_INGOT), Ingredient.of(Items.REDSTONE))
                ),
                null
        );

        // 3. Common tag: any copper ingot -> iron ingot, 2000 FE
        consumer.accept(
                ResourceKey.create(Registries.RECIPE, MelteRia.id("energizing/copper_to_iron")),
                new EnergizingRecipe(
                        new ItemStackTemplate(Items.IRON_INGOT),
                        2000L,
                        List.of(
                                RecipeHelper.tagIngredient(Tags.Items.INGOTS_COPPER)
                        )
                ),
                null
        );

        // 4. Custom tag: any two gems + diamond -> 4 emeralds, 10000 FE
        TagKey<Item> MY_GEMS = TagKey.create(
                Registries.ITEM,
                Identifier.fromNamespaceAndPath("examplemod", "gems")
        );

        // RecipeHelper.tagIngredient keeps only the key during datagen, so the tag need not be
        // bound in the item registry when this runs.
        consumer.accept(
                ResourceKey.create(Registries.RECIPE, MelteRia.id("energizing/gem_to_emerald")),
                new EnergizingRecipe(
                        new ItemStackTemplate(Items.EMERALD, 4),
                        10000L,
                        List.of(
                                RecipeHelper.tagIngredient(MY_GEMS),
                                RecipeHelper.tagIngredient(MY_GEMS),
                                Ingredient.of(Items.DIAMOND)
                        )
                ),
                null
        );

        // 5. Output with components: an enchanted book with a custom name
        ItemStackTemplate outputWithComponents = new ItemStackTemplate(
                Items.ENCHANTED_BOOK,
                DataComponentPatch.builder()
                        .set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
                        .set(DataComponents.ITEM_NAME, Component.literal("test NBT"))
                        .build()
        );

        // Passes the template built above, so the result carries that component patch (an empty
        // enchantment list and a literal item name) rather than being a plain enchanted book.
        consumer.accept(
                ResourceKey.create(Registries.RECIPE, MelteRia.id("energizing/sharpness_book")),
                new EnergizingRecipe(
                        outputWithComponents,
                        20000L,
                        List.of(
                                Ingredient.of(Items.BOOK),
                                Ingredient.of(Items.DIAMOND_SWORD)
                        )
                ),
                null
        );

        // 6. With a condition: only loaded when the ingots tag is not empty
        consumer.withConditions(new NotCondition(new TagEmptyCondition(Tags.Items.INGOTS))).accept(
                ResourceKey.create(Registries.RECIPE, MelteRia.id("energizing/uranium_to_netherite")),
                new EnergizingRecipe(
                        new ItemStackTemplate(Items.NETHERITE_INGOT),
                        50000L,
                        List.of(
                                RecipeHelper.tagIngredient(Tags.Items.INGOTS),
                                RecipeHelper.tagIngredient(Tags.Items.INGOTS_GOLD)
                        )
                ),
                null
        );

        // 7. With multiple conditions: only loaded when the ingots and redstone block tags are not empty
        consumer.withConditions(
                new NotCondition(new TagEmptyCondition(Tags.Items.INGOTS)),
                new NotCondition(new TagEmptyCondition(Tags.Items.STORAGE_BLOCKS_REDSTONE))
        ).accept(
                ResourceKey.create(Registries.RECIPE, MelteRia.id("energizing/uranium_redstone_to_emerald")),
                new EnergizingRecipe(
                        new ItemStackTemplate(Items.EMERALD_BLOCK),
                        100000L,
                        List.of(
                                RecipeHelper.tagIngredient(Tags.Items.INGOTS),
                                RecipeHelper.tagIngredient(Tags.Items.STORAGE_BLOCKS_REDSTONE)
                        )
                ),
                null
        );

        // Builder form: two diamonds for 5000 FE from coal plus any iron ingot. The tag input goes
        // through RecipeHelper.tagIngredient, as the tag inputs above do.
        energizing(consumer, MelteRia.id("test"))
                .output(Items.DIAMOND, 2)
                .energy(5000L)
                .input(Items.COAL)
                .input(Tags.Items.INGOTS_IRON)
                .save();
    }

    /**
     * This is the only way to obtain a builder from outside, because the Lombok-generated
     * constructor is private. The id given here becomes the recipe key when save runs.
     */
    public EnergizingRecipeBuilder energizing(RecipeOutput provider, Identifier id) {
        return new EnergizingRecipeBuilder(provider, id);
    }

    /**
     * Lombok generates a private constructor taking only provider and id, the final fields without
     * initializers. inputs starts as an empty list, and output and energy start as null.
     */
    @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
    public static final class EnergizingRecipeBuilder {

        /**
         * Destination that save hands the finished recipe to.
         */
        private final RecipeOutput provider;
        /**
         * Becomes the recipe ResourceKey and also names the recipe in the empty-inputs error.
         */
        private final Identifier id;

        /**
         * Keeps call order and allows duplicates, so adding the same input twice requires two of
         * it, as in the two-iron example above.
         */
        private final List<Ingredient> inputs = new ArrayList<>();
        /**
         * Stays null until an output method runs; a later call replaces the earlier value.
         */
        private ItemStackTemplate output;
        /**
         * Fluent accessors give a chaining energy(Long) setter that returns the builder. The boxed
         * Long lets null mean "unset" for the check in save.
         */
        @Setter
        @Accessors(fluent = true)
        private Long energy;

        /**
         * Delegates with a count of 1, so an ItemLike yields one item and an ItemStack keeps its
         * own count.
         */
        public EnergizingRecipeBuilder output(Object itemLike) {
            this.output = RecipeHelper.result(itemLike);
            return this;
        }

        /**
         * RecipeHelper.result clamps count to at least 1. An ItemLike uses that count directly,
         * and an ItemStack multiplies its own count by it: a stack of 3 with count 2 yields 6. A
         * ready ItemStackTemplate ignores count.
         */
        public EnergizingRecipeBuilder output(Object itemLike, int count) {
            this.output = RecipeHelper.result(itemLike, count);
            return this;
        }

        /**
         * Accepts an Ingredient, ItemLike, item or block TagKey, or String. "#ns:path" becomes an
         * item tag, and an unknown item id falls back to barrier. A null or unsupported type
         * throws IllegalArgumentException.
         */
        public EnergizingRecipeBuilder input(Object obj) {
            this.inputs.add(RecipeHelper.ingredient(obj));
            return this;
        }

        /**
         * Converts in argument order. If one conversion throws, the inputs already added stay in
         * the list; an empty array adds nothing.
         */
        public EnergizingRecipeBuilder inputs(Object... objs) {
            for (Object obj : objs) {
                this.inputs.add(RecipeHelper.ingredient(obj));
            }
            return this;
        }

        /**
         * Checks run in order: output, then energy (both throwing NullPointerException), then the
         * input count. Only after all three pass is the recipe emitted.
         */
        public void save() {
            Objects.requireNonNull(this.output, "output must be set");
            Objects.requireNonNull(this.energy, "energy must be set");
            // Rejects a recipe with no ingredients; a set output and energy alone are not enough.
            if (this.inputs.isEmpty()) {
                throw new IllegalStateException("At least one ingredient is required for recipe: " + this.id);
            }

            // Passes this builder's own inputs list to the recipe, with a null advancement as in
            // the direct recipes above.
            this.provider.accept(
                    ResourceKey.create(Registries.RECIPE, this.id),
                    new EnergizingRecipe(
                            this.output,
                            this.energy,
                            this.inputs
                    ),
                    null
            );
        }

    }


}
