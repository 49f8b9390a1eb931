/*
 * Assembles EnderIO machine recipes for data generation: each static factory returns a fresh
 * builder holding the target RecipeOutput and the recipe identifier. Setter calls fill that
 * builder's fields or lists, and `save()` must come last. `save()` checks the required fields,
 * fills a few defaults, constructs the matching EnderIO recipe record and passes it to the output
 * under a key in the recipe registry. All state lives in the individual builder instance; the
 * outer class holds none. Item and ingredient arguments typed as Object are converted through
 * RecipeHelper.
 */
package com.melteria.utils.recipe;

import com.enderio.enderio.content.enchanter.EnchanterRecipe;
import com.enderio.enderio.content.fire_crafting.FireCraftingRecipe;
import com.enderio.enderio.content.machines.alloy.AlloySmeltingRecipe;
import com.enderio.enderio.content.machines.obelisks.weather.WeatherChangeRecipe;
import com.enderio.enderio.content.machines.painting.PaintingRecipe;
import com.enderio.enderio.content.machines.sag_mill.SagMillingRecipe;
import com.enderio.enderio.content.machines.slicer.SlicingRecipe;
import com.enderio.enderio.content.machines.soul_binder.SoulBindingRecipe;
import com.enderio.enderio.content.machines.vat.FermentingRecipe;
import com.enderio.enderio.content.storage.fluid_tank.TankRecipe;
import com.melteria.MelteRia;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;
import lombok.experimental.UtilityClass;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStackTemplate;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/**
 * Recipe helper for EnderIO recipe types. All recipes use fluent builders that check their
 * required fields when saved.
 *
 * <p>Usage:
 *
 * <pre>{@code
 * EnderIORecipeHelper.alloySmelting(provider, MelteRia.id("gold"))
 *     .input(Items.IRON_INGOT, 1)
 *     .input(Items.IRON_INGOT, 1)
 *     .input(Items.REDSTONE, 1)
 *     .output(Items.GOLD_INGOT)
 *     .energy(2000)
 *     .experience(0.5f)
 *     .isSmelting(false)
 *     .save();
 *
 * EnderIORecipeHelper.sagMilling(provider, MelteRia.id("iron"))
 *     .input(Items.IRON_ORE)
 *     .output(Items.IRON_INGOT, 2, 1.0f, false)
 *     .output(Items.REDSTONE , 1, 0.2f, false)
 *     .energy(1200)
 *     .bonusType(SagMillingRecipe.BonusType.MULTIPLY_OUTPUT)
 *     .save();
 * }</pre>
 */
@UtilityClass
public class EnderIORecipeHelper {

  // region Type Builders

  /** Creates an alloy smelting recipe builder. Requires: inputs, output, energy, experience */
  public AlloySmeltingBuilder alloySmelting(RecipeOutput provider, Identifier id) {
    // Every builder constructor is private, so these factories are the only way to get a builder;
    // the provider and id passed here are kept as final fields and used only inside save.
    return new AlloySmeltingBuilder(provider, id);
  }
  /** Creates a sag milling recipe builder. Requires: input, outputs, energy */
  public SagMillingBuilder sagMilling(RecipeOutput provider, Identifier id) {
    return new SagMillingBuilder(provider, id);
  }

  /** Creates a slicing recipe builder. Requires: exactly 6 inputs, output, energy */
  public SlicingBuilder slicing(RecipeOutput provider, Identifier id) {
    return new SlicingBuilder(provider, id);
  }

  /** Creates a tank recipe builder. Requires: input, output, fluid, mode */
  public TankBuilder tank(RecipeOutput provider, Identifier id) {
    return new TankBuilder(provider, id);
  }

  /** Creates an enchanter recipe builder. Requires: enchantment, costMultiplier, input */
  public EnchanterBuilder enchanter(
      RecipeOutput provider, HolderLookup.Provider registries, Identifier id) {
    // The enchanter factory alone takes a registry lookup, because its builder resolves
    // enchantment keys to holders as soon as they are set, not at save time.
    return new EnchanterBuilder(provider, registries, id);
  }

  /** Creates a soul binding recipe builder. Requires: output, input, energy, experience */
  public SoulBindingBuilder soulBinding(RecipeOutput provider, Identifier id) {
    return new SoulBindingBuilder(provider, id);
  }

  /** Creates a fermenting recipe builder. Requires: inputFluid, reagents, outputFluid, ticks */
  public FermentingBuilder fermenting(RecipeOutput provider, Identifier id) {
    return new FermentingBuilder(provider, id);
  }

  /** Creates a painting recipe builder. Requires: input, output */
  public PaintingBuilder painting(RecipeOutput provider, Identifier id) {
    return new PaintingBuilder(provider, id);
  }

  /** Creates a weather change recipe builder. Requires: fluid, mode */
  public WeatherChangeBuilder weatherChange(RecipeOutput provider, Identifier id) {
    return new WeatherChangeBuilder(provider, id);
  }

  /** Creates a fire crafting recipe builder. Requires: results, bases or base tags, dimensions */
  public FireCraftingBuilder fireCrafting(RecipeOutput provider, Identifier id) {
    return new FireCraftingBuilder(provider, id);
  }

  // endregion

  /** Sample recipes exercising each builder. */
  private void addEnderIORecipes(RecipeOutput consumer, HolderLookup.Provider registries) {
    // Three separate input calls give three SizedIngredient entries of count 1 each, in call
    // order, rather than one entry of count 2 for the iron.
    alloySmelting(consumer, MelteRia.id("alloy_gold"))
        .input(Items.IRON_INGOT, 1)
        .input(Items.IRON_INGOT, 1)
        .input(Items.REDSTONE, 1)
        .output(Items.GOLD_INGOT)
        .energy(2000)
        .experience(0.5F)
        .isSmelting(false)
        .save();
    // A single input is enough for alloy smelting, since save only rejects an empty input list.
    alloySmelting(consumer, MelteRia.id("smelt_chicken"))
        .input(Items.CHICKEN, 1)
        .output(Items.COOKED_CHICKEN)
        .energy(1000)
        .experience(0.35F)
        .isSmelting(true)
        .save();
    // Two outputs with chances 1.0 and 0.2; the explicit bonusType here equals the value save
    // would fill in anyway.
    sagMilling(consumer, MelteRia.id("sag_iron"))
        .input(Items.IRON_ORE)
        .output(Items.IRON_INGOT, 2, 1.0F, false)
        .output(Items.REDSTONE, 1, 0.2F, false)
        .energy(1200)
        .bonusType(SagMillingRecipe.BonusType.MULTIPLY_OUTPUT)
        .save();
    // Four items plus two no-argument Ingredient.of() values make the six arguments that
    // inputs(...) demands; passing five would throw IllegalArgumentException before save.
    slicing(consumer, MelteRia.id("slice_diamond_block"))
        .inputs(
            Items.DIAMOND,
            Items.DIAMOND,
            Items.IRON_INGOT,
            Items.IRON_INGOT,
            Ingredient.of(),
            Ingredient.of())
        .output(Items.DIAMOND_BLOCK)
        .energy(2000)
        .save();
    // The fill and empty recipes use the same 1000-unit water amount with input and output
    // swapped.
    tank(consumer, MelteRia.id("tank_fill_water"))
        .input(Items.BUCKET)
        .output(Items.WATER_BUCKET)
        .fluid(Fluids.WATER, 1000)
        .mode(TankRecipe.Mode.FILL)
        .save();
    tank(consumer, MelteRia.id("tank_empty_water"))
        .input(Items.WATER_BUCKET)
        .output(Items.BUCKET)
        .fluid(Fluids.WATER, 1000)
        .mode(TankRecipe.Mode.EMPTY)
        .save();
    // The enchantment call looks the key up in the given registries and throws there if it is
    // absent, so these samples need a lookup that contains the vanilla enchantments.
    enchanter(consumer, registries, MelteRia.id("enchant_sharpness"))
        .enchantment(Enchantments.SHARPNESS)
        .costMultiplier(1)
        .input(Items.IRON_INGOT, 1)
        .save();
    enchanter(consumer, registries, MelteRia.id("enchant_efficiency"))
        .enchantment(Enchantments.EFFICIENCY)
        .costMultiplier(2)
        .input(Items.LAPIS_LAZULI, 1)
        .save();
    // The count 16 is kept as given; only counts below 1 are raised to 1.
    enchanter(consumer, registries, MelteRia.id("enchant_infinity"))
        .enchantment(Enchantments.INFINITY)
        .costMultiplier(1)
        .input(Items.ARROW, 16)
        .save();
    enchanter(consumer, registries, MelteRia.id("enchant_mending"))
        .enchantment(Enchantments.MENDING)
        .costMultiplier(1)
        .input(Items.ENDER_PEARL, 1)
        .save();
    // Only entityType is set as a filter; adding mobCategory to the same builder would make save
    // throw.
    soulBinding(consumer, MelteRia.id("soul_bind_zombie"))
        .output(Items.IRON_SWORD)
        .input(Items.IRON_SWORD)
        .energy(5000)
        .experience(10)
        .entityType(MelteRia.id("zombie"))
        .copyInputComponents(false)
        .save();
    soulBinding(consumer, MelteRia.id("soul_bind_monster"))
        .output(Items.DIAMOND_SWORD)
        .input(Items.DIAMOND_SWORD)
        .energy(8000)
        .experience(20)
        .mobCategory(MobCategory.MONSTER)
        .copyInputComponents(false)
        .save();
    // Both reagent tags are plain item-registry TagKeys built from MelteRia.id paths; fermenting
    // accepts reagents only as tags.
    TagKey<Item> ironTag = TagKey.create(Registries.ITEM, MelteRia.id("c/ingots/iron"));
    TagKey<Item> goldTag = TagKey.create(Registries.ITEM, MelteRia.id("c/ingots/gold"));
    fermenting(consumer, MelteRia.id("ferment_lava"))
        .inputFluid(Fluids.WATER, 1000)
        .firstReagent(ironTag)
        .secondReagent(goldTag)
        .outputFluid(Fluids.LAVA, 500)
        .ticks(200)
        .save();
    // Painting only needs input and output, and they may be the same item.
    painting(consumer, MelteRia.id("paint_stone_red"))
        .input(Items.STONE)
        .output(Items.STONE)
        .save();
    weatherChange(consumer, MelteRia.id("weather_clear"))
        .fluid(Fluids.WATER, 1000)
        .mode(WeatherChangeRecipe.WeatherMode.CLEAR)
        .save();
    weatherChange(consumer, MelteRia.id("weather_lightning"))
        .fluid(Fluids.LAVA, 1000)
        .mode(WeatherChangeRecipe.WeatherMode.LIGHTNING)
        .save();
    // addResult(Items.WHEAT, 1, 2, 0.5F) means min 1, max 2, chance 0.5; one base block and one
    // dimension satisfy save's non-empty checks, and blockAfterBurning is optional.
    fireCrafting(consumer, MelteRia.id("fire_wheat"))
        .addResult(Items.WHEAT, 1, 2, 0.5F)
        .addBase(Blocks.GRASS_BLOCK)
        .addDimension(Level.OVERWORLD)
        .blockAfterBurning(Blocks.DIRT)
        .save();
  }

  // region Builder Classes

  @Accessors(fluent = true)
  @Setter
  @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
  public static final class AlloySmeltingBuilder {
    /**
     * Alloy smelting builder: scalar fields use boxed types so that null means "not yet set",
     * which save uses to reject missing values. Lombok generates fluent setters that return the
     * builder for energy, experience and isSmelting, so calls like energy(2000) autobox their
     * primitive arguments.
     */
    private final RecipeOutput provider;
    private final Identifier id;
    private final List<SizedIngredient> inputs = new ArrayList<>();
    private ItemStackTemplate output;
    private Integer energy;
    private Float experience;
    private Boolean isSmelting;

    /** Add an input item with the given count. */
    public AlloySmeltingBuilder input(Object item, int count) {
      // Counts below 1 are raised to 1, for example input(x, 0) or input(x, -3) both store a
      // SizedIngredient of count 1.
      inputs.add(new SizedIngredient(RecipeHelper.ingredient(item), Math.max(1, count)));
      return this;
    }

    /** Add an input ingredient with the given count. */
    public AlloySmeltingBuilder input(Ingredient ing, int count) {
      // Java picks this overload when the argument's static type is Ingredient, so the value is
      // used as is and does not pass through RecipeHelper.ingredient.
      inputs.add(new SizedIngredient(ing, Math.max(1, count)));
      return this;
    }

    /** Set output item with count 1. */
    public AlloySmeltingBuilder output(Object out) {
      // Replaces any earlier output; only the last output call before save counts.
      this.output = RecipeHelper.result(out);
      return this;
    }

    /** Set output item with explicit stack size. */
    public AlloySmeltingBuilder output(Object out, int count) {
      this.output = RecipeHelper.result(out, count);
      return this;
    }

    public void save() {
      // Checks run in this order and stop at the first failure, so a builder missing both output
      // and energy reports only the output with a NullPointerException.
      Objects.requireNonNull(output, "output must be set");
      Objects.requireNonNull(energy, "energy must be set");
      Objects.requireNonNull(experience, "experience must be set");
      // No upper limit on the number of inputs is checked here; only the empty list is rejected.
      if (inputs.isEmpty()) {
        throw new IllegalStateException("At least one ingredient required");
      }
      // The default is written back into the field, so isSmelting stays false after save unless it
      // was set explicitly.
      if (isSmelting == null) {
        isSmelting = false;
      }

      AlloySmeltingRecipe recipe =
          new AlloySmeltingRecipe(inputs, output, energy, experience, isSmelting);

      // The identifier becomes a key in the recipe registry, and the third, advancement argument
      // is null, so no advancement goes with the recipe.
      provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
    }
  }

  /**
   * Sag milling builder: the single input is replaced by each input call, outputs accumulate in
   * call order, energy is required and bonusType is optional through its Lombok setter.
   */
  @Accessors(fluent = true)
  @Setter
  @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
  public static final class SagMillingBuilder {
    private final RecipeOutput provider;
    private final Identifier id;
    private Ingredient input;
    private final List<SagMillingRecipe.OutputItem> outputs = new ArrayList<>();
    private Integer energy;
    private SagMillingRecipe.BonusType bonusType;

    /** Set the input ingredient. */
    public SagMillingBuilder input(Object in) {
      this.input = RecipeHelper.ingredient(in);
      return this;
    }

    /** Add an output item with count, chance, and optional flag. */
    public SagMillingBuilder output(Object item, int count, float chance, boolean optional) {
      // The template from RecipeHelper.result is used only to obtain the Item through
      // item().value(); the count is passed again separately to OutputItem.of.
      outputs.add(
          SagMillingRecipe.OutputItem.of(
              RecipeHelper.result(item, count).item().value(), count, chance, optional));
      return this;
    }

    /** Add an output item from template with chance and optional flag. */
    public SagMillingBuilder output(ItemStackTemplate template, float chance, boolean optional) {
      // Here the stack size travels inside the template, so no separate count is given.
      outputs.add(SagMillingRecipe.OutputItem.of(template, chance, optional));
      return this;
    }

    /** Add an output item from tag with count, chance, and optional flag. */
    public SagMillingBuilder outputTag(
        TagKey<Item> tag, int count, float chance, boolean optional) {
      // Tag outputs carry their own count, alongside the chance and optional flag.
      outputs.add(SagMillingRecipe.OutputItem.of(tag, count, chance, optional));
      return this;
    }

    public void save() {
      Objects.requireNonNull(input, "input must be set");
      if (outputs.isEmpty()) {
        throw new IllegalStateException("At least one output required");
      }
      Objects.requireNonNull(energy, "energy must be set");
      // An unset bonus type falls back to MULTIPLY_OUTPUT and is stored in the field.
      if (bonusType == null) {
        bonusType = SagMillingRecipe.BonusType.MULTIPLY_OUTPUT;
      }

      SagMillingRecipe recipe = new SagMillingRecipe(input, outputs, energy, bonusType);

      provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
    }
  }

  /**
   * Slicing builder: the inputs list must hold exactly six entries by save time, filled either all
   * at once by inputs(...) or position by position by inputSlot; the 6 passed to ArrayList is only
   * its starting capacity.
   */
  @Accessors(fluent = true)
  @Setter
  @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
  public static final class SlicingBuilder {
    private final RecipeOutput provider;
    private final Identifier id;
    private ItemStackTemplate output;
    private final List<Ingredient> inputs = new ArrayList<>(6);
    private Integer energy;

    /** Add an input at a specific slot position (0-5). */
    public SlicingBuilder inputSlot(int slot, Object item) {
      // Out-of-range slots fail immediately instead of at save.
      if (slot < 0 || slot >= 6) {
        throw new IllegalArgumentException("Slot must be 0-5");
      }
      // Pads the list up to the slot with the no-argument Ingredient.of() filler; on an empty
      // list, inputSlot(3, x) adds four entries (indices 0 to 3) and then overwrites index 3,
      // leaving size 4 until higher slots are set.
      while (inputs.size() <= slot) {
        inputs.add(Ingredient.of());
      }
      inputs.set(slot, RecipeHelper.ingredient(item));
      return this;
    }

    /** Convenience: add all 6 inputs in order. */
    public SlicingBuilder inputs(Object... items) {
      // The six items are appended, not placed at indices 0 to 5, so calling this after inputSlot
      // or a second time pushes the size past six and save then throws.
      if (items.length != 6) {
        throw new IllegalArgumentException("Exactly 6 inputs required");
      }
      for (Object item : items) {
        inputs.add(RecipeHelper.ingredient(item));
      }
      return this;
    }

    /** Set output item with count 1. */
    public SlicingBuilder output(Object out) {
      this.output = RecipeHelper.result(out);
      return this;
    }

    /** Set output item with explicit stack size. */
    public SlicingBuilder output(Object out, int count) {
      this.output = RecipeHelper.result(out, count);
      return this;
    }

    public void save() {
      Objects.requireNonNull(output, "output must be set");
      // Exactly six, neither fewer nor more, is accepted; with inputSlot alone this means slot 5
      // must have been set.
      if (inputs.size() != 6) {
        throw new IllegalStateException("Must have exactly 6 ingredients");
      }
      Objects.requireNonNull(energy, "energy must be set");

      SlicingRecipe recipe = new SlicingRecipe(output, inputs, energy);

      provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
    }
  }

  /**
   * Tank builder: all four fields are required by save, and mode is set only through its
   * Lombok-generated fluent setter.
   */
  @Accessors(fluent = true)
  @Setter
  @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
  public static final class TankBuilder {
    private final RecipeOutput provider;
    private final Identifier id;
    private Ingredient input;
    private ItemStackTemplate output;
    private SizedFluidIngredient fluid;
    private TankRecipe.Mode mode;

    /** Set the input ingredient. */
    public TankBuilder input(Object in) {
      this.input = RecipeHelper.ingredient(in);
      return this;
    }

    /** Set output item with count 1. */
    public TankBuilder output(Object out) {
      this.output = RecipeHelper.result(out);
      return this;
    }

    /** Set output item with explicit stack size. */
    public TankBuilder output(Object out, int count) {
      this.output = RecipeHelper.result(out, count);
      return this;
    }

    /** Set fluid ingredient with amount. */
    public TankBuilder fluid(Fluid fluid, int amount) {
      // Wraps the fluid and amount into a SizedFluidIngredient; the other overload accepts one
      // already built.
      this.fluid = SizedFluidIngredient.of(fluid, amount);
      return this;
    }

    /** Set fluid ingredient directly. */
    public TankBuilder fluid(SizedFluidIngredient fluid) {
      this.fluid = fluid;
      return this;
    }

    public void save() {
      Objects.requireNonNull(input, "input must be set");
      Objects.requireNonNull(output, "output must be set");
      Objects.requireNonNull(fluid, "fluid must be set");
      Objects.requireNonNull(mode, "mode must be set");

      TankRecipe recipe = new TankRecipe(input, output, fluid, mode);

      provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
    }
  }

  /**
   * Enchanter builder: holds exactly one input, replaced by each input call, and the enchantment
   * as a resolved Holder. costMultiplier is set through Lombok and is boxed so that an unset value
   * is null.
   */
  @Accessors(fluent = true)
  @Setter
  @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
  public static final class EnchanterBuilder {
    private final RecipeOutput provider;
    private final HolderLookup.Provider registries;
    private final Identifier id;
    private Holder<Enchantment> enchantment;
    private Integer costMultiplier;
    private SizedIngredient input;

    /** Set enchantment by resource key. */
    public EnchanterBuilder enchantment(ResourceKey<Enchantment> key) {
      // lookupOrThrow and getOrThrow throw when the registry or key is missing, so that failure
      // surfaces at this call and not in save.
      HolderGetter<Enchantment> getter = registries.lookupOrThrow(Registries.ENCHANTMENT);
      this.enchantment = getter.getOrThrow(key);
      return this;
    }

    /** Set input ingredient with count. */
    public EnchanterBuilder input(Object item, int count) {
      // As in the alloy builder, counts below 1 become 1, but here each call overwrites the single
      // input instead of adding one.
      this.input = new SizedIngredient(RecipeHelper.ingredient(item), Math.max(1, count));
      return this;
    }

    /** Set input ingredient directly with count. */
    public EnchanterBuilder input(Ingredient ing, int count) {
      this.input = new SizedIngredient(ing, Math.max(1, count));
      return this;
    }

    public void save() {
      Objects.requireNonNull(enchantment, "enchantment must be set");
      Objects.requireNonNull(costMultiplier, "costMultiplier must be set");
      Objects.requireNonNull(input, "input must be set");

      EnchanterRecipe recipe = new EnchanterRecipe(enchantment, costMultiplier, input);

      provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
    }
  }

  /**
   * Soul binding builder: the three filters start as Optional.empty(), and at most one may be
   * present when save runs. copyInputComponents is boxed and defaults to false in save; energy and
   * experience are Integer fields set through Lombok.
   */
  @Accessors(fluent = true)
  @Setter
  @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
  public static final class SoulBindingBuilder {
    private final RecipeOutput provider;
    private final Identifier id;
    private ItemStackTemplate output;
    private Ingredient input;
    private Integer energy;
    private Integer experience;
    private Optional<Identifier> entityType = Optional.empty();
    private Optional<MobCategory> mobCategory = Optional.empty();
    private Optional<String> soulData = Optional.empty();
    private Boolean copyInputComponents;

    /** Set output item with count 1. */
    public SoulBindingBuilder output(Object out) {
      this.output = RecipeHelper.result(out);
      return this;
    }

    /** Set output item with explicit stack size. */
    public SoulBindingBuilder output(Object out, int count) {
      this.output = RecipeHelper.result(out, count);
      return this;
    }

    /** Set the input ingredient. */
    public SoulBindingBuilder input(Object in) {
      this.input = RecipeHelper.ingredient(in);
      return this;
    }

    /** Set entity type filter. */
    public SoulBindingBuilder entityType(Identifier id) {
      // Optional.of throws NullPointerException on null, and no method here turns a filter back to
      // empty, so once set it stays set on this builder.
      this.entityType = Optional.of(id);
      return this;
    }

    /** Set mob category filter. */
    public SoulBindingBuilder mobCategory(MobCategory category) {
      this.mobCategory = Optional.of(category);
      return this;
    }

    /** Set soul data filter. */
    public SoulBindingBuilder soulData(String data) {
      this.soulData = Optional.of(data);
      return this;
    }

    public void save() {
      Objects.requireNonNull(output, "output must be set");
      Objects.requireNonNull(input, "input must be set");
      Objects.requireNonNull(energy, "energy must be set");
      Objects.requireNonNull(experience, "experience must be set");
      // The default false is written back into the field.
      if (copyInputComponents == null) {
        copyInputComponents = false;
      }

      // Counts how many filters are present; entityType plus mobCategory gives 1 + 1 + 0 = 2 and
      // fails, while no filter at all gives 0 and is allowed.
      int count =
          (entityType.isPresent() ? 1 : 0)
              + (mobCategory.isPresent() ? 1 : 0)
              + (soulData.isPresent() ? 1 : 0);
      if (count > 1) {
        throw new IllegalStateException(
            "Only one of entityType, mobCategory, soulData can be set");
      }

      SoulBindingRecipe recipe =
          new SoulBindingRecipe(
              output,
              input,
              energy,
              experience,
              entityType,
              mobCategory,
              soulData,
              copyInputComponents);

      provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
    }
  }

  /**
   * Fermenting builder: takes an input fluid as a SizedFluidIngredient, two item-tag reagents, an
   * output fluid as a FluidStackTemplate and a tick count, and save requires all five. ticks is
   * set through Lombok.
   */
  @Accessors(fluent = true)
  @Setter
  @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
  public static final class FermentingBuilder {
    private final RecipeOutput provider;
    private final Identifier id;
    private SizedFluidIngredient inputFluid;
    private TagKey<Item> firstReagent;
    private TagKey<Item> secondReagent;
    private FluidStackTemplate outputFluid;
    private Integer ticks;

    /** Set input fluid with amount. */
    public FermentingBuilder inputFluid(Fluid fluid, int amount) {
      this.inputFluid = SizedFluidIngredient.of(fluid, amount);
      return this;
    }

    /** Set input fluid directly. */
    public FermentingBuilder inputFluid(SizedFluidIngredient fluid) {
      this.inputFluid = fluid;
      return this;
    }

    /** Set first reagent item tag. */
    public FermentingBuilder firstReagent(TagKey<Item> tag) {
      this.firstReagent = tag;
      return this;
    }

    /** Set second reagent item tag. */
    public FermentingBuilder secondReagent(TagKey<Item> tag) {
      this.secondReagent = tag;
      return this;
    }

    /** Set output fluid with amount. */
    public FermentingBuilder outputFluid(Fluid fluid, int amount) {
      // The output fluid is a template with a fixed amount, while the input fluid is an ingredient
      // that is matched.
      this.outputFluid = new FluidStackTemplate(fluid, amount);
      return this;
    }

    /** Set output fluid directly. */
    public FermentingBuilder outputFluid(FluidStackTemplate template) {
      this.outputFluid = template;
      return this;
    }

    public void save() {
      Objects.requireNonNull(inputFluid, "inputFluid must be set");
      Objects.requireNonNull(firstReagent, "firstReagent must be set");
      Objects.requireNonNull(secondReagent, "secondReagent must be set");
      Objects.requireNonNull(outputFluid, "outputFluid must be set");
      Objects.requireNonNull(ticks, "ticks must be set");

      FermentingRecipe recipe =
          new FermentingRecipe(inputFluid, firstReagent, secondReagent, outputFluid, ticks);

      provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
    }
  }

  /**
   * Painting builder: it has no Lombok setter annotations, so the explicit input and output
   * methods are its only setters.
   */
  @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
  public static final class PaintingBuilder {
    private final RecipeOutput provider;
    private final Identifier id;
    private Ingredient input;
    private ItemStackTemplate output;

    /** Set the input ingredient. */
    public PaintingBuilder input(Object in) {
      this.input = RecipeHelper.ingredient(in);
      return this;
    }

    /** Set output item with count 1. */
    public PaintingBuilder output(Object out) {
      this.output = RecipeHelper.result(out);
      return this;
    }

    /** Set output item with explicit stack size. */
    public PaintingBuilder output(Object out, int count) {
      this.output = RecipeHelper.result(out, count);
      return this;
    }

    /**
     * Both fields are required and checked in order: input first, then output.
     */
    public void save() {
      Objects.requireNonNull(input, "input must be set");
      Objects.requireNonNull(output, "output must be set");

      PaintingRecipe recipe = new PaintingRecipe(input, output);

      provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
    }
  }

  /**
   * Weather change builder: the fluid is stored as a FluidStackTemplate rather than the
   * SizedFluidIngredient the tank uses, and mode comes from the Lombok setter.
   */
  @Accessors(fluent = true)
  @Setter
  @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
  public static final class WeatherChangeBuilder {
    private final RecipeOutput provider;
    private final Identifier id;
    private FluidStackTemplate fluid;
    private WeatherChangeRecipe.WeatherMode mode;

    /** Set input fluid with amount. */
    public WeatherChangeBuilder fluid(Fluid fluid, int amount) {
      this.fluid = new FluidStackTemplate(fluid, amount);
      return this;
    }

    /** Set input fluid directly. */
    public WeatherChangeBuilder fluid(FluidStackTemplate template) {
      this.fluid = template;
      return this;
    }

    public void save() {
      Objects.requireNonNull(fluid, "fluid must be set");
      Objects.requireNonNull(mode, "mode must be set");

      WeatherChangeRecipe recipe = new WeatherChangeRecipe(fluid, mode);

      provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
    }
  }

  /**
   * Fire crafting builder: it has no Lombok setters, and every list only grows through its add
   * methods. blockAfterBurning is the only single-valued field and stays Optional.empty() unless
   * set.
   */
  @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
  public static final class FireCraftingBuilder {
    private final RecipeOutput provider;
    private final Identifier id;
    private final List<FireCraftingRecipe.Result> results = new ArrayList<>();
    private final List<Block> bases = new ArrayList<>();
    private final List<TagKey<Block>> baseTags = new ArrayList<>();
    private final List<ResourceKey<Level>> dimensions = new ArrayList<>();
    private Optional<Block> blockAfterBurning = Optional.empty();

    /** Add a result item with stack size range and chance. */
    public FireCraftingBuilder addResult(
        ItemStackTemplate template, int min, int max, float chance) {
      results.add(new FireCraftingRecipe.Result(template, min, max, chance));
      return this;
    }

    /** Add a result item with stack size range and chance. */
    public FireCraftingBuilder addResult(Object item, int min, int max, float chance) {
      // The item becomes a template through the one-argument RecipeHelper.result, and the quantity
      // range is given by min and max instead.
      return addResult(RecipeHelper.result(item), min, max, chance);
    }

    /** Add a base block. */
    public FireCraftingBuilder addBase(Block block) {
      bases.add(block);
      return this;
    }

    /** Add a base block tag. */
    public FireCraftingBuilder addBaseTag(TagKey<Block> tag) {
      baseTags.add(tag);
      return this;
    }

    /** Add a dimension where this recipe works. */
    public FireCraftingBuilder addDimension(ResourceKey<Level> dim) {
      dimensions.add(dim);
      return this;
    }

    /** Set the block after burning (optional). */
    public FireCraftingBuilder blockAfterBurning(Block block) {
      this.blockAfterBurning = Optional.of(block);
      return this;
    }

    public void save() {
      // Validation order is results, then bases, then dimensions; the first empty one is reported.
      if (results.isEmpty()) {
        throw new IllegalStateException("At least one result required");
      }
      // Either a block or a block tag satisfies this check; having both is allowed.
      if (bases.isEmpty() && baseTags.isEmpty()) {
        throw new IllegalStateException("At least one base or base tag required");
      }
      if (dimensions.isEmpty()) {
        throw new IllegalStateException("At least one dimension required");
      }

      // The builder's own list instances are handed to the recipe constructor as they are.
      FireCraftingRecipe recipe =
          new FireCraftingRecipe(results, bases, baseTags, dimensions, blockAfterBurning);

      provider.accept(ResourceKey.create(Registries.RECIPE, id), recipe, null);
    }
  }

  // endregion

}
