// Stand-in for NeoForge's FluidResource (NeoForge is not served): a fluid without data components,
// one shared instance per fluid, so equal resources are the same object.
package net.neoforged.neoforge.transfer.fluid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

public final class FluidResource {
    private static final Map<Fluid, FluidResource> BY_FLUID = new ConcurrentHashMap<>();
    public static final FluidResource EMPTY = of(Fluids.EMPTY);

    private final Fluid fluid;

    private FluidResource(Fluid fluid) {
        this.fluid = fluid;
    }

    public static FluidResource of(Fluid fluid) {
        return BY_FLUID.computeIfAbsent(fluid, FluidResource::new);
    }

    public Fluid getFluid() {
        return fluid;
    }

    public FluidStack toStack(int amount) {
        return new FluidStack(fluid, amount);
    }
}
