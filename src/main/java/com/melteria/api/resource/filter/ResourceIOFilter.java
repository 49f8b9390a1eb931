package com.melteria.api.resource.filter;

import org.jspecify.annotations.Nullable;

/**
 * Filter for resource insertion and extraction operations.
 *
 * <p>
 * The operation filter implements logic decided whether a resource operation should be allowed. Some examples of use
 * include fluid-specific or item-specific tank/inventories, or inventories that only allow resource extraction.
 * </p>
 *
 * <h2>Filter Types</h2>
 * <ul>
 * <li><b>List-level filters</b>: Apply to all operations (insertions and extractions) to {@link #isOperationAllowed}
 *     with a slot index of -1</li>
 * <li><b>Slot-specific filters</b>: Apply only to particular slot operations to {@link #isOperationAllowed} with a
 *     slot index of a non-negative integer</li>
 * </ul>
 *
 * @param <R> the type of resource being filtered
 */
public interface ResourceIOFilter<R> {

    /**
     * Validates whether a resource operation should be allowed.
     *
     * <p>
     * This method is called before any resource insertion or extraction from a resource collection to determine
     * if the operation should be permitted.
     * </p>
     *
     * @param slot      the slot index where the operation occurs, or -1 for list-level operations
     * @param resource  the resource involved in the operation
     * @param context the context from the invocation of the resource operation
     * @param operation the type of operation being performed (INSERT or EXTRACT)
     * @return {@code true} if the operation is allowed, {@code false} to deny it
     */
    boolean isOperationAllowed(int slot, R resource, @Nullable Object context, Operation operation);

    /**
     * Enumeration of the possible operations that can be performed on a resource collection.
     */
    enum Operation {
        /**
         * Operation to insert a resource into an collection.
         */
        INSERT,
        /**
         * Operation to extract a resource from an collection.
         */
        EXTRACT
    }
}
