package com.melteria.api.resource.filter;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import org.jspecify.annotations.Nullable;

/**
 * Filter implementation that only allows insertion of whitelisted fluids.
 *
 * <p>
 * This filter maintains a set of allowed fluids and tags. When insertion is attempted,
 * the filter only allows that occur if the fluid being inserted matches any of the
 * whitelisted fluids or tags.
 * </p>
 *
 * <h2>Matching Logic</h2>
 * <p>
 * An insertion is allowed if:
 * </p>
 * <ul>
 * <li>The inserted fluid is explicitly in the whitelist, OR</li>
 * <li>The inserted fluid has any tag that is in the whitelist</li>
 * </ul>
 *
 * <h2>Example Usage</h2>
 * <pre>{@code
 * // Create filter for specific fluids
 * Set<Fluid> allowedFluids = Set.of(Fluids.WATER, Fluids.LAVA);
 * Set<TagKey<Fluid>> allowedTags = Set.of(FluidTags.WATER);
 * ResourceIOFilter<FluidResource> filter = new FluidAllowListFilter(allowedFluids, allowedTags);
 * }</pre>
 *
 * @see FluidDenyListFilter
 * @see ItemAllowListFilter
 */
public class FluidAllowListFilter extends SetBasedFilter<FluidResource, Fluid> {

    /**
     * Constructs a new allow list filter with the specified fluids and tags.
     *
     * @param fluids the set of explicitly allowed fluids
     * @param tags the set of fluid tags whose fluids are allowed
     */
    public FluidAllowListFilter(Set<Fluid> fluids, Set<TagKey<Fluid>> tags) {
        super(fluids, tags);
    }

    @Override
    protected Fluid getResourceType(FluidResource resource) {
        // Only the bare Fluid is compared, so anything else the resource carries plays no part in
        // matching.
        return resource.getFluid();
    }

    @Override
    protected boolean isInTag(Fluid resource, TagKey<Fluid> tag) {
        // Tag membership is read through the fluid registry holder, so it follows the tags bound
        // when the call is made.
        return BuiltInRegistries.FLUID.wrapAsHolder(resource).is(tag);
    }

    /**
     * Only INSERT is checked, and EXTRACT passes for any fluid. With both sets empty, matches is
     * always false, so nothing can be inserted.
     */
    @Override
    public boolean isOperationAllowed(int slot, FluidResource resource, @Nullable Object context, Operation operation) {
        // Only filter insertions - extractions are always allowed
        if (operation != Operation.INSERT) {
            return true;
        }

        // Allow insertion only if the fluid matches the whitelist
        return matches(resource);
    }
}
