package com.melteria.api.resource.filter;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import org.jspecify.annotations.Nullable;

/**
 * Filter implementation that prevents insertion of blacklisted fluids.
 *
 * <p>
 * This filter maintains a set of denied fluids and tags. When insertion is attempted,
 * the filter denies that operation if the fluid being inserted matches any of the
 * blacklisted fluids or tags.
 * </p>
 *
 * <h2>Matching Logic</h2>
 * <p>
 * An insertion is denied if:
 * </p>
 * <ul>
 * <li>The inserted fluid is explicitly in the blacklist, OR</li>
 * <li>The inserted fluid has any tag that is in the blacklist</li>
 * </ul>
 *
 * <h2>Example Usage</h2>
 * <pre>{@code
 * // Create filter to block specific fluids
 * Set<Fluid> deniedFluids = Set.of(Fluids.LAVA);
 * Set<TagKey<Fluid>> deniedTags = Set.of(FluidTags.LAVA);
 * ResourceIOFilter<FluidResource> filter = new FluidDenyListFilter(deniedFluids, deniedTags);
 * }</pre>
 *
 * @see FluidAllowListFilter
 * @see ItemDenyListFilter
 */
public class FluidDenyListFilter extends SetBasedFilter<FluidResource, Fluid> {

    /**
     * Constructs a new deny list filter with the specified fluids and tags.
     *
     * @param fluids the set of explicitly denied fluids
     * @param tags the set of fluid tags whose fluids are denied
     */
    public FluidDenyListFilter(Set<Fluid> fluids, Set<TagKey<Fluid>> tags) {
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
     * Only INSERT is checked, so a denied fluid already in the tank can still be extracted. With
     * both sets empty, every insertion is allowed.
     */
    @Override
    public boolean isOperationAllowed(int slot, FluidResource resource, @Nullable Object context, Operation operation) {
        // Only filter insertions - extractions are always allowed
        if (operation != Operation.INSERT) {
            return true;
        }

        // Deny insertion if the fluid matches the blacklist
        return !matches(resource);
    }
}
