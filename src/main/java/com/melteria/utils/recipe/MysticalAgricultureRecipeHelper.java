/*
 * Builds Mystical Agriculture recipe objects for data generation, using one fluent builder for
 * each recipe kind. Each builder comes from a static factory that binds a RecipeOutput and a
 * recipe id. Setter calls turn loose Object arguments into Ingredient or ItemStackTemplate values
 * through RecipeHelper and gather them in the builder's fields. save checks the required fields
 * and counts, fills defaults, constructs the recipe and passes it to the output under a
 * recipe-registry key made from the id. Nothing is emitted until save runs, and a failed check
 * throws before accept is reached. The enchanter builder also holds a registry lookup, because it
 * resolves enchantment keys into holders as soon as enchantment is called.
 */
package com.melteria.utils.recipe;

import com.blakebr0.mysticalagriculture.crafting.recipe.AwakeningRecipe;
import com.blakebr0.mysticalagriculture.crafting.recipe.EnchanterRecipe;
import com.blakebr0.mysticalagriculture.crafting.recipe.InfusionRecipe;
import com.blakebr0.mysticalagriculture.crafting.recipe.OreInfusionRecipe;
import com.blakebr0.mysticalagriculture.crafting.recipe.ReprocessorRecipe;
import com.blakebr0.mysticalagriculture.crafting.recipe.SoulExtractionRecipe;
import com.blakebr0.mysticalagriculture.crafting.recipe.SouliumSpawnerRecipe;
import com.melteria.MelteRia;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;
import lombok.experimental.UtilityClass;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

/**
 * Mystical Agriculture addon recipe helpers.
 * All custom Mystical Agriculture recipe types wrapped in builders.
 *
 * <p>Examples:
 * <pre>{@code
 * // Infusion crafting
 * MysticalAgricultureRecipeHelper.infusion(consumer, MelteRia.id("infusion_netherite"))
 *     .input(Items.DIAMOND)
 *     .pedestal(Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT,
 *               Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT)
 *     .output(Items.NETHERITE_INGOT)
 *     .transferComponents(true)
 *     .save();
 *
 * // Enchanting
 * MysticalAgricultureRecipeHelper.enchanter(consumer, registries, MelteRia.id("enchant_sharpness"))
 *     .enchantment(Enchantments.SHARPNESS)
 *     .input(Items.IRON_SWORD, 1)
 *     .input(Items.BOOK, 1)
 *     .save();
 *
 * // Duplication
 * MysticalAgricultureRecipeHelper.reprocessor(consumer, MelteRia.id("duplicate_diamond"))
 *     .input(Items.DIAMOND)
 *     .output(Items.DIAMOND, 2)
 *     .save();
 *
 * // Soul extraction
 * MysticalAgricultureRecipeHelper.soulExtraction(consumer, MelteRia.id("extract_zombie_soul"))
 *     .input(Items.ROTTEN_FLESH)
 *     .soulType(Identifier.fromNamespaceAndPath("mysticalagriculture", "zombie"))
 *     .souls(100.0)
 *     .save();
 * }</pre>
 *
 */
@UtilityClass
public class MysticalAgricultureRecipeHelper {

    /**
     * Gathers one center input, any non-zero number of pedestal ingredients and one result. Lombok
     * generates a private constructor over only the two uninitialized final fields, provider and
     * id, so instances come only from the infusion factory.
     */
    @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
    public static final class InfusionBuilder {
        private final RecipeOutput provider;
        private final Identifier id;

        /**
         * Each call to input replaces this value rather than adding to it, so the last call wins.
         */
        private Ingredient input;
        /**
         * Pedestal ingredients are kept in call order. Successive pedestal calls append, so two
         * calls of four items each give eight entries.
         */
        private final List<Ingredient> pedestal = new ArrayList<>();
        private ItemStackTemplate result;

        /**
         * Lombok generates a fluent transferComponents(Boolean) setter that returns the builder,
         * which is why it can sit inside a chain. Left null, save substitutes false.
         */
        @Setter
        @Accessors(fluent = true)
        private Boolean transferComponents;

        public InfusionBuilder input(Object in) {
            this.input = RecipeHelper.ingredient(in);
            return this;
        }

        /**
         * Each argument is converted on its own, so repeating an item, as in the eight iron ingots
         * below, fills that many pedestal slots.
         */
        public InfusionBuilder pedestal(Object... items) {
            for (Object o : items) pedestal.add(RecipeHelper.ingredient(o));
            return this;
        }

        public InfusionBuilder output(Object out) {
            this.result = RecipeHelper.result(out);
            return this;
        }

        /**
         * The count goes to RecipeHelper.result unchanged; unlike the sized-ingredient methods,
         * this builder does not clamp it.
         */
        public InfusionBuilder output(Object out, int count) {
            this.result = RecipeHelper.result(out, count);
            return this;
        }

        /**
         * Checks run in order: input, pedestal list, result. The first missing piece decides the
         * exception: NullPointerException for input or result, and IllegalStateException for an
         * empty pedestal list. No upper limit on pedestals is checked here.
         */
        public void save() {
            Objects.requireNonNull(input, "input must be set");
            if (pedestal.isEmpty()) {
                throw new IllegalStateException("At least one pedestal ingredient required");
            }
            Objects.requireNonNull(result, "result must be set");

            // The default is written back into the field, so a second save on the same builder
            // sees false rather than null.
            if (transferComponents == null) {
                transferComponents = false;
            }

            InfusionRecipe recipe = new InfusionRecipe(input, pedestal, result, transferComponents);
            // The null third argument registers the recipe without an advancement. The same call
            // ends every save in this class.
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Works like the infusion builder but adds a list of sized essence ingredients. save demands
     * exactly four pedestals, whereas infusion only needs at least one.
     */
    @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
    public static final class AwakeningBuilder {
        private final RecipeOutput provider;
        private final Identifier id;

        private Ingredient input;
        private final List<Ingredient> pedestal = new ArrayList<>();
        private final List<SizedIngredient> essences = new ArrayList<>(); // exactly 4
        private ItemStackTemplate result;

        @Setter
        @Accessors(fluent = true)
        private Boolean transferComponents;

        public AwakeningBuilder input(Object in) {
            this.input = RecipeHelper.ingredient(in);
            return this;
        }

        public AwakeningBuilder pedestal(Object... items) {
            for (Object o : items) pedestal.add(RecipeHelper.ingredient(o));
            return this;
        }

        /**
         * Math.max raises counts below 1 to 1, so essence(x, 0) and essence(x, -3) both give a
         * size of 1. Each call appends one entry; it never replaces an earlier one.
         */
        public AwakeningBuilder essence(Object ingredient, int count) {
            essences.add(new SizedIngredient(RecipeHelper.ingredient(ingredient), Math.max(1, count)));
            return this;
        }

        public AwakeningBuilder output(Object out) {
            this.result = RecipeHelper.result(out);
            return this;
        }

        public AwakeningBuilder output(Object out, int count) {
            this.result = RecipeHelper.result(out, count);
            return this;
        }

        /**
         * Five pedestal items, or three essence calls, fail here with IllegalStateException. The
         * input null check runs before the count checks, and the result null check runs after
         * them.
         */
        public void save() {
            Objects.requireNonNull(input, "input must be set");
            if (pedestal.size() != 4) {
                throw new IllegalStateException("Exactly 4 pedestal ingredients required");
            }
            if (essences.size() != 4) {
                throw new IllegalStateException("Exactly 4 essences required");
            }
            Objects.requireNonNull(result, "result must be set");

            if (transferComponents == null) {
                transferComponents = false;
            }

            AwakeningRecipe recipe = new AwakeningRecipe(input, pedestal, essences, result, transferComponents);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Takes sized inputs and a result. Unlike infusion and awakening, it has no transfer flag or
     * other default.
     */
    @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
    public static final class OreInfusionBuilder {
        private final RecipeOutput provider;
        private final Identifier id;

        private final List<SizedIngredient> inputs = new ArrayList<>(); // exactly 2
        private ItemStackTemplate result;

        /**
         * A plain Ingredient argument binds to the Ingredient overload below, because that
         * overload is more specific. Every other object goes through RecipeHelper.ingredient. Both
         * overloads clamp the count to at least 1 and append in call order.
         */
        public OreInfusionBuilder input(Object item, int count) {
            inputs.add(new SizedIngredient(RecipeHelper.ingredient(item), Math.max(1, count)));
            return this;
        }

        public OreInfusionBuilder input(Ingredient ing, int count) {
            inputs.add(new SizedIngredient(ing, Math.max(1, count)));
            return this;
        }

        public OreInfusionBuilder output(Object out) {
            this.result = RecipeHelper.result(out);
            return this;
        }

        public OreInfusionBuilder output(Object out, int count) {
            this.result = RecipeHelper.result(out, count);
            return this;
        }

        /**
         * A third input call makes the size 3 and save throws. The builder offers no way to remove
         * an input once added.
         */
        public void save() {
            if (inputs.size() != 2) {
                throw new IllegalStateException("Exactly 2 inputs required");
            }
            Objects.requireNonNull(result, "result must be set");

            OreInfusionRecipe recipe = new OreInfusionRecipe(inputs, result);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Builds an enchanter recipe whose outcome is an enchantment holder rather than an item, which
     * is why this builder alone needs the registry provider.
     */
    @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
    public static final class EnchanterBuilder {
        private final RecipeOutput provider;
        private final HolderLookup.Provider registries;
        private final Identifier id;

        private final List<SizedIngredient> inputs = new ArrayList<>(); // exactly 2
        private Holder<Enchantment> enchantment;

        /** Resolve enchantment holder via current registry lookup. */
        public EnchanterBuilder enchantment(ResourceKey<Enchantment> key) {
            // lookupOrThrow throws if the provider has no enchantment registry, and getOrThrow
            // throws if the key is absent. A bad key therefore fails at this call, not later at
            // save.
            var getter = registries.lookupOrThrow(Registries.ENCHANTMENT);
            this.enchantment = getter.getOrThrow(key);
            return this;
        }

        public EnchanterBuilder input(Object item, int count) {
            inputs.add(new SizedIngredient(RecipeHelper.ingredient(item), Math.max(1, count)));
            return this;
        }

        public EnchanterBuilder input(Ingredient ing, int count) {
            inputs.add(new SizedIngredient(ing, Math.max(1, count)));
            return this;
        }

        /**
         * The two inputs reach the recipe in the order of the input calls. A missing enchantment
         * is reported only after the count check passes.
         */
        public void save() {
            if (inputs.size() != 2) {
                throw new IllegalStateException("Exactly 2 inputs required");
            }
            Objects.requireNonNull(enchantment, "enchantment must be set");

            EnchanterRecipe recipe = new EnchanterRecipe(inputs, enchantment);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Needs only one input and one result, both required. Nothing is clamped, and the count
     * overload passes its count on unchanged.
     */
    @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
    public static final class ReprocessorBuilder {
        private final RecipeOutput provider;
        private final Identifier id;

        private Ingredient input;
        private ItemStackTemplate result;

        public ReprocessorBuilder input(Object in) {
            this.input = RecipeHelper.ingredient(in);
            return this;
        }

        public ReprocessorBuilder output(Object out) {
            this.result = RecipeHelper.result(out);
            return this;
        }

        public ReprocessorBuilder output(Object out, int count) {
            this.result = RecipeHelper.result(out, count);
            return this;
        }

        public void save() {
            Objects.requireNonNull(input, "input must be set");
            Objects.requireNonNull(result, "result must be set");

            ReprocessorRecipe recipe = new ReprocessorRecipe(input, result);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * The recipe's outcome is a soul-type identifier plus an amount, wrapped in
     * SoulExtractionRecipe.Result rather than an item template.
     */
    @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
    public static final class SoulExtractionBuilder {
        private final RecipeOutput provider;
        private final Identifier id;

        private Ingredient input;
        private Identifier soulTypeId;
        /**
         * Boxed so that an amount that was never set stays null and save can reject it. A call to
         * souls(0.0) still counts as set.
         */
        private Double souls;

        public SoulExtractionBuilder input(Object in) {
            this.input = RecipeHelper.ingredient(in);
            return this;
        }

        /**
         * The identifier is stored as given. Nothing here checks that it names an existing soul
         * type.
         */
        public SoulExtractionBuilder soulType(Identifier typeId) {
            this.soulTypeId = typeId;
            return this;
        }

        public SoulExtractionBuilder souls(double souls) {
            this.souls = souls;
            return this;
        }

        public void save() {
            Objects.requireNonNull(input, "input must be set");
            Objects.requireNonNull(soulTypeId, "soulTypeId must be set");
            Objects.requireNonNull(souls, "souls must be set");

            SoulExtractionRecipe.Result result = new SoulExtractionRecipe.Result(soulTypeId, souls);
            SoulExtractionRecipe recipe = new SoulExtractionRecipe(input, result);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Collects one sized input and a weighted list of entity types.
     */
    @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
    public static final class SouliumSpawnerBuilder {
        private final RecipeOutput provider;
        private final Identifier id;

        /**
         * There is only one sized input, so a second input call replaces the first rather than
         * appending.
         */
        private SizedIngredient input;
        private final WeightedList.Builder<EntityType<?>> entityBuilder = WeightedList.builder();

        public SouliumSpawnerBuilder input(Object item, int count) {
            this.input = new SizedIngredient(RecipeHelper.ingredient(item), Math.max(1, count));
            return this;
        }

        public SouliumSpawnerBuilder input(Ingredient ing, int count) {
            this.input = new SizedIngredient(ing, Math.max(1, count));
            return this;
        }

        /**
         * The weight is passed straight to WeightedList.Builder.add. In the sample below, weights
         * 10, 5 and 3 sum to 18, so ZOMBIE holds 10 of 18 shares.
         */
        public SouliumSpawnerBuilder addEntity(EntityType<?> type, int weight) {
            entityBuilder.add(type, weight);
            return this;
        }

        public void save() {
            Objects.requireNonNull(input, "input must be set");
            // The list is built only here, so an empty builder is caught after the input check and
            // before anything is emitted.
            WeightedList<EntityType<?>> entities = entityBuilder.build();
            if (entities.isEmpty()) {
                throw new IllegalStateException("At least one entity required");
            }

            SouliumSpawnerRecipe recipe = new SouliumSpawnerRecipe(input, entities);
            provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
        }
    }

    /**
     * Adds all Mystical Agriculture recipes.
     * @param consumer Recipe output
     * @param registries Registry lookup provider
     */
    private static void addMysticalAgricultureRecipes(RecipeOutput consumer, HolderLookup.Provider registries) {
        // Sample registrations, one per builder. Each chain ends in save, and save throws on a
        // wrong count. A count broken here would stop the method at that recipe, after the earlier
        // ones were already emitted.
        infusion(consumer, MelteRia.id("infusion_netherite"))
                .input(Items.DIAMOND)
                .pedestal(Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT,
                        Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT, Items.IRON_INGOT)
                .output(Items.NETHERITE_INGOT)
                .transferComponents(true)
                .save();

        // Four pedestal items and four essence calls meet both exactly-four rules. The essence
        // counts 4, 4, 8 and 8 become the SizedIngredient sizes.
        awakening(consumer, MelteRia.id("awakening_creative_star"))
                .input(Items.NETHER_STAR)
                .pedestal(Items.DIAMOND_BLOCK, Items.DIAMOND_BLOCK, Items.DIAMOND_BLOCK, Items.DIAMOND_BLOCK)
                .essence(Items.DIAMOND, 4)
                .essence(Items.EMERALD, 4)
                .essence(Items.GOLD_INGOT, 8)
                .essence(Items.IRON_INGOT, 8)
                .output(Items.NETHERITE_INGOT, 4)
                .transferComponents(false)
                .save();

        // Exactly two input calls, with sizes 1 and 4, as the ore infusion save requires.
        oreInfusion(consumer, MelteRia.id("ore_infusion_iron"))
                .input(Items.IRON_ORE, 1)
                .input(Items.COAL, 4)
                .output(Items.IRON_INGOT, 2)
                .save();

        // enchantment resolves SHARPNESS through the registries passed to this method. That call
        // must succeed before save, or save fails its null check.
        enchanter(consumer, registries, MelteRia.id("enchant_sharpness_v"))
                .enchantment(Enchantments.SHARPNESS)
                .input(Items.IRON_INGOT, 2)
                .input(Items.DIAMOND, 4)
                .save();

        reprocessor(consumer, MelteRia.id("reprocess_wheat_seeds"))
                .input(Items.WHEAT_SEEDS)
                .output(Items.WHEAT, 2)
                .save();

        soulExtraction(consumer, MelteRia.id("soul_zombie"))
                .input(Items.ROTTEN_FLESH)
                .soulType(Identifier.fromNamespaceAndPath("mysticalagriculture", "zombie"))
                .souls(5.0)
                .save();
        souliumSpawner(consumer, MelteRia.id("spawner_zombie_variants"))
                .input(Items.ROTTEN_FLESH, 1)
                .addEntity(EntityType.ZOMBIE, 10)
                .addEntity(EntityType.HUSK, 5)
                .addEntity(EntityType.DROWNED, 3)
                .save();
    }

    // Builder factory methods

    public static InfusionBuilder infusion(RecipeOutput provider, Identifier id) {
        // The builder constructors are private, so these factories are the only way to obtain
        // builders.
        return new InfusionBuilder(provider, id);
    }

    public static AwakeningBuilder awakening(RecipeOutput provider, Identifier id) {
        return new AwakeningBuilder(provider, id);
    }

    public static OreInfusionBuilder oreInfusion(RecipeOutput provider, Identifier id) {
        return new OreInfusionBuilder(provider, id);
    }

    public static EnchanterBuilder enchanter(RecipeOutput provider, HolderLookup.Provider registries, Identifier id) {
        // The registries argument is stored for EnchanterBuilder.enchantment, which resolves keys
        // as soon as it is called.
        return new EnchanterBuilder(provider, registries, id);
    }

    public static ReprocessorBuilder reprocessor(RecipeOutput provider, Identifier id) {
        return new ReprocessorBuilder(provider, id);
    }

    public static SoulExtractionBuilder soulExtraction(RecipeOutput provider, Identifier id) {
        return new SoulExtractionBuilder(provider, id);
    }

    public static SouliumSpawnerBuilder souliumSpawner(RecipeOutput provider, Identifier id) {
        return new SouliumSpawnerBuilder(provider, id);
    }
}
