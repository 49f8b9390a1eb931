/*
 * Provides fluent builders that assemble Theurgy recipe objects and hand them to a RecipeOutput
 * under a recipe registry key. Each static factory only binds an output and an id to a new
 * builder. Setter methods store converted ingredients, results, amounts and durations and return
 * the builder for chaining, and a later call to a single-value setter replaces the earlier value.
 * save() checks the fields it requires, constructs the recipe, wraps the output once per collected
 * condition and accepts the recipe under the key from recipeKey. Item inputs and outputs go
 * through RecipeHelper.ingredient and RecipeHelper.result, so which Object types a builder accepts
 * depends on those helpers.
 */
package com.melteria.utils.recipe;

import com.klikli_dev.theurgy.content.recipe.AccumulationRecipe;
import com.klikli_dev.theurgy.content.recipe.CalcinationRecipe;
import com.klikli_dev.theurgy.content.recipe.CatalysationRecipe;
import com.klikli_dev.theurgy.content.recipe.DigestionRecipe;
import com.klikli_dev.theurgy.content.recipe.DistillationRecipe;
import com.klikli_dev.theurgy.content.recipe.FermentationRecipe;
import com.klikli_dev.theurgy.content.recipe.IncubationRecipe;
import com.klikli_dev.theurgy.content.recipe.LiquefactionRecipe;
import com.klikli_dev.theurgy.content.recipe.ReformationRecipe;
import com.klikli_dev.theurgy.content.recipe.result.RecipeResult;
import com.melteria.MelteRia;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStackTemplate;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/**
 * Recipe helpers for Theurgy mod recipes, built on the base RecipeHelper, for the Theurgy-specific
 * recipe types: Calcination, Distillation, Liquefaction, Incubation, Accumulation, Catalysation,
 * Fermentation, Digestion, Reformation.
 *
 * @see RecipeHelper for general recipe creation helpers
 */
public final class TheurgyRecipeHelper
{
    /**
     * The class is never instantiated and serves only as a holder for the static factories and
     * nested builders.
     */
    private TheurgyRecipeHelper()
    {
    }

    // ==================== FLUENT BUILDERS ====================

    /**
     * Starts building a Calcination recipe (item). Sized input ingredient + time → output.
     *
     * @param output The recipe output
     * @param id     Recipe ID
     * @return CalcinationBuilder for fluent configuration
     */
    public static CalcinationBuilder calcination(RecipeOutput output, Identifier id)
    {
        // Nothing is validated or written here. The recipe reaches the output only when save() is
        // called on the returned builder.
        return new CalcinationBuilder(output, id);
    }

    /**
     * Starts building a Distillation recipe (item). Sized ingredient + time → result.
     *
     * @param output The recipe output
     * @param id     Recipe ID
     * @return DistillationBuilder for fluent configuration
     */
    public static DistillationBuilder distillation(RecipeOutput output, Identifier id)
    {
        // Has the same shape as calcination (a sized item input, an item result and a duration),
        // but save() constructs a DistillationRecipe instead.
        return new DistillationBuilder(output, id);
    }

    /**
     * Starts building a Liquefaction recipe. Ingredient + fluid solvent + time → output.
     *
     * @param output The recipe output
     * @param id     Recipe ID
     * @return LiquefactionBuilder for fluent configuration
     */
    public static LiquefactionBuilder liquefaction(RecipeOutput output, Identifier id)
    {
        // The solvent is a fluid measured by amount, and the item ingredient carries no count,
        // unlike the two builders above.
        return new LiquefactionBuilder(output, id);
    }

    /**
     * Starts building an Incubation recipe. Sulfur/salt/mercury ingredients + time → result.
     *
     * @param output The recipe output
     * @param id     Recipe ID
     * @return IncubationBuilder for fluent configuration
     */
    public static IncubationBuilder incubation(RecipeOutput output, Identifier id)
    {
        // All three item ingredients and a result are required by save(); only the duration has a
        // default.
        return new IncubationBuilder(output, id);
    }

    /**
     * Starts building an Accumulation recipe (fluid). Evaporant + solute → result fluid.
     *
     * @param output The recipe output
     * @param id     Recipe ID
     * @return AccumulationBuilder for fluent configuration
     */
    public static AccumulationBuilder accumulation(RecipeOutput output, Identifier id)
    {
        // Produces a fluid result rather than an item, built from an evaporant fluid and a solute
        // item.
        return new AccumulationBuilder(output, id);
    }

    /**
     * Starts building a Catalysation recipe. Ingredient → total flux, delivered at a flux-per-tick rate.
     *
     * @param output The recipe output
     * @param id     Recipe ID
     * @return CatalysationBuilder for fluent configuration
     */
    public static CatalysationBuilder catalysation(RecipeOutput output, Identifier id)
    {
        // This builder has no result field. It carries only an ingredient and two flux integers.
        return new CatalysationBuilder(output, id);
    }

    /**
     * Starts building a Fermentation recipe (item). Fluid + ingredients + time → result.
     *
     * @param output The recipe output
     * @param id     Recipe ID
     * @return FermentationBuilder for fluent configuration
     */
    public static FermentationBuilder fermentation(RecipeOutput output, Identifier id)
    {
        // Ingredients accumulate in a list instead of being replaced, so repeated calls add more
        // inputs.
        return new FermentationBuilder(output, id);
    }

    /**
     * Starts building a Digestion recipe (item). Fluid + sized ingredients + time → result.
     *
     * @param output The recipe output
     * @param id     Recipe ID
     * @return DigestionBuilder for fluent configuration
     */
    public static DigestionBuilder digestion(RecipeOutput output, Identifier id)
    {
        // Each digestion ingredient carries its own count, unlike fermentation where ingredients
        // are unsized.
        return new DigestionBuilder(output, id);
    }

    /**
     * Starts building a Reformation recipe. Sources + target + mercury flux + time → result.
     *
     * @param output The recipe output
     * @param id     Recipe ID
     * @return ReformationBuilder for fluent configuration
     */
    public static ReformationBuilder reformation(RecipeOutput output, Identifier id)
    {
        // Combines a list of sized sources with a single unsized target ingredient.
        return new ReformationBuilder(output, id);
    }

    // ==================== BUILDER CLASSES ====================

    public static class CalcinationBuilder
    {
        /**
         * The base output that save() wraps with conditions. It is never reassigned, so every save
         * starts from the unwrapped output.
         */
        private final RecipeOutput output;
        /**
         * Used both to build the registry key and in every exception message thrown by save().
         */
        private final Identifier id;
        /**
         * Stays null until input() is called, and save() rejects null with a NullPointerException
         * that names the id.
         */
        private Ingredient ingredient;
        /**
         * Paired with the ingredient into a SizedIngredient at save time. Every input call resets
         * it, so input(x) after input(y, 3) leaves the count at 1.
         */
        private int ingredientCount = 1;
        /**
         * Required. It holds the item template produced by RecipeHelper.result.
         */
        private ItemStackTemplate result;
        /**
         * Default duration when time() is never called. It is passed to the recipe unchanged, with
         * no range check here.
         */
        private int time = 100;
        /**
         * Conditions are kept in the order they were added, and duplicates are not removed.
         */
        private final List<ICondition> conditions = new ArrayList<>();

        /**
         * Private, so builders can only be obtained through the static factories.
         */
        private CalcinationBuilder(RecipeOutput output, Identifier id)
        {
            this.output = output;
            this.id = id;
        }

        public CalcinationBuilder input(Object input)
        {
            // Delegates with a count of 1, so input(Items.RAW_IRON) becomes a SizedIngredient of
            // one raw iron when saved.
            return this.input(input, 1);
        }

        public CalcinationBuilder input(Object input, int count)
        {
            // Replaces any earlier ingredient, because this builder holds exactly one input.
            this.ingredient = RecipeHelper.ingredient(input);
            this.ingredientCount = count;
            return this;
        }

        public CalcinationBuilder output(Object output)
        {
            return this.output(output, 1);
        }

        public CalcinationBuilder output(Object output, int count)
        {
            // The count goes into the result template. For example, output(Items.IRON_INGOT, 2)
            // stores a template for two ingots.
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        public CalcinationBuilder time(int time)
        {
            // Stored as given, so a zero or negative value reaches the recipe unchecked.
            this.time = time;
            return this;
        }

        public CalcinationBuilder condition(ICondition condition)
        {
            // Every call appends, so conditions added twice are applied twice.
            this.conditions.add(condition);
            return this;
        }

        public void save()
        {
            // Required fields are checked before anything is built, so a missing piece fails with
            // a message naming the recipe id and nothing reaches the output.
            Objects.requireNonNull(ingredient, "Input ingredient must be set for " + id);
            Objects.requireNonNull(result, "Result must be set for " + id);

            // Sizing is deferred until save, so the final ingredient and count pair is used
            // regardless of call order.
            SizedIngredient sized = new SizedIngredient(ingredient, ingredientCount);
            var recipe = new CalcinationRecipe(sized, result, time);

            // A local variable is used so that wrapping never alters the field, and a second
            // save() starts again from the unwrapped output.
            RecipeOutput out = output;
            // Each withConditions call returns an output wrapping the previous one, so all
            // conditions stack. With an empty list, the base output is used directly.
            for (ICondition cond : conditions)
                out = out.withConditions(cond);
            // recipeKey places the recipe in the recipe registry under id. The null fills the
            // advancement argument, so no advancement is attached.
            out.accept(recipeKey(id), recipe, null);
        }
    }

    public static class DistillationBuilder
    {
        private final RecipeOutput output;
        private final Identifier id;
        /**
         * Holds a single input, and it is replaced on each input call, as in CalcinationBuilder.
         */
        private Ingredient ingredient;
        private int ingredientCount = 1;
        private ItemStackTemplate result;
        /**
         * Shares the default duration of 100 with calcination.
         */
        private int time = 100;
        private final List<ICondition> conditions = new ArrayList<>();

        private DistillationBuilder(RecipeOutput output, Identifier id)
        {
            this.output = output;
            this.id = id;
        }

        public DistillationBuilder input(Object input)
        {
            // A count of 1 is the default, so callers only pass a count when more than one item is
            // consumed.
            return this.input(input, 1);
        }

        public DistillationBuilder input(Object input, int count)
        {
            // The conversion happens immediately, so any failure inside RecipeHelper.ingredient
            // surfaces at this call rather than at save.
            this.ingredient = RecipeHelper.ingredient(input);
            this.ingredientCount = count;
            return this;
        }

        public DistillationBuilder output(Object output)
        {
            return this.output(output, 1);
        }

        public DistillationBuilder output(Object output, int count)
        {
            // The count is folded into the template here, so later changes to other fields do not
            // affect it.
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        public DistillationBuilder time(int time)
        {
            this.time = time;
            return this;
        }

        public DistillationBuilder condition(ICondition condition)
        {
            this.conditions.add(condition);
            return this;
        }

        public void save()
        {
            // Both checks run in order, so a builder missing both fields reports only the
            // ingredient.
            Objects.requireNonNull(ingredient, "Input ingredient must be set for " + id);
            Objects.requireNonNull(result, "Result must be set for " + id);

            SizedIngredient sized = new SizedIngredient(ingredient, ingredientCount);
            // DistillationRecipe takes the same (sized ingredient, result, time) arguments as
            // CalcinationRecipe.
            var recipe = new DistillationRecipe(sized, result, time);

            RecipeOutput out = output;
            for (ICondition cond : conditions)
                out = out.withConditions(cond);
            // The recipe is handed to the condition-wrapped output in the same way as in every
            // other builder.
            out.accept(recipeKey(id), recipe, null);
        }
    }

    public static class LiquefactionBuilder
    {
        private final RecipeOutput output;
        private final Identifier id;
        /**
         * A plain Ingredient with no count, unlike the sized inputs of calcination and
         * distillation.
         */
        private Ingredient ingredient;
        /**
         * Can only be set through solvent(fluid, amount), which is the sole way to supply the
         * fluid and its amount.
         */
        private SizedFluidIngredient solvent;
        private ItemStackTemplate result;
        private int time = 100;
        private final List<ICondition> conditions = new ArrayList<>();

        private LiquefactionBuilder(RecipeOutput output, Identifier id)
        {
            this.output = output;
            this.id = id;
        }

        public LiquefactionBuilder ingredient(Object input)
        {
            // Replaces any earlier ingredient, because only one item input exists.
            this.ingredient = RecipeHelper.ingredient(input);
            return this;
        }

        public LiquefactionBuilder solvent(Fluid fluid, int amount)
        {
            // Builds a fluid ingredient for one fluid with the given amount. For example,
            // solvent(Fluids.WATER, 100) asks for 100 units of water.
            this.solvent = SizedFluidIngredient.of(fluid, amount);
            return this;
        }

        public LiquefactionBuilder output(Object output)
        {
            // Defaults the result count to 1.
            return this.output(output, 1);
        }

        public LiquefactionBuilder output(Object output, int count)
        {
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        public LiquefactionBuilder time(int time)
        {
            this.time = time;
            return this;
        }

        public LiquefactionBuilder condition(ICondition condition)
        {
            this.conditions.add(condition);
            return this;
        }

        public void save()
        {
            // Ingredient, solvent and result are checked in that order, and the first missing one
            // is reported.
            Objects.requireNonNull(ingredient, "Ingredient must be set for " + id);
            Objects.requireNonNull(solvent, "Solvent must be set for " + id);
            Objects.requireNonNull(result, "Result must be set for " + id);

            // The constructor order is ingredient, solvent, result, time, which matches the
            // builder's fields.
            var recipe = new LiquefactionRecipe(ingredient, solvent, result, time);

            RecipeOutput out = output;
            for (ICondition cond : conditions)
                out = out.withConditions(cond);
            out.accept(recipeKey(id), recipe, null);
        }
    }

    public static class IncubationBuilder
    {
        private final RecipeOutput output;
        private final Identifier id;
        /**
         * Each of mercury, salt and sulfur is a separate required Ingredient with no count.
         */
        private Ingredient mercury;
        private Ingredient salt;
        private Ingredient sulfur;
        /**
         * Can hold either an item template or a tag with a count. Whichever of result or resultTag
         * is called last wins.
         */
        private RecipeResult result;
        private int time = 100;
        private final List<ICondition> conditions = new ArrayList<>();

        private IncubationBuilder(RecipeOutput output, Identifier id)
        {
            this.output = output;
            this.id = id;
        }

        public IncubationBuilder mercury(Object input)
        {
            this.mercury = RecipeHelper.ingredient(input);
            return this;
        }

        public IncubationBuilder salt(Object input)
        {
            this.salt = RecipeHelper.ingredient(input);
            return this;
        }

        public IncubationBuilder sulfur(Object input)
        {
            this.sulfur = RecipeHelper.ingredient(input);
            return this;
        }

        public IncubationBuilder result(Object output)
        {
            // Uses the single-argument RecipeHelper.result, so this setter has no count parameter,
            // unlike the output methods of the other builders.
            this.result = RecipeResult.of(RecipeHelper.result(output));
            return this;
        }

        public IncubationBuilder resultTag(TagKey<?> tag, int count)
        {
            // A tag-based result with an explicit count. For example, resultTag(tag, 4) asks for
            // four of whatever the tag matches.
            this.result = RecipeResult.of(tag, count);
            return this;
        }

        public IncubationBuilder time(int time)
        {
            this.time = time;
            return this;
        }

        public IncubationBuilder condition(ICondition condition)
        {
            this.conditions.add(condition);
            return this;
        }

        public void save()
        {
            // All four checks run before construction, so an incubation recipe never leaves with a
            // missing part.
            Objects.requireNonNull(mercury, "Mercury ingredient must be set for " + id);
            Objects.requireNonNull(salt, "Salt ingredient must be set for " + id);
            Objects.requireNonNull(sulfur, "Sulfur ingredient must be set for " + id);
            Objects.requireNonNull(result, "Result must be set for " + id);

            // The three ingredients have the same type, so swapping mercury, salt and sulfur in
            // this call would compile but exchange their roles.
            var recipe = new IncubationRecipe(mercury, salt, sulfur, result, time);

            RecipeOutput out = output;
            for (ICondition cond : conditions)
                out = out.withConditions(cond);
            out.accept(recipeKey(id), recipe, null);
        }
    }

    public static class AccumulationBuilder
    {
        private final RecipeOutput output;
        private final Identifier id;
        /**
         * Set only through evaporant(fluid, amount), which pairs a single fluid with an amount.
         */
        private SizedFluidIngredient evaporant;
        /**
         * An unsized item ingredient that is dissolved into the evaporant.
         */
        private Ingredient solute;
        /**
         * The produced fluid and its amount, stored as a template.
         */
        private FluidStackTemplate resultFluid;
        private int time = 100;
        private final List<ICondition> conditions = new ArrayList<>();

        private AccumulationBuilder(RecipeOutput output, Identifier id)
        {
            this.output = output;
            this.id = id;
        }

        public AccumulationBuilder evaporant(Fluid fluid, int amount)
        {
            this.evaporant = SizedFluidIngredient.of(fluid, amount);
            return this;
        }

        public AccumulationBuilder solute(Object input)
        {
            this.solute = RecipeHelper.ingredient(input);
            return this;
        }

        public AccumulationBuilder resultFluid(Fluid fluid)
        {
            // Defaults the amount to 1, so resultFluid(Fluids.LAVA) yields an amount of 1, not a
            // larger quantity.
            return this.resultFluid(fluid, 1);
        }

        public AccumulationBuilder resultFluid(Fluid fluid, int amount)
        {
            // Replaces any earlier result fluid.
            this.resultFluid = new FluidStackTemplate(fluid, amount);
            return this;
        }

        public AccumulationBuilder time(int time)
        {
            this.time = time;
            return this;
        }

        public AccumulationBuilder condition(ICondition condition)
        {
            this.conditions.add(condition);
            return this;
        }

        public void save()
        {
            // Only the result fluid is checked here. The evaporant and solute are passed to the
            // constructor as they were set.
            Objects.requireNonNull(resultFluid, "Result fluid must be set for " + id);

            // The constructor order is evaporant, solute, result fluid, time.
            var recipe = new AccumulationRecipe(evaporant, solute, resultFluid, time);

            RecipeOutput out = output;
            for (ICondition cond : conditions)
                out = out.withConditions(cond);
            out.accept(recipeKey(id), recipe, null);
        }
    }

    public static class CatalysationBuilder
    {
        private final RecipeOutput output;
        private final Identifier id;
        private Ingredient ingredient;
        /**
         * Default total flux, used when totalFlux() is never called.
         */
        private int totalFlux = 100;
        /**
         * Default rate per tick, used when fluxPerTick() is never called.
         */
        private int fluxPerTick = 20;
        private final List<ICondition> conditions = new ArrayList<>();

        private CatalysationBuilder(RecipeOutput output, Identifier id)
        {
            this.output = output;
            this.id = id;
        }

        public CatalysationBuilder ingredient(Object input)
        {
            this.ingredient = RecipeHelper.ingredient(input);
            return this;
        }

        public CatalysationBuilder totalFlux(int total)
        {
            // Stored without checks, so zero or negative totals pass through to the recipe.
            this.totalFlux = total;
            return this;
        }

        public CatalysationBuilder fluxPerTick(int perTick)
        {
            // Also unchecked, so the relation between the rate and the total is left to
            // CatalysationRecipe.
            this.fluxPerTick = perTick;
            return this;
        }

        public CatalysationBuilder condition(ICondition condition)
        {
            this.conditions.add(condition);
            return this;
        }

        public void save()
        {
            // The ingredient is the only required field; both flux values have defaults.
            Objects.requireNonNull(ingredient, "Ingredient must be set for " + id);

            // Both flux arguments are ints, so swapping totalFlux and fluxPerTick here would
            // compile silently.
            var recipe = new CatalysationRecipe(ingredient, totalFlux, fluxPerTick);

            RecipeOutput out = output;
            for (ICondition cond : conditions)
                out = out.withConditions(cond);
            out.accept(recipeKey(id), recipe, null);
        }
    }

    public static class FermentationBuilder
    {
        private final RecipeOutput output;
        private final Identifier id;
        private SizedFluidIngredient fluid;
        /**
         * A list rather than a single field, so inputs accumulate in call order.
         */
        private final List<Ingredient> ingredients = new ArrayList<>();
        private ItemStackTemplate result;
        /**
         * Fermentation and digestion default to 200, double the other builders' 100.
         */
        private int time = 200;
        private final List<ICondition> conditions = new ArrayList<>();

        private FermentationBuilder(RecipeOutput output, Identifier id)
        {
            this.output = output;
            this.id = id;
        }

        public FermentationBuilder fluid(Fluid fluid, int amount)
        {
            // Replaces any earlier fluid, because only one fluid input exists.
            this.fluid = SizedFluidIngredient.of(fluid, amount);
            return this;
        }

        public FermentationBuilder ingredient(Object input)
        {
            // Each call appends, so ingredient(Items.WHEAT) twice yields two separate wheat
            // entries.
            this.ingredients.add(RecipeHelper.ingredient(input));
            return this;
        }

        public FermentationBuilder ingredients(Object... inputs)
        {
            // Loops through ingredient() for each argument, so calling it with no arguments adds
            // nothing.
            for (Object o : inputs) this.ingredient(o);
            return this;
        }

        public FermentationBuilder output(Object output)
        {
            return this.output(output, 1);
        }

        public FermentationBuilder output(Object output, int count)
        {
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        public FermentationBuilder time(int time)
        {
            this.time = time;
            return this;
        }

        public FermentationBuilder condition(ICondition condition)
        {
            this.conditions.add(condition);
            return this;
        }

        public void save()
        {
            Objects.requireNonNull(fluid, "Fluid must be set for " + id);
            Objects.requireNonNull(result, "Result must be set for " + id);
            // The empty-list check follows the null checks and throws IllegalStateException
            // instead of NullPointerException.
            if (ingredients.isEmpty())
                throw new IllegalStateException("At least one ingredient required for " + id);

            // The constructor order is fluid, ingredient list, result, time.
            var recipe = new FermentationRecipe(fluid, ingredients, result, time);

            RecipeOutput out = output;
            for (ICondition cond : conditions)
                out = out.withConditions(cond);
            out.accept(recipeKey(id), recipe, null);
        }
    }

    public static class DigestionBuilder
    {
        private final RecipeOutput output;
        private final Identifier id;
        private SizedFluidIngredient fluid;
        /**
         * Each entry pairs an ingredient with its own count, in the order added.
         */
        private final List<SizedIngredient> sizedIngredients = new ArrayList<>();
        private ItemStackTemplate result;
        private int time = 200;
        private final List<ICondition> conditions = new ArrayList<>();

        private DigestionBuilder(RecipeOutput output, Identifier id)
        {
            this.output = output;
            this.id = id;
        }

        public DigestionBuilder fluid(Fluid fluid, int amount)
        {
            this.fluid = SizedFluidIngredient.of(fluid, amount);
            return this;
        }

        /**
         * There is no count-less overload, so every digestion input states its count explicitly.
         */
        public DigestionBuilder ingredient(Object input, int count)
        {
            // Wraps the converted ingredient and count immediately. For example,
            // ingredient(Items.WHEAT_SEEDS, 2) stores two seeds.
            this.sizedIngredients.add(new SizedIngredient(RecipeHelper.ingredient(input), count));
            return this;
        }

        public DigestionBuilder output(Object output)
        {
            return this.output(output, 1);
        }

        public DigestionBuilder output(Object output, int count)
        {
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        public DigestionBuilder time(int time)
        {
            this.time = time;
            return this;
        }

        public DigestionBuilder condition(ICondition condition)
        {
            this.conditions.add(condition);
            return this;
        }

        public void save()
        {
            Objects.requireNonNull(fluid, "Fluid must be set for " + id);
            Objects.requireNonNull(result, "Result must be set for " + id);
            // At least one sized ingredient is required, checked after the fluid and the result.
            if (sizedIngredients.isEmpty())
                throw new IllegalStateException("At least one sized ingredient required for " + id);

            // The constructor order is fluid, sized ingredient list, result, time.
            var recipe = new DigestionRecipe(fluid, sizedIngredients, result, time);

            RecipeOutput out = output;
            for (ICondition cond : conditions)
                out = out.withConditions(cond);
            out.accept(recipeKey(id), recipe, null);
        }
    }

    public static class ReformationBuilder
    {
        private final RecipeOutput output;
        private final Identifier id;
        /**
         * Sources accumulate in call order, and each one carries its own count.
         */
        private final List<SizedIngredient> sources = new ArrayList<>();
        /**
         * A single unsized ingredient that is replaced on each target call.
         */
        private Ingredient target;
        private ItemStackTemplate result;
        /**
         * Default flux when mercuryFlux() is never called.
         */
        private int mercuryFlux = 1000;
        private int time = 100;
        private final List<ICondition> conditions = new ArrayList<>();

        private ReformationBuilder(RecipeOutput output, Identifier id)
        {
            this.output = output;
            this.id = id;
        }

        public ReformationBuilder source(Object input, int count)
        {
            // Appends a SizedIngredient. For example, source(Items.NETHER_BRICK, 4) adds an entry
            // for four bricks.
            this.sources.add(new SizedIngredient(RecipeHelper.ingredient(input), count));
            return this;
        }

        public ReformationBuilder target(Object input)
        {
            // Replaces any earlier target.
            this.target = RecipeHelper.ingredient(input);
            return this;
        }

        public ReformationBuilder output(Object output)
        {
            return this.output(output, 1);
        }

        public ReformationBuilder output(Object output, int count)
        {
            this.result = RecipeHelper.result(output, count);
            return this;
        }

        public ReformationBuilder mercuryFlux(int flux)
        {
            // Stored without checks, like the other numeric settings.
            this.mercuryFlux = flux;
            return this;
        }

        public ReformationBuilder time(int time)
        {
            this.time = time;
            return this;
        }

        public ReformationBuilder condition(ICondition condition)
        {
            this.conditions.add(condition);
            return this;
        }

        public void save()
        {
            // The target and the result must be set, and the sources list must be non-empty. The
            // empty-list case throws IllegalStateException.
            Objects.requireNonNull(target, "Target ingredient must be set for " + id);
            Objects.requireNonNull(result, "Result must be set for " + id);
            if (sources.isEmpty())
                throw new IllegalStateException("At least one source required for " + id);

            // mercuryFlux and time are adjacent ints, so swapping them in this call would compile
            // silently.
            var recipe = new ReformationRecipe(sources, target, result, mercuryFlux, time);

            RecipeOutput out = output;
            for (ICondition cond : conditions)
                out = out.withConditions(cond);
            out.accept(recipeKey(id), recipe, null);
        }
    }

    // ==================== HELPERS ====================

    private static ResourceKey<Recipe<?>> recipeKey(Identifier id)
    {
        // Combines the recipe registry key with the id. Every save method uses it, so all recipes
        // land in the same registry.
        return ResourceKey.create(Registries.RECIPE, id);
    }

    // ==================== EXAMPLES ====================

    public static void buildRecipes(RecipeOutput consumer)
    {
        // Calcination
        calcination(consumer, MelteRia.id("iron_ingot_from_raw"))
                .input(Items.RAW_IRON)
                .output(Items.IRON_INGOT, 2)
                .time(200)
                .save();

        // Distillation
        distillation(consumer, MelteRia.id("iron_ingot_from_raw_2"))
                .input(Items.RAW_IRON)
                .output(Items.IRON_INGOT, 2)
                .time(200)
                .save();

        // Liquefaction
        liquefaction(consumer, MelteRia.id("sulfur_from_iron_ore"))
                .ingredient(Items.IRON_ORE)
                .solvent(Fluids.WATER, 100)
                .output(Items.SUGAR)
                .save();

        // Incubation
        incubation(consumer, MelteRia.id("diamond_from_base"))
                .mercury(Items.MELON_SLICE)
                .salt(Items.SAND)
                .sulfur(Items.SUGAR)
                .result(Items.DIAMOND)
                .time(300)
                .save();

        // Accumulation
        accumulation(consumer, MelteRia.id("salt_water"))
                .evaporant(Fluids.WATER, 500)
                .solute(Items.SAND)
                .resultFluid(Fluids.LAVA, 100)
                .save();

        // Catalysation
        catalysation(consumer, MelteRia.id("flux_from_coal"))
                .ingredient(Items.COAL)
                .totalFlux(200)
                .fluxPerTick(10)
                .save();

        // Fermentation
        fermentation(consumer, MelteRia.id("dough_from_wheat"))
                .fluid(Fluids.WATER, 100)
                .ingredient(Items.WHEAT)
                .ingredient(Items.WHEAT)
                .output(Items.BREAD)
                .time(400)
                .save();

        // Digestion
        digestion(consumer, MelteRia.id("bone_meal_from_plants"))
                .fluid(Fluids.WATER, 50)
                .ingredient(Items.WHEAT_SEEDS, 2)
                .ingredient(Items.POTATO, 1)
                .output(Items.BONE_MEAL, 3)
                .save();

        // Reformation
        reformation(consumer, MelteRia.id("nether_star"))
                .source(Items.NETHER_BRICK, 4)
                .target(Items.NETHER_BRICK)
                .output(Items.NETHER_STAR)
                .mercuryFlux(5000)
                .time(600)
                .save();
    }
}
