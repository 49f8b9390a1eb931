package com.melteria.api.resource.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A composite filter implementation that combines multiple filters for list-level and slot-level operations.
 *
 * <p>
 * This filter allows you to compose a list-level filter (which applies to all operations) with
 * slot-specific filters (which apply only to operations on specific slots). The list-level filter
 * is always checked first; if it denies the operation, the operation is denied. Only if the
 * list-level filter allows the operation are slot-specific filters checked.
 * </p>
 *
 * <h2>Filter Chain</h2>
 * <ol>
 * <li>List-level filter (slot index = -1)</li>
 * <li>Slot-specific filter (if slot index is valid)</li>
 * </ol>
 *
 * <h2>Example Usage</h2>
 * <pre>{@code
 * // Create filters
 * ResourceIOFilter<FluidResource> globalDeny = new NoExtractFilter<>(); // Block all extraction
 * ResourceIOFilter<FluidResource> slot0Filter = new FluidAllowListFilter(Set.of(Fluids.WATER), Set.of());
 * ResourceIOFilter<FluidResource> slot1Filter = new FluidDenyListFilter(Set.of(Fluids.LAVA), Set.of());
 *
 * // Compose them - slot0 must be water, slot1 can be anything except lava, but all must be no-extract
 * ResourceIOFilter<FluidResource> composite = new CompositeIOFilter<>(
 *     globalDeny,
 *     slot0Filter,
 *     slot1Filter
 * );
 * }</pre>
 *
 * <h2>Slot Indexing</h2>
 * <p>
 * Slots are indexed starting from 0. A slot index of -1 indicates a list-level operation.
 * Valid slot indices are: -1 (list), 0, 1, 2, ..., n-1 (where n is the number of slot filters).
 * </p>
 *
 * @param <R> the type of resource being filtered
 * @see ResourceIOFilter
 * @see AllowAllIOFilter
 * @see NoInsertFilter
 * @see NoExtractFilter
 */
public class CompositeIOFilter<R> implements ResourceIOFilter<R> {

    /**
     * The filter that applies to all operations (list-level filter).
     */
    private final ResourceIOFilter<R> listFilter;

    /**
     * The list of slot-specific filters, indexed by slot number.
     */
    private final List<ResourceIOFilter<R>> slotFilters;

    /**
     * Creates a new composite filter with the specified list-level filter and slot-specific filters.
     *
     * <p>
     * The list-level filter is applied to all operations first. If it allows the operation,
     * the slot-specific filter for that slot is then applied. Both filters must allow the
     * operation for it to be permitted.
     * </p>
     *
     * @param listFilter   the filter that applies to all operations
     * @param slotFilters  the slot-specific filters, indexed by slot number starting from 0
     */
    @SafeVarargs
    public CompositeIOFilter(ResourceIOFilter<R> listFilter, ResourceIOFilter<R>... slotFilters) {
        this.listFilter = listFilter;
        // The varargs array is copied into a list owned by this filter, so later writes to the
        // caller's array change nothing here. The number of slot filters fixes the valid slot
        // range.
        this.slotFilters = new ArrayList<>(slotFilters.length);
        this.slotFilters.addAll(Arrays.asList(slotFilters));
    }

    @Override
    public boolean isOperationAllowed(int slot, R resource, Object context, Operation operation) {
        // Validate slot index bounds
        if (slot < -1 || slot >= this.slotFilters.size()) {
            return false;
        }

        // Check list-level filter first
        if (!this.listFilter.isOperationAllowed(-1, resource, context, operation)) {
            return false;
        }

        // If this is a list-level operation (slot == -1), list filter passed, so allow
        if (slot == -1) {
            // A list-level request never consults the slot filters.
            return true;
        }

        // Otherwise, check slot-specific filter
        return this.slotFilters.get(slot).isOperationAllowed(slot, resource, context, operation);
    }
}
