package com.melteria.api.resource.filter;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

/**
 * Filter implementation that prevents insertion of blacklisted items.
 *
 * <p>
 * This filter maintains a set of denied items and tags. When insertion is attempted,
 * the filter denies that operation if the item being inserted matches any of the
 * blacklisted items or tags.
 * </p>
 *
 * <h2>Matching Logic</h2>
 * <p>
 * An insertion is denied if:
 * </p>
 * <ul>
 * <li>The inserted item is explicitly in the blacklist, OR</li>
 * <li>The inserted item has any tag that is in the blacklist</li>
 * </ul>
 *
 * <h2>Example Usage</h2>
 * <pre>{@code
 * // Create filter to block specific items
 * Set<Item> deniedItems = Set.of(Items.TNT);
 * Set<TagKey<Item>> deniedTags = Set.of(ItemTags.SLABS);
 * ResourceIOFilter<ItemResource> filter = new ItemDenyListFilter(deniedItems, deniedTags);
 * }</pre>
 *
 * @see ItemAllowListFilter
 * @see FluidDenyListFilter
 */
public class ItemDenyListFilter extends SetBasedFilter<ItemResource, Item> {

    /**
     * Constructs a new deny list filter with the specified items and tags.
     *
     * @param items the set of explicitly denied items
     * @param tags the set of item tags whose items are denied
     */
    public ItemDenyListFilter(Set<Item> items, Set<TagKey<Item>> tags) {
        super(items, tags);
    }

    @Override
    protected Item getResourceType(ItemResource resource) {
        // Only the bare Item is compared, so anything else the resource carries plays no part in
        // matching.
        return resource.getItem();
    }

    @Override
    protected boolean isInTag(Item resource, TagKey<Item> tag) {
        // Tag membership is read through the item registry holder, so it follows the tags bound
        // when the call is made.
        return BuiltInRegistries.ITEM.wrapAsHolder(resource).is(tag);
    }

    /**
     * Only INSERT is checked, so a denied item already stored can still be extracted. With both
     * sets empty, every insertion is allowed.
     */
    @Override
    public boolean isOperationAllowed(int slot, ItemResource resource, @Nullable Object context, Operation operation) {
        // Only filter insertions - extractions are always allowed
        if (operation != Operation.INSERT) {
            return true;
        }

        // Deny insertion if the item matches the blacklist
        return !matches(resource);
    }
}
