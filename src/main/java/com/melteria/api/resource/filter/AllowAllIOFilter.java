package com.melteria.api.resource.filter;

/**
 * A simple filter implementation that allows all insert and extract operations.
 *
 * <p>
 * It permits all resource operations without any restrictions.
 * </p>
 *
 * @param <R> the type of resource being filtered
 */
public class AllowAllIOFilter<R> implements ResourceIOFilter<R> {
    /**
     * Ignores every argument, so it serves as a neutral list filter inside CompositeIOFilter.
     */
    @Override
    public boolean isOperationAllowed(int slot, R resource, Object context, Operation operation) {
        return true;
    }
}
