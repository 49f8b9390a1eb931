/*
 * Group bound to a ModRegistryCore. Each block, item and fluid method hands the name and factory
 * to the core along with this group. It then runs the result through a defaults step that copies
 * the group's preset properties, creative tab, lang prefix and tags onto the new builder. Entity
 * builders skip that step. The nested Builder re-declares the parent setters with a
 * ModGroup.Builder return type, so chained calls end in a build() that produces a ModGroup. It
 * also keeps the core, so the group can return it with its concrete type.
 */
package com.melteria.api.registry;

import com.gto.registrylib.Group;
import com.gto.registrylib.builders.FluidBuilder;
import com.gto.registrylib.composite.ComponentItem;
import com.gto.registrylib.composite.IComponentItem;
import com.gto.registrylib.datagen.ProviderType;
import com.gto.registrylib.datagen.provider.RegistryLibLangProvider;
import com.melteria.api.composite.ExtComponentItem;
import com.melteria.api.registry.builder.ModBlockBuilder;
import com.melteria.api.registry.builder.ModEntityBuilder;
import com.melteria.api.registry.builder.ModFluidBuilder;
import com.melteria.api.registry.builder.ModItemBuilder;

import it.unimi.dsi.fastutil.objects.Reference2BooleanOpenHashMap;

import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;

import org.jspecify.annotations.Nullable;

public class ModGroup extends Group {
	/**
	 * Same core the parent Builder received, kept here with its concrete type for getRegistryLib
	 * and the factory calls.
	 */
	protected final ModRegistryCore core;

	protected ModGroup(Builder builder) {
		super(builder);
		this.core = builder.core;
	}

	@Override
	public ModRegistryCore getRegistryLib()
	{
		return core;
	}

	public ModBlockBuilder<Block, Group> block(String name)
	{
		// Shorthand for block(name, Block::new), with the same defaults applied.
		return applyBlockDefaults(core.block(this, name, Block::new));
	}

	@Override
	public <T extends Block> ModBlockBuilder<T, Group> block(String name, Function<BlockBehaviour.Properties, T> factory)
	{
		return applyBlockDefaults(core.block(this, name, factory));
	}

	public ModItemBuilder<Item, Group> item(String name)
	{
		// false here means a plain, non-component item.
		return applyItemDefaults(core.item(this, name, Item::new, false));
	}

	@Override
	public <T extends Item> ModItemBuilder<T, Group> item(String name, Function<Item.Properties, T> factory)
	{
		return applyItemDefaults(core.item(this, name, factory, false));
	}

	@Override
	public <T extends Item> ModItemBuilder<T, Group> item(String name, Function<Item.Properties, T> factory, boolean isComponentItem)
	{
		return applyItemDefaults(core.item(this, name, factory, isComponentItem));
	}

	public  <T extends Item & IComponentItem<T>> ModItemBuilder<T, Group> componentItem(String name, Function<Item.Properties, T> factory)
	{
		// The true flag marks the entry as a component item, and the bound on T makes the
		// factory's product implement IComponentItem.
		return applyItemDefaults(core.item(this, name, factory, true));
	}

	public ModItemBuilder<ComponentItem, Group> componentItem(String name)
	{
		return applyItemDefaults(core.item(this, name, ComponentItem::new, true));
	}

	/**
	 * Same as componentItem, but for ExtComponentItem subclasses, and still flagged true.
	 */
	public <T extends ExtComponentItem> ModItemBuilder<T, Group> extComponentItem(String name, Function<Item.Properties, T> factory)
	{
		return applyItemDefaults(core.item(this, name, factory, true));
	}

	public ModItemBuilder<ExtComponentItem, Group> extComponentItem(String name)
	{
		return applyItemDefaults(core.item(this, name, ExtComponentItem::new, true));
	}

	public <T extends Entity> ModEntityBuilder<T, ModGroup> entity(String name, EntityType.EntityFactory<T> factory, MobCategory category)
	{
		// Returned directly: entities get no tab, lang prefix or tags from the group, and the
		// builder's parent type is ModGroup rather than Group.
		return core.entity(this, name, factory, category);
	}

	@Override
	public ModFluidBuilder<BaseFlowingFluid.Flowing, Group> fluid(String name, Identifier stillTexture, Identifier flowingTexture)
	{
		// Defaults to NeoForge's stock flowing-fluid implementation.
		return applyFluidDefaults(core.fluid(this, name, stillTexture, flowingTexture, BaseFlowingFluid.Flowing::new));
	}

	@Override
	public <T extends BaseFlowingFluid> ModFluidBuilder<T, Group> fluid(String name, Identifier stillTexture, Identifier flowingTexture, FluidBuilder.FluidFactory<T> fluidFactory)
	{
		return applyFluidDefaults(core.fluid(this, name, stillTexture, flowingTexture, fluidFactory));
	}

	// ==================== 默认值注入 ====================

	private <T extends Block> ModBlockBuilder<T, Group> applyBlockDefaults(ModBlockBuilder<T, Group> builder)
	{
		// Each default is applied only when the group set it, so an unconfigured group leaves the
		// builder as the core returned it.
		if (initialBlockProperties != null) builder.setInitialProperties(initialBlockProperties);
		if (blockPropertiesModifier != null) builder.properties(blockPropertiesModifier);
		if (tab != null) builder.defaultItemTab(tab);
		// The display name is the prefix, one space, then the English form of the entry name; for
		// example, prefix Raw with English name Tin Ore gives Raw Tin Ore.
		if (langPrefix != null) builder.lang(langPrefix + " " + RegistryLibLangProvider.toEnglishName(builder.getName()));
		if (tagsByType != null) {
			Reference2BooleanOpenHashMap<TagKey<?>> blockTags = tagsByType.get(ProviderType.BLOCK_TAGS);
			// A block receives the group's block tags and also its item tags; each tag's boolean
			// is passed to addTag unchanged.
			if (blockTags != null) blockTags.forEach((tag, value) -> builder.addTag(ProviderType.BLOCK_TAGS, value, tag));
			Reference2BooleanOpenHashMap<TagKey<?>> itemTags = tagsByType.get(ProviderType.ITEM_TAGS);
			if (itemTags != null) itemTags.forEach((tag, value) -> builder.addTag(ProviderType.ITEM_TAGS, value, tag));
		}
		return builder;
	}

	private <T extends Item> ModItemBuilder<T, Group> applyItemDefaults(ModItemBuilder<T, Group> builder)
	{
		if (initialItemProperties != null) builder.initialProperties(initialItemProperties);
		if (itemPropertiesModifier != null) builder.properties(itemPropertiesModifier);
		// Items join the tab through addTab, not the defaultItemTab call used for blocks.
		if (tab != null) builder.addTab(tab);
		if (langPrefix != null) builder.lang(langPrefix + " " + RegistryLibLangProvider.toEnglishName(builder.getName()));
		if (tagsByType != null) {
			Reference2BooleanOpenHashMap<TagKey<?>> itemTags = tagsByType.get(ProviderType.ITEM_TAGS);
			// Items receive only item tags; any block or fluid tags on the group are ignored here.
			if (itemTags != null) itemTags.forEach((tag, value) -> builder.addTag(ProviderType.ITEM_TAGS, value, tag));
		}
		return builder;
	}

	private <T extends BaseFlowingFluid> ModFluidBuilder<T, Group> applyFluidDefaults(ModFluidBuilder<T, Group> builder)
	{
		// Fluids take no property presets; the group's tab becomes the bucket's default tab.
		if (tab != null) builder.defaultBucketTab(tab);
		if (langPrefix != null) builder.lang(langPrefix + " " + RegistryLibLangProvider.toEnglishName(builder.getName()));
		if (tagsByType != null) {
			// 流体使用独立的 FLUID_TAGS
			Reference2BooleanOpenHashMap<TagKey<?>> fluidTags = tagsByType.get(ProviderType.FLUID_TAGS);
			if (fluidTags != null) fluidTags.forEach((tag, value) -> builder.addTag(ProviderType.FLUID_TAGS, value, tag));
		}
		return builder;
	}

	// ==================== Builder ====================

	public static class Builder extends Group.Builder {
		/**
		 * Keeps the core typed as ModRegistryCore, so the built ModGroup can take it from here.
		 */
		protected final ModRegistryCore core;

		protected Builder(ModRegistryCore core, String name) {
			super(core, name);
			this.core = core;
		}

		/**
		 * Each override calls the parent setter and returns this as a ModGroup.Builder. A chain
		 * such as tab(...).langPrefix(...) therefore keeps this type and ends in this class's
		 * build().
		 */
		@Override
		public Builder initialBlockProperties(Supplier<? extends Block> block)
		{
			super.initialBlockProperties(block);
			return this;
		}

		@Override
		public Builder initialBlockProperties(Block block)
		{
			super.initialBlockProperties(block);
			return this;
		}

		@Override
		public Builder langPrefix(String prefix)
		{
			super.langPrefix(prefix);
			return this;
		}

		@Override
		public Builder tab(@Nullable ResourceKey<CreativeModeTab> tab)
		{
			super.tab(tab);
			return this;
		}

		@Override
		public Builder initialItemProperties(Supplier<Item.Properties> initialItemProperties)
		{
			super.initialItemProperties(initialItemProperties);
			return this;
		}

		@Override
		public Builder blockProperties(UnaryOperator<BlockBehaviour.Properties> blockProperties)
		{
			super.blockProperties(blockProperties);
			return this;
		}

		@Override
		public Builder itemProperties(UnaryOperator<Item.Properties> itemProperties)
		{
			super.itemProperties(itemProperties);
			return this;
		}

		@SafeVarargs
		public final Builder itemTag(TagKey<Item>... tags)
		{
			super.addItemTag(tags);
			return this;
		}

		@SafeVarargs
		public final Builder blockTag(TagKey<Block>... tags)
		{
			super.addBlockTag(tags);
			return this;
		}

		@SafeVarargs
		public final Builder fluidTag(TagKey<Fluid>... tags)
		{
			super.addFluidTag(tags);
			return this;
		}

		@Override
		public ModGroup build()
		{
			// Hands this builder's accumulated settings to the ModGroup constructor.
			return new ModGroup(this);
		}
	}
}
