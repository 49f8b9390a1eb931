package com.melteria.api.resource.filter;

/**
 * Filter implementation that prevents all insertion operations.
 *
 * <p>
 * This filter denies all insertion attempts while allowing all extractions.
 * Useful for making one-way inventory or tank behaviour.
 * </p>
 *
 * <h2>Example Usage</h2>
 * <pre>{@code
 * // Create a filter that prevents all insertions
 * ResourceIOFilter<ItemResource> filter = new NoInsertFilter<>();
 * }</pre>
 *
 * @param <R> the type of resource being filtered
 * @see NoExtractFilter
 * @see AllowAllIOFilter
 */
public class NoInsertFilter<R> implements ResourceIOFilter<R> {
    @Override
    public boolean isOperationAllowed(int slot, R resource, Object context, Operation operation) {
        // Slot and resource are ignored, so as a list filter in CompositeIOFilter it blocks
        // insertion into every slot. Extraction always passes.
        return operation != Operation.INSERT;
    }
}
