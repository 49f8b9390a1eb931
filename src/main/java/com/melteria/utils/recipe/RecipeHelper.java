package com.melteria.utils.recipe;

import com.melteria.MelteRia;
import com.melteria.utils.RLUtils;

import lombok.experimental.UtilityClass;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.crafting.BlockTagIngredient;

/**
 * 配方辅助工具：统一输入/输出转换。
 *
 * <p>目标：</p>
 * <ul>
 *   <li>把 {@code Object} 类型的原料/产物，稳定地转换为“可复用、可序列化”的 {@link Ingredient} / {@link ItemStackTemplate}</li>
 *   <li>避免把 {@code ItemStack}（可变、含实例物品 {@code holder} + patch）直接放进静态配方</li>
 * </ul>
 *
 * <p>关键点：</p>
 * <ul>
 *   <li>原料：{@link Ingredient}（可由 {@link ItemLike} / {@link HolderSet} 生成）</li>
 *   <li>产物：{@link ItemStackTemplate}（只包含可复用的 holder + count + components patch）</li>
 * </ul>
 */
@UtilityClass
public final class RecipeHelper {
    /**
     * During datagen the item tags may have no contents yet, so an empty named set is built that
     * still carries the tag key for writing out. Elsewhere the bound set is looked up, and
     * getOrThrow fails when the tag is unknown.
     */
    public Ingredient tagIngredient(TagKey<Item> tag){
        if(MelteRia.REGISTRY.doDatagen()){
            return Ingredient.of(HolderSet.emptyNamed(BuiltInRegistries.ITEM, tag));
        }
        return Ingredient.of(BuiltInRegistries.ITEM.getOrThrow(tag));
    }
    /**
     * 支持的 input 类型：
     * <ul>
     *   <li>{@link Ingredient}：直接使用</li>
     *   <li>{@link ItemLike}：转为 {@code Ingredient.of(itemLike)}</li>
     *   <li>{@link TagKey} (ItemTag)：转为 {@link Ingredient#of(HolderSet)}</li>
     *   <li>{@link TagKey} (BlockTag)：经由 {@link BlockTagIngredient} 转换</li>
     *   <li>{@link String}：
     *     <ul>
     *       <li>{@code #namespace:path} -> item tag</li>
     *       <li>{@code namespace:path} -> item</li>
     *     </ul>
     *   </li>
     * </ul>
     */
    @SuppressWarnings("unchecked")
    public Ingredient ingredient(Object input) {
        return switch (input) {
            case null -> throw new IllegalArgumentException("ingredient is null");

            case Ingredient ing -> ing;

            case ItemLike itemLike -> Ingredient.of(itemLike);

            // Item tags are tried before block tags. A TagKey for any other registry falls through
            // to the default case.
            case TagKey<?> tag when tag.isFor(Registries.ITEM) ->
                    tagIngredient((TagKey<Item>) tag);

            // BlockTagIngredient takes the block tag, and toVanilla turns it into a plain
            // Ingredient.
            case TagKey<?> tag when tag.isFor(Registries.BLOCK) ->
                    new BlockTagIngredient((TagKey<Block>) tag).toVanilla();

            case String s -> {
                // A leading # marks a tag, so "#c:ingots" becomes the item tag c:ingots.
                if (s.startsWith("#")) {
                    String tagName = s.substring(1);
                    TagKey<Item> itemTag = TagKey.create(Registries.ITEM, RLUtils.parse(tagName));
                    yield tagIngredient(itemTag);
                }

                Identifier id = RLUtils.parse(s);
                // An id with no registered item falls back to the barrier item instead of
                // throwing.
                Item item = BuiltInRegistries.ITEM.getOptional(id).orElse(Items.BARRIER);
                yield Ingredient.of(item);
            }

            default -> throw new IllegalArgumentException("不支持的原料类型: " + input.getClass().getName());
        };
    }

    public ItemStackTemplate result(Object output) {
        return result(output, 1);
    }

    /**
     * 支持的 output 类型：
     * <ul>
     *   <li>{@link ItemStackTemplate}：直接使用</li>
     *   <li>{@link ItemStack}：转为 template（会携带 count + components patch）</li>
     *   <li>{@link ItemLike}：转为 template，count 由 {@code count} 决定</li>
     * </ul>
     */
    public ItemStackTemplate result(Object output, int count) {
        // Zero or negative counts become 1, so 0 and -3 both give 1.
        int c = Math.max(1, count);

        return switch (output) {
            case null -> throw new IllegalArgumentException("result is null");

            // A ready template is returned unchanged, so the count argument is ignored for it.
            case ItemStackTemplate template -> template;

            case ItemLike itemLike -> new ItemStackTemplate(itemLike.asItem(), c);

            // The stack's own count is multiplied by c, so a stack of 3 with a count of 2 gives 6.
            // The stack's component patch is carried over as well.
            case ItemStack stack -> new ItemStackTemplate(
                    stack.typeHolder(),
                    stack.count()*c,
                    stack.getComponentsPatch()
            );

            default -> throw new IllegalArgumentException("不支持的结果类型: " + output.getClass().getName());
        };
    }
}
