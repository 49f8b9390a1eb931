package com.melteria.api.resource.filter;

import java.util.Set;

import net.minecraft.tags.TagKey;

/**
 * Abstract base class for set-based filters with items/fluids and tags.
 *
 * <p>
 * This class provides a unified implementation for filters that maintain a set of specific resource types
 * and a set of tags. A resource matches if it's in the set OR has any of the tags.
 * </p>
 *
 * <h2>Matching Logic</h2>
 * <p>
 * A resource is considered a match if:
 * </p>
 * <ul>
 * <li>The resource type is explicitly in the items set, OR</li>
 * <li>The resource type has any tag that is in the tags set</li>
 * </ul>
 *
 * @param <R> the resource type being filtered (e.g., ItemResource, FluidResource)
 * @param <T> the underlying type contained in the resource (e.g., Item, Fluid)
 * @see ItemAllowListFilter
 * @see ItemDenyListFilter
 * @see FluidAllowListFilter
 * @see FluidDenyListFilter
 */
public abstract class SetBasedFilter<R, T> implements ResourceIOFilter<R> {

    /**
     * The set of explicitly allowed or denied resource types.
     */
    protected final Set<T> items;

    /**
     * The set of tags whose resources are allowed or denied.
     */
    protected final Set<TagKey<T>> tags;

    /**
     * Constructs a new set-based filter with the specified items and tags.
     *
     * @param items the set of explicit resource types
     * @param tags the set of resource tags
     */
    protected SetBasedFilter(Set<T> items, Set<TagKey<T>> tags) {
        // Both sets are kept as passed, not copied. If the caller later changes a mutable set,
        // matching follows the change.
        this.items = items;
        this.tags = tags;
    }

    /**
     * Extracts the resource type from the resource instance.
     *
     * <p>
     * This method converts the generic resource wrapper (R) into the underlying type (T)
     * so that it can be compared against the items set and tags.
     * </p>
     *
     * @param resource the resource instance
     * @return the resource type
     */
    protected abstract T getResourceType(R resource);

    /**
     * Checks if the resource type has the specified tag.
     *
     * <p>
     * This implementation should use the appropriate BuiltInRegistries to look up
     * the resource and check its tags.
     * </p>
     *
     * @param resource the resource type
     * @param tag the tag to check
     * @return true if the resource has the tag
     */
    protected abstract boolean isInTag(T resource, TagKey<T> tag);

    /**
     * Checks if a resource matches this filter's criteria.
     *
     * <p>
     * A resource matches if it is explicitly in the items set OR if it has
     * any of the tags in the tags set.
     * </p>
     *
     * @param resource the resource instance
     * @return true if the resource matches, false otherwise
     */
    protected boolean matches(R resource) {
        // The explicit set is checked first, so a listed type returns without any tag lookup.
        // After that, tags are tried in the set's iteration order and the first hit returns.
        T type = getResourceType(resource);

        // Check if resource is explicitly in the set
        if (this.items.contains(type)) {
            return true;
        }

        // Check if resource has any of the tags
        for (TagKey<T> tag : this.tags) {
            // Each tag is a separate registry lookup, so the cost grows with the size of the tag
            // set.
            if (isInTag(type, tag)) {
                return true;
            }
        }

        // Reached when the type is in neither set, which includes the case where both sets are
        // empty.
        return false;
    }
}
