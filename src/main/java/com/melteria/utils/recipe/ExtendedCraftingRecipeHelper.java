/*
 * Builds Extended Crafting recipes through fluent builders, and writes singularity definitions as
 * JSON config files. Each static factory hands a RecipeOutput and a recipe id to a new builder.
 * The caller chains setters that turn items, tags or ingredients into Ingredient or
 * ItemStackTemplate values through RecipeHelper, then calls save. save checks the required parts,
 * fills numeric defaults, builds the mod's recipe object and passes it to the output under a
 * recipe-registry key. SingularityRegistrar works apart from the builders: it deletes a directory
 * under the game config folder, then writes one pretty-printed JSON file per entry into it.
 */
package com.melteria.utils.recipe;

import com.blakebr0.cucumber.event.RecipeManagerLoadingEvent;
import com.blakebr0.extendedcrafting.crafting.DynamicRecipeManager;
import com.blakebr0.extendedcrafting.crafting.recipe.CombinationRecipe;
import com.blakebr0.extendedcrafting.crafting.recipe.CompressorRecipe;
import com.blakebr0.extendedcrafting.crafting.recipe.ShapedEnderCrafterRecipe;
import com.blakebr0.extendedcrafting.crafting.recipe.ShapedFluxCrafterRecipe;
import com.blakebr0.extendedcrafting.crafting.recipe.ShapedTableRecipe;
import com.blakebr0.extendedcrafting.crafting.recipe.ShapelessEnderCrafterRecipe;
import com.blakebr0.extendedcrafting.crafting.recipe.ShapelessFluxCrafterRecipe;
import com.blakebr0.extendedcrafting.crafting.recipe.ShapelessTableRecipe;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melteria.MelteRia;
import com.mojang.serialization.JsonOps;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.Setter;
import lombok.experimental.Accessors;
import lombok.experimental.UtilityClass;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

/**
 * Helper class for Extended Crafting mod recipes.
 * Provides fluent builders for the Extended Crafting recipe types.
 * <p>
 * Usage example:
 * <pre>{@code
 * // Compressor recipe
 * ExtendedCraftingRecipeHelper.compressor(provider, id("iron_block"))
 *     .ingredient(Items.IRON_INGOT, 4)
 *     .result(Items.IRON_BLOCK)
 *     .catalyst(Items.DIAMOND)
 *     .powerCost(1000)
 *     .powerRate(20)
 *     .save();
 *
 * // Combination recipe
 * ExtendedCraftingRecipeHelper.combination(provider, id("netherite"))
 *     .center(Items.NETHER_STAR)
 *     .pedestal(Items.DIAMOND, Items.DIAMOND, Items.EMERALD, Items.EMERALD)
 *     .result(Items.NETHERITE_INGOT)
 *     .powerCost(5000)
 *     .save();
 * }</pre>
 */
@UtilityClass
public class ExtendedCraftingRecipeHelper {
    /**
     * Creates a new Compressor recipe builder.
     */
    public CompressorRecipeBuilder compressor(RecipeOutput provider, Identifier id) {
        // Every factory here only constructs a builder bound to the given output and id. Nothing
        // reaches the output until that builder's save runs, so a builder that is never saved
        // emits nothing.
        return new CompressorRecipeBuilder(provider, id);
    }

    /**
     * Creates a new Combination recipe builder.
     */
    public CombinationRecipeBuilder combination(RecipeOutput provider, Identifier id) {
        return new CombinationRecipeBuilder(provider, id);
    }

    /**
     * Creates a new Shaped Ender Crafter recipe builder.
     */
    public ShapedEnderCrafterBuilder shapedEnder(RecipeOutput provider, Identifier id) {
        return new ShapedEnderCrafterBuilder(provider, id);
    }

    /**
     * Creates a new Shapeless Ender Crafter recipe builder.
     */
    public ShapelessEnderCrafterBuilder shapelessEnder(RecipeOutput provider, Identifier id) {
        return new ShapelessEnderCrafterBuilder(provider, id);
    }

    /**
     * Creates a new Shaped Flux Crafter recipe builder.
     */
    public ShapedFluxCrafterBuilder shapedFlux(RecipeOutput provider, Identifier id) {
        return new ShapedFluxCrafterBuilder(provider, id);
    }

    /**
     * Creates a new Shapeless Flux Crafter recipe builder.
     */
    public ShapelessFluxCrafterBuilder shapelessFlux(RecipeOutput provider, Identifier id) {
        return new ShapelessFluxCrafterBuilder(provider, id);
    }

    /**
     * Creates a new Shaped Table recipe builder.
     */
    public ShapedTableBuilder shapedTable(RecipeOutput provider, Identifier id) {
        return new ShapedTableBuilder(provider, id);
    }

    /**
     * Creates a new Shapeless Table recipe builder.
     */
    public ShapelessTableBuilder shapelessTable(RecipeOutput provider, Identifier id) {
        return new ShapelessTableBuilder(provider, id);
    }

    /**
     * Example method to demonstrate all recipe types.
     */
    private void addExtendedCraftingRecipes(RecipeOutput consumer) {
        // Compressor Recipe - Compress materials with catalyst
        compressor(consumer, MelteRia.id("iron_block"))
            .ingredient(Items.IRON_INGOT, 4)
            .result(Items.IRON_BLOCK)
            .catalyst(Items.DIAMOND)
            .powerCost(1000)
            .powerRate(20)
            .save();

        // Each chain starts a fresh builder, so nothing from the iron_block chain carries over.
        // This one sets its own catalyst and a powerRate of 30 instead of the default 20.
        compressor(consumer, MelteRia.id("gold_block"))
            .ingredient(Items.GOLD_INGOT, 4)
            .result(Items.GOLD_BLOCK)
            .catalyst(Items.EMERALD)
            .powerCost(1500)
            .powerRate(30)
            .save();

        // Combination Recipe - Center item plus pedestal items to create result
        combination(consumer, MelteRia.id("netherite_ingot_combination"))
            .center(Items.NETHER_STAR)
            .pedestal(Items.DIAMOND, Items.DIAMOND, Items.EMERALD, Items.EMERALD)
            .result(Items.NETHERITE_INGOT, 1)
            .powerCost(5000)
            .powerRate(50)
            .save();

        // No powerRate is set here, so save stores and uses the fallback of 20 alongside the power
        // cost of 2000. result with a count of 4 goes through the two-argument
        // RecipeHelper.result.
        combination(consumer, MelteRia.id("ender_pearl_combination"))
            .center(Items.ENDER_EYE)
            .pedestal(Items.ENDER_PEARL, Items.ENDER_PEARL, Items.ENDER_PEARL, Items.ENDER_PEARL)
            .result(Items.ENDER_PEARL, 4)
            .powerCost(2000)
            .save();

        // Shaped Ender Crafter Recipe
        shapedEnder(consumer, MelteRia.id("ender_chest"))
            .pattern(
                "ABA",
                "BCB",
                "ABA"
            )
            .define('A', Items.OBSIDIAN)
            .define('B', Items.ENDER_PEARL)
            .define('C', Items.ENDER_EYE)
            .result(Items.ENDER_CHEST)
            .craftingTime(80)
            .save();

        // Shapeless Ender Crafter Recipe
        shapelessEnder(consumer, MelteRia.id("ender_pearl_from_shulker"))
            .requires(Items.SHULKER_SHELL, Items.SHULKER_SHELL, Items.ENDER_PEARL)
            .result(Items.ENDER_PEARL, 2)
            .craftingTime(40)
            .save();

        // Shaped Flux Crafter Recipe
        shapedFlux(consumer, MelteRia.id("redstone_block_flux"))
            .pattern(
                "RRR",
                "RBR",
                "RRR"
            )
            .define('R', Items.REDSTONE)
            .define('B', Items.DIAMOND)
            .result(Items.REDSTONE_BLOCK)
            .powerRequired(4000)
            .powerRate(100)
            .save();

        // Shapeless Flux Crafter Recipe
        shapelessFlux(consumer, MelteRia.id("glowstone_from_flux"))
            .requires(Items.GLOWSTONE_DUST, Items.GLOWSTONE_DUST, Items.GLOWSTONE_DUST, Items.GLOWSTONE_DUST)
            .result(Items.GLOWSTONE, 1)
            .powerRequired(1000)
            .powerRate(25)
            .save();

        // Shaped Table Recipe
        shapedTable(consumer, MelteRia.id("diamond_block_table"))
            .pattern(
                "AAA",
                "ABA",
                "AAA"
            )
            .define('A', Items.DIAMOND)
            .define('B', Items.NETHER_STAR)
            .result(Items.DIAMOND_BLOCK)
            .save();

        shapedTable(consumer, MelteRia.id("large_table_recipe"))
            .pattern(
                "ABCD",
                "EFGH",
                "IJKL",
                "MNOP"
            )
            .define('A', Items.STONE)
            .define('B', Items.DIAMOND)
            .define('C', Items.EMERALD)
            .define('D', Items.REDSTONE)
            .result(Items.NETHERITE_INGOT)
            .tier(2)
            .save();

        // Shapeless Table Recipe
        shapelessTable(consumer, MelteRia.id("emerald_from_combination"))
            .requires(Items.DIAMOND, Items.DIAMOND, Items.IRON_INGOT, Items.IRON_INGOT)
            .result(Items.EMERALD, 2)
            .save();

        // tier(4) reaches ShapelessTableRecipe unchanged. emerald_from_combination above sets no
        // tier, so save turns its null tier into 0.
        shapelessTable(consumer, MelteRia.id("ultimate_ingot"))
            .requires(Items.NETHERITE_INGOT, Items.NETHERITE_INGOT, Items.NETHERITE_INGOT, Items.DIAMOND_BLOCK)
            .result(Items.NETHERITE_INGOT, 4)
            .tier(4)
            .save();
    }

    /**
     * Common setup logic.
     */
    private void commonSetup(RecipeManagerLoadingEvent event) {
        // Create Singularities
        SingularityRegistrar.resetAndRegister(
            new SingularityRegistrar.SingularityEntry(
                "diamond",
                "Diamond Singularity",
                0x33C4FF,
                0xFFFFFF,
                Ingredient.of(Items.DIAMOND),
                4,
                true
            ),
            new SingularityRegistrar.SingularityEntry(
                "emerald",
                "Emerald Singularity",
                0x2E8B57,
                0xFFFFFF,
                Ingredient.of(Items.EMERALD),
                4,
                true
            )
        );

        // Handle dynamic/deferred recipe registration
        DynamicRecipeManager.getInstance().onRegisterRecipes(event);
    }

    /**
     * Builder for Shaped Table recipes.
     */
    @Accessors(chain = true, fluent = true)
    @Setter
    public static final class ShapedTableBuilder {
        /**
         * Output and id come from the factory and are read only in save.
         */
        private final RecipeOutput provider;
        private final Identifier id;
        /**
         * Rows accumulate across pattern calls in call order; a later call appends to them rather
         * than replacing them.
         */
        private final List<String> patternRows = new ArrayList<>();
        /**
         * LinkedHashMap keeps symbols in first-definition order. Redefining a symbol replaces its
         * ingredient but keeps its original position.
         */
        private final Map<Character, Ingredient> key = new LinkedHashMap<>();
        private ItemStackTemplate result;
        /**
         * Boxed so that an unset tier can be told apart from an explicit 0. Lombok's fluent setter
         * tier(Integer) fills it, and save maps null to 0.
         */
        private Integer tier;

        /**
         * Private, so instances come only from the outer factory methods.
         */
        private ShapedTableBuilder(RecipeOutput provider, Identifier id) {
            this.provider = provider;
            this.id = id;
        }

        public ShapedTableBuilder pattern(String... rows) {
            // Example: pattern("AAA") followed by pattern("ABA", "AAA") leaves three rows, the
            // same as one call with all three.
            this.patternRows.addAll(Arrays.asList(rows));
            return this;
        }

        public ShapedTableBuilder define(char symbol, Object input) {
            // The input is converted by RecipeHelper.ingredient at define time, not in save, so
            // whatever that helper accepts can serve as a key entry.
            this.key.put(symbol, RecipeHelper.ingredient(input));
            return this;
        }

        public ShapedTableBuilder result(Object output) {
            // The one-argument form leaves the count to RecipeHelper.result. Any later result call
            // overwrites the stored template.
            this.result = RecipeHelper.result(output);
            return this;
        }

        public ShapedTableBuilder result(Object output, int count) {
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        /**
         * Checks run in a fixed order: empty pattern, then empty key, then missing result. The
         * first missing piece decides which exception is thrown.
         */
        public void save() {
            if (patternRows.isEmpty()) {
                throw new IllegalStateException("Pattern cannot be empty");
            }
            if (key.isEmpty()) {
                throw new IllegalStateException("Key mapping cannot be empty");
            }
            Objects.requireNonNull(result, "result must be set");

            // Example: with no tier call the recipe gets 0; after tier(2) it gets 2.
            int effectiveTier = tier != null ? tier : 0;
            // Vanilla's ShapedRecipePattern.of resolves each pattern character through the key. It
            // throws IllegalArgumentException when a character has no key entry or when a key
            // symbol never appears in the rows.
            ShapedRecipePattern pattern = ShapedRecipePattern.of(key, patternRows);
            ShapedTableRecipe recipe = new ShapedTableRecipe(pattern, result, effectiveTier);
            // The id is wrapped as a ResourceKey of the recipe registry. The null third argument
            // means no advancement is attached to the recipe.
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Builder for Compressor recipes.
     * Compressors require a catalyst and use power to convert materials.
     */
    @Accessors(chain = true, fluent = true)
    @Setter
    public static final class CompressorRecipeBuilder {
        private final RecipeOutput provider;
        private final Identifier id;
        /**
         * SizedIngredient pairs the input with how many are consumed. Both ingredient overloads
         * clamp that count to at least 1 when they set it.
         */
        private SizedIngredient ingredient;
        private ItemStackTemplate result;
        private Ingredient catalyst;
        /**
         * powerCost must be set before save. powerRate is optional and falls back to 20 there.
         * Both are set through Lombok's fluent, chaining setters.
         */
        private Integer powerCost;
        private Integer powerRate;

        private CompressorRecipeBuilder(RecipeOutput provider, Identifier id) {
            this.provider = provider;
            this.id = id;
        }

        /**
         * Sets the input ingredient(s) that will be compressed.
         *
         * @param input The item, tag, or ingredient
         * @param count The number required
         * @return This builder
         */
        public CompressorRecipeBuilder ingredient(Object input, int count) {
            // Example: ingredient(Items.IRON_INGOT, 4) stores a count of 4, while a count of 0 or
            // -2 becomes 1 through Math.max.
            this.ingredient = new SizedIngredient(
                RecipeHelper.ingredient(input),
                Math.max(1, count)
            );
            return this;
        }

        /**
         * Sets the input ingredient(s) with an existing Ingredient.
         *
         * @param input The ingredient
         * @param count The number required
         * @return This builder
         */
        public CompressorRecipeBuilder ingredient(Ingredient input, int count) {
            // Skips RecipeHelper and uses the ingredient as given. Java picks this overload over
            // the Object one whenever the argument's static type is Ingredient.
            this.ingredient = new SizedIngredient(input, Math.max(1, count));
            return this;
        }

        /**
         * Sets the result item.
         *
         * @param output The output item
         * @return This builder
         */
        public CompressorRecipeBuilder result(Object output) {
            this.result = RecipeHelper.result(output);
            return this;
        }

        /**
         * Sets the result item with count.
         *
         * @param output The output item
         * @param count  The number to output
         * @return This builder
         */
        public CompressorRecipeBuilder result(Object output, int count) {
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        /**
         * Sets the result directly from an ItemStackTemplate.
         *
         * @param template The ItemStackTemplate result
         * @return This builder
         */
        public CompressorRecipeBuilder result(ItemStackTemplate template) {
            // Unlike the Object overloads, this one rejects a null template here with
            // NullPointerException instead of leaving the check to save.
            this.result = Objects.requireNonNull(template);
            return this;
        }

        /**
         * Sets the catalyst ingredient.
         *
         * @param catalyst The catalyst item or tag
         * @return This builder
         */
        public CompressorRecipeBuilder catalyst(Object catalyst) {
            // The catalyst is a plain Ingredient with no count attached. A later call replaces it.
            this.catalyst = RecipeHelper.ingredient(catalyst);
            return this;
        }

        /**
         * Finalizes and saves the recipe.
         *
         * @throws NullPointerException if required fields are missing
         */
        public void save() {
            // Required fields are checked in this order, and each failure is a
            // NullPointerException naming the field. A missing catalyst is therefore reported only
            // once ingredient and result are present.
            Objects.requireNonNull(ingredient, "ingredient must be set");
            Objects.requireNonNull(result, "result must be set");
            Objects.requireNonNull(catalyst, "catalyst must be set");
            Objects.requireNonNull(powerCost, "powerCost must be set");
            // The fallback is written into the field itself, so after one save the builder holds
            // 20 and a second save reuses it.
            if (powerRate == null) powerRate = 20; // Fallback

            // Arguments go ingredient, result, catalyst, cost, then rate. The Integer fields are
            // unboxed here, which is why both must be non-null by this point.
            CompressorRecipe recipe = new CompressorRecipe(ingredient, result, catalyst, powerCost, powerRate);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Builder for Combination recipes.
     * Place a center item and pedestal items in the Combination Crafter.
     */
    @Accessors(chain = true, fluent = true)
    @Setter
    public static final class CombinationRecipeBuilder {
        private final RecipeOutput provider;
        private final Identifier id;
        private Ingredient center;
        /**
         * Pedestal entries accumulate across pedestal calls in call order. Equal items stay
         * separate entries.
         */
        private final List<Ingredient> pedestal = new ArrayList<>();
        private ItemStackTemplate result;
        private Integer powerCost;
        private Integer powerRate;

        private CombinationRecipeBuilder(RecipeOutput provider, Identifier id) {
            this.provider = provider;
            this.id = id;
        }

        /**
         * Sets the center item ingredient.
         *
         * @param center The center item or tag
         * @return This builder
         */
        public CombinationRecipeBuilder center(Object center) {
            // A later center call replaces the earlier ingredient; only one center is kept.
            this.center = RecipeHelper.ingredient(center);
            return this;
        }

        /**
         * Adds pedestal ingredients.
         *
         * @param inputs The ingredients for pedestal positions
         * @return This builder
         */
        public CombinationRecipeBuilder pedestal(Object... inputs) {
            // Example: pedestal(DIAMOND, DIAMOND, EMERALD, EMERALD) adds four entries, two per
            // item, not two distinct ones. Calling pedestal() with no arguments adds nothing.
            for (Object input : inputs) {
                this.pedestal.add(RecipeHelper.ingredient(input));
            }
            return this;
        }

        /**
         * Sets the result item.
         *
         * @param output The output item
         * @return This builder
         */
        public CombinationRecipeBuilder result(Object output) {
            this.result = RecipeHelper.result(output);
            return this;
        }

        /**
         * Sets the result item with count.
         *
         * @param output The output item
         * @param count  The number to output
         * @return This builder
         */
        public CombinationRecipeBuilder result(Object output, int count) {
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        /**
         * Finalizes and saves the recipe.
         *
         * @throws NullPointerException  if required fields are missing
         * @throws IllegalStateException if no pedestal ingredient was added
         */
        public void save() {
            // center is checked before the pedestal list, so a builder missing both reports the
            // center first.
            Objects.requireNonNull(center, "center ingredient must be set");
            // Only the lower bound is checked here; any number of pedestal entries from one upward
            // is passed on.
            if (pedestal.isEmpty()) {
                throw new IllegalStateException("At least one pedestal ingredient required");
            }
            Objects.requireNonNull(result, "result must be set");
            Objects.requireNonNull(powerCost, "powerCost must be set");
            // Same fallback as the compressor: 20 is stored in the field when no rate was set.
            if (powerRate == null) powerRate = 20; // Fallback

            // Arguments go center, pedestal list, result, cost, then rate.
            CombinationRecipe recipe = new CombinationRecipe(center, pedestal, result, powerCost, powerRate);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Builder for Shaped Ender Crafter recipes.
     */
    @Accessors(chain = true, fluent = true)
    @Setter
    public static final class ShapedEnderCrafterBuilder {
        private final RecipeOutput provider;
        private final Identifier id;
        /**
         * Pattern rows and key follow the same append and replace rules as the shaped table
         * builder.
         */
        private final List<String> patternRows = new ArrayList<>();
        private final Map<Character, Ingredient> key = new LinkedHashMap<>();
        private ItemStackTemplate result;
        /**
         * Boxed so that an unset time can be detected. save replaces null with 60.
         */
        private Integer craftingTime;

        private ShapedEnderCrafterBuilder(RecipeOutput provider, Identifier id) {
            this.provider = provider;
            this.id = id;
        }

        public ShapedEnderCrafterBuilder pattern(String... rows) {
            // Appends rows. Example: the ender_chest pattern above yields three rows of three
            // symbols.
            this.patternRows.addAll(Arrays.asList(rows));
            return this;
        }

        public ShapedEnderCrafterBuilder define(char symbol, Object input) {
            // As in the table builder, redefining a symbol overwrites its ingredient.
            this.key.put(symbol, RecipeHelper.ingredient(input));
            return this;
        }

        public ShapedEnderCrafterBuilder result(Object output) {
            this.result = RecipeHelper.result(output);
            return this;
        }

        public ShapedEnderCrafterBuilder result(Object output, int count) {
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        /**
         * Same ordered checks as the shaped table builder: pattern, then key, then result.
         */
        public void save() {
            if (patternRows.isEmpty()) {
                throw new IllegalStateException("Pattern cannot be empty");
            }
            if (key.isEmpty()) {
                throw new IllegalStateException("Key mapping cannot be empty");
            }
            Objects.requireNonNull(result, "result must be set");
            // Example: craftingTime(80) keeps 80. With no call, 60 is stored and used.
            if (craftingTime == null) craftingTime = 60; // Fallback

            // Goes through the same ShapedRecipePattern.of resolution, with the same errors for
            // undefined or unused symbols.
            ShapedRecipePattern pattern = ShapedRecipePattern.of(key, patternRows);
            ShapedEnderCrafterRecipe recipe = new ShapedEnderCrafterRecipe(pattern, result, craftingTime);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Builder for Shapeless Ender Crafter recipes.
     */
    @Accessors(chain = true, fluent = true)
    @Setter
    public static final class ShapelessEnderCrafterBuilder {
        private final RecipeOutput provider;
        private final Identifier id;
        /**
         * Ingredients accumulate across requires calls in call order; repeated items count once
         * per occurrence.
         */
        private final List<Ingredient> ingredients = new ArrayList<>();
        private ItemStackTemplate result;
        private Integer craftingTime;

        private ShapelessEnderCrafterBuilder(RecipeOutput provider, Identifier id) {
            this.provider = provider;
            this.id = id;
        }

        /**
         * Example: requires(SHULKER_SHELL, SHULKER_SHELL, ENDER_PEARL) adds three entries, two of
         * them shells.
         */
        public ShapelessEnderCrafterBuilder requires(Object... inputs) {
            for (Object input : inputs) {
                this.ingredients.add(RecipeHelper.ingredient(input));
            }
            return this;
        }

        public ShapelessEnderCrafterBuilder result(Object output) {
            this.result = RecipeHelper.result(output);
            return this;
        }

        public ShapelessEnderCrafterBuilder result(Object output, int count) {
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        public void save() {
            // An empty list is rejected here, whether requires was never called or was called with
            // no arguments.
            if (ingredients.isEmpty()) {
                throw new IllegalStateException("At least one ingredient required");
            }
            Objects.requireNonNull(result, "result must be set");
            // The 60 fallback is stored in the field, just as for the shaped ender builder.
            if (craftingTime == null) craftingTime = 60; // Fallback

            // Arguments go ingredient list, result, then crafting time.
            ShapelessEnderCrafterRecipe recipe = new ShapelessEnderCrafterRecipe(ingredients, result, craftingTime);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Builder for Shaped Flux Crafter recipes.
     * Crafting with power requirements.
     */
    @Accessors(chain = true, fluent = true)
    @Setter
    public static final class ShapedFluxCrafterBuilder {
        private final RecipeOutput provider;
        private final Identifier id;
        private final List<String> patternRows = new ArrayList<>();
        private final Map<Character, Ingredient> key = new LinkedHashMap<>();
        private ItemStackTemplate result;
        /**
         * powerRequired has no fallback and must be set before save. powerRate falls back to 20.
         */
        private Integer powerRequired;
        private Integer powerRate;

        private ShapedFluxCrafterBuilder(RecipeOutput provider, Identifier id) {
            this.provider = provider;
            this.id = id;
        }

        public ShapedFluxCrafterBuilder pattern(String... rows) {
            // Rows append in call order, as in the other shaped builders.
            this.patternRows.addAll(Arrays.asList(rows));
            return this;
        }

        public ShapedFluxCrafterBuilder define(char symbol, Object input) {
            // Each symbol maps to one ingredient; a repeated define for the same symbol keeps only
            // the last input.
            this.key.put(symbol, RecipeHelper.ingredient(input));
            return this;
        }

        public ShapedFluxCrafterBuilder result(Object output) {
            this.result = RecipeHelper.result(output);
            return this;
        }

        public ShapedFluxCrafterBuilder result(Object output, int count) {
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        /**
         * Pattern, key and result are checked first. The power fields are handled only after those
         * pass.
         */
        public void save() {
            if (patternRows.isEmpty()) {
                throw new IllegalStateException("Pattern cannot be empty");
            }
            if (key.isEmpty()) {
                throw new IllegalStateException("Key mapping cannot be empty");
            }
            Objects.requireNonNull(result, "result must be set");
            // A missing powerRequired throws NullPointerException with this message, before any
            // recipe object is built.
            Objects.requireNonNull(powerRequired, "powerRequired must be set");
            if (powerRate == null) powerRate = 20; // Fallback

            ShapedRecipePattern pattern = ShapedRecipePattern.of(key, patternRows);
            // Arguments go pattern, result, required power, then rate.
            ShapedFluxCrafterRecipe recipe = new ShapedFluxCrafterRecipe(pattern, result, powerRequired, powerRate);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Builder for Shapeless Flux Crafter recipes.
     * Crafting with power requirements.
     */
    @Accessors(chain = true, fluent = true)
    @Setter
    public static final class ShapelessFluxCrafterBuilder {
        private final RecipeOutput provider;
        private final Identifier id;
        /**
         * Ingredients accumulate across requires calls, with one entry per occurrence.
         */
        private final List<Ingredient> ingredients = new ArrayList<>();
        private ItemStackTemplate result;
        private Integer powerRequired;
        private Integer powerRate;

        private ShapelessFluxCrafterBuilder(RecipeOutput provider, Identifier id) {
            this.provider = provider;
            this.id = id;
        }

        public ShapelessFluxCrafterBuilder requires(Object... inputs) {
            // Example: the glowstone recipe above passes GLOWSTONE_DUST four times and gets four
            // entries.
            for (Object input : inputs) {
                this.ingredients.add(RecipeHelper.ingredient(input));
            }
            return this;
        }

        public ShapelessFluxCrafterBuilder result(Object output) {
            this.result = RecipeHelper.result(output);
            return this;
        }

        public ShapelessFluxCrafterBuilder result(Object output, int count) {
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        /**
         * Checks the ingredient list, then the result, then powerRequired. The first failure
         * decides the exception.
         */
        public void save() {
            if (ingredients.isEmpty()) {
                throw new IllegalStateException("At least one ingredient required");
            }
            Objects.requireNonNull(result, "result must be set");
            Objects.requireNonNull(powerRequired, "powerRequired must be set");
            // The 20 fallback is stored in the field, as in the other powered builders.
            if (powerRate == null) powerRate = 20; // Fallback

            // Arguments go ingredient list, result, required power, then rate.
            ShapelessFluxCrafterRecipe recipe = new ShapelessFluxCrafterRecipe(ingredients, result, powerRequired, powerRate);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Builder for Shapeless Table recipes.
     */
    @Accessors(chain = true, fluent = true)
    @Setter
    public static final class ShapelessTableBuilder {
        private final RecipeOutput provider;
        private final Identifier id;
        /**
         * Ingredients accumulate across requires calls in call order.
         */
        private final List<Ingredient> ingredients = new ArrayList<>();
        private ItemStackTemplate result;
        /**
         * Boxed so that an unset tier can be detected. save treats null as 0.
         */
        private Integer tier;

        private ShapelessTableBuilder(RecipeOutput provider, Identifier id) {
            this.provider = provider;
            this.id = id;
        }

        public ShapelessTableBuilder requires(Object... inputs) {
            // Example: requires(DIAMOND, DIAMOND, IRON_INGOT, IRON_INGOT) adds four entries.
            for (Object input : inputs) {
                this.ingredients.add(RecipeHelper.ingredient(input));
            }
            return this;
        }

        public ShapelessTableBuilder result(Object output) {
            this.result = RecipeHelper.result(output);
            return this;
        }

        public ShapelessTableBuilder result(Object output, int count) {
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        /**
         * Only a non-empty ingredient list and a result are required; tier is optional.
         */
        public void save() {
            if (ingredients.isEmpty()) {
                throw new IllegalStateException("At least one ingredient required");
            }
            Objects.requireNonNull(result, "result must be set");

            // Example: no tier call gives 0, and tier(4) gives 4. Unlike the power fallbacks, the
            // field itself is left null.
            int effectiveTier = tier != null ? tier : 0;
            // Arguments go ingredient list, result, then tier.
            ShapelessTableRecipe recipe = new ShapelessTableRecipe(ingredients, result, effectiveTier);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Helper class for registering Singularity definitions in ExtendedCrafting.
     */
    @UtilityClass
    public static class SingularityRegistrar {

        /**
         * One shared pretty-printing Gson, so each written file is indented JSON.
         */
        private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
        /**
         * Resolved once when the class initializes, from FML's config directory. Every register
         * and reset call works inside this same directory.
         */
        private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get()
            .resolve("extendedcrafting/singularities/");

        /**
         * Register a Singularity with full control over all parameters.
         * Writes a JSON file into config/extendedcrafting/singularities/
         *
         * @param id              Unique ID, e.g. "diamond"
         * @param name            Display name
         * @param overlayColor    Overlay color as RGB integer
         * @param underlayColor   Underlay color as RGB integer
         * @param ingredient      The Ingredient used to trigger this singularity (item OR tag)
         * @param ingredientCount How many of that ingredient are required (at least 1)
         * @param inUltimate      Whether it is part of the Ultimate Singularity
         */
        public static void register(
            String id,
            String name,
            int overlayColor,
            int underlayColor,
            Ingredient ingredient,
            int ingredientCount,
            boolean inUltimate
        ) {
            // Creates the directory on demand, so register also works right after resetAndRegister
            // has deleted it.
            File dir = CONFIG_DIR.toFile();
            // mkdirs also creates missing parents. The exists check comes first because mkdirs
            // returns false when the directory is already present.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new RuntimeException("Cannot create singularity config directory: " + CONFIG_DIR);
            }

            // The id becomes the file name; for example, "diamond" gives diamond.json. FileWriter
            // truncates an existing file of that name, so a repeated id leaves only the last
            // entry's data.
            File file = new File(dir, id + ".json");

            // Encode ingredient to JSON using its Codec (handles both item and tag ingredients)
            JsonElement ingredientJson = Ingredient.CODEC
                .encodeStart(JsonOps.INSTANCE, ingredient)
                .getOrThrow(msg -> {
                    // The lambda throws rather than returning an exception, so an encoding failure
                    // surfaces as this RuntimeException carrying the codec's message.
                    throw new RuntimeException("Failed to encode ingredient: " + msg);
                });

            // For the diamond entry, the object gets the name "Diamond Singularity", both colors
            // as plain JSON integers, the encoded ingredient and an ingredient_count of 4.
            JsonObject json = new JsonObject();
            json.addProperty("name", name);
            json.addProperty("overlay_color", overlayColor);
            json.addProperty("underlay_color", underlayColor);
            json.add("ingredient", ingredientJson);
            // The count is clamped here rather than in the record. Example: 4 stays 4, while 0 or
            // -1 is written as 1.
            json.addProperty("ingredient_count", Math.max(1, ingredientCount));
            json.addProperty("in_ultimate_singularity", inUltimate);
            // Every file is written as enabled; no parameter can turn one off.
            json.addProperty("enabled", true);

            // try-with-resources closes the writer even when serialization throws. FileWriter uses
            // the platform default charset.
            try (FileWriter writer = new FileWriter(file)) {
                GSON.toJson(json, writer);
            } catch (IOException e) {
                // The IOException is wrapped together with the absolute path, so the caller sees
                // which file failed.
                throw new RuntimeException("Failed to write singularity JSON: " + file.getAbsolutePath(), e);
            }
        }

        /**
         * Batch-register multiple Singularities at once.
         */
        public static void register(SingularityEntry... entries) {
            // Entries are written one at a time, in array order. An exception from one entry stops
            // the stream, so earlier files stay written and later ones are not created.
            Arrays.stream(entries)
                .forEach(e -> register(
                    e.id(),
                    e.name(),
                    e.overlayColor(),
                    e.underlayColor(),
                    e.ingredient(),
                    e.ingredientCount(),
                    e.inUltimate()
                ));
        }

        /**
         * Deletes the extendedcrafting/singularities/ config directory
         * and registers the given entries.
         *
         * @param entries all Singularities you want to be in
         */
        public static void resetAndRegister(SingularityEntry... entries) {
            // Deleting first removes files for entries that are no longer passed. With no entries,
            // the directory is deleted and stays absent, because only register recreates it.
            File dir = CONFIG_DIR.toFile();
            if (dir.exists()) {
                // delete the existing files
                deleteDirectory(dir);
            }
            // create and register them
            register(entries);
        }

        /**
         * delete whole directory (and files inside)
         */
        private static void deleteDirectory(File directory) {
            // listFiles returns null when the path cannot be listed as a directory; then only the
            // final delete is attempted.
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Subdirectories are emptied recursively before they are deleted, because
                    // File.delete removes only empty directories.
                    if (file.isDirectory())
                        deleteDirectory(file);
                    else
                        file.delete();
                }
            }
            // The directory is deleted last, once its contents are gone. The boolean results of
            // the delete calls are not checked.
            directory.delete();
        }

        /**
         * Carries the same seven values as the long register overload, in the same order.
         * ingredientCount is stored as given and is clamped only when written.
         */
        public record SingularityEntry(
            String id,
            String name,
            int overlayColor,
            int underlayColor,
            Ingredient ingredient,
            int ingredientCount,
            boolean inUltimate
        ) {
        }
    }
}
