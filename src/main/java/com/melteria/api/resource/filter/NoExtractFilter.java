package com.melteria.api.resource.filter;

/**
 * Filter implementation that prevents all extraction operations.
 *
 * <p>
 * This filter denies all extraction attempts while allowing all insertions.
 * Useful for making one-way inventory or tank behaviour.
 * </p>
 *
 * <h2>Example Usage</h2>
 * <pre>{@code
 * // Create a filter that prevents all extractions
 * ResourceIOFilter<FluidResource> filter = new NoExtractFilter<>();
 * }</pre>
 *
 * @param <R> the type of resource being filtered
 * @see NoInsertFilter
 * @see AllowAllIOFilter
 */
public class NoExtractFilter<R> implements ResourceIOFilter<R> {
    @Override
    public boolean isOperationAllowed(int slot, R resource, Object context, Operation operation) {
        // Slot and resource are ignored, so as a list filter in CompositeIOFilter it blocks
        // extraction from every slot. Insertion always passes.
        return operation != Operation.EXTRACT;
    }
}
