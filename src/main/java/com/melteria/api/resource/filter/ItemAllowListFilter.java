package com.melteria.api.resource.filter;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

/**
 * Filter implementation that only allows insertion of whitelisted items.
 *
 * <p>
 * This filter maintains a set of allowed items and tags. When insertion is attempted,
 * the filter only allows that occur if the item being inserted matches any of the
 * whitelisted items or tags.
 * </p>
 *
 * <h2>Matching Logic</h2>
 * <p>
 * An insertion is allowed if:
 * </p>
 * <ul>
 * <li>The inserted item is explicitly in the whitelist, OR</li>
 * <li>The inserted item has any tag that is in the whitelist</li>
 * </ul>
 *
 * <h2>Example Usage</h2>
 * <pre>{@code
 * // Create filter for specific items
 * Set<Item> allowedItems = Set.of(Items.DIAMOND, Items.EMERALD);
 * Set<TagKey<Item>> allowedTags = Set.of(ItemTags.LOGS);
 * ResourceIOFilter<ItemResource> filter = new ItemAllowListFilter(allowedItems, allowedTags);
 * }</pre>
 *
 * @see ItemDenyListFilter
 * @see FluidAllowListFilter
 */
public class ItemAllowListFilter extends SetBasedFilter<ItemResource, Item> {

    /**
     * Constructs a new allow list filter with the specified items and tags.
     *
     * @param items the set of explicitly allowed items
     * @param tags the set of item tags whose items are allowed
     */
    public ItemAllowListFilter(Set<Item> items, Set<TagKey<Item>> tags) {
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
     * Only INSERT is checked, and EXTRACT passes for any item. With both sets empty, matches is
     * always false, so nothing can be inserted.
     */
    @Override
    public boolean isOperationAllowed(int slot, ItemResource resource, @Nullable Object context, Operation operation) {
        // Only filter insertions - extractions are always allowed
        if (operation != Operation.INSERT) {
            return true;
        }

        // Allow insertion only if the item matches the whitelist
        return matches(resource);
    }
}
