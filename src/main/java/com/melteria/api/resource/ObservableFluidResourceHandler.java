package com.melteria.api.resource;

import com.melteria.api.resource.filter.AllowAllIOFilter;
import com.melteria.api.resource.filter.ResourceIOFilter;
import com.melteria.api.resource.filter.ResourceIOFilter.Operation;
import com.mojang.serialization.Codec;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.fluid.FluidStacksResourceHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * Fluid handler whose slots each carry an optional capacity override and a lock flag, with insert
 * and extract passing through a replaceable IO filter. Public mutators and accessors synchronize
 * on the handler itself.
 */
public class ObservableFluidResourceHandler extends FluidStacksResourceHandler {

    private volatile @Nullable ContentsChangedListener<FluidStack> onChanged;
    private volatile ResourceIOFilter<FluidResource> ioFilter = new AllowAllIOFilter<>();
    private final int[] slotCapacities;
    private final boolean[] slotLocked;
    private volatile @Nullable Object context;

    /**
     * Both per-slot arrays start zeroed, so every slot uses the base capacity and is unlocked.
     */
    public ObservableFluidResourceHandler(int size, int capacity) {
        super(size, capacity);
        this.slotCapacities = new int[size];
        this.slotLocked = new boolean[size];
    }

    /**
     * Set the on-changed listener for this handler.
     */
    public void setOnChanged(@Nullable ContentsChangedListener<FluidStack> onChanged) {
        this.onChanged = onChanged;
    }

    /**
     * Called when the contents of the handler change.
     * Override this method or use the onChanged callback.
     */
    @Override
    protected void onContentsChanged(int index, @NonNull FluidStack previousContents) {
        // Read the volatile field once so that a concurrent setOnChanged(null) cannot clear it
        // between the check and the call.
        var callback = this.onChanged;
        if (callback != null) {
            callback.onChanged(index, previousContents);
        }
    }

    public void setIOFilter(ResourceIOFilter<FluidResource> filter) {
        // Null falls back to allow-all, so ioFilter is never null and isOperationAllowed needs no
        // null check.
        this.ioFilter = filter != null ? filter : new AllowAllIOFilter<>();
    }

    public ResourceIOFilter<FluidResource> getIOFilter() {
        return ioFilter;
    }

    public void setContext(@Nullable Object context) {
        this.context = context;
    }

    public @Nullable Object getContext() {
        return context;
    }

    // ==================== Per-Slot Capacity ====================

    /**
     * Set the capacity for a specific slot in mB.
     * Set to 0 to use the default capacity.
     *
     * @param slot The slot index
     * @param cap The capacity in mB
     * @return this handler for chaining
     */
    public synchronized ObservableFluidResourceHandler setSlotCapacity(int slot, int cap) {
        if (slot < 0 || slot >= slotCapacities.length) return this;
        // Negative values clamp to 0, which getCapacity treats as unset.
        this.slotCapacities[slot] = Math.max(0, cap);
        return this;
    }

    /**
     * Lock or unlock a slot. Locked slots reject insertions and extractions.
     *
     * @param slot The slot index
     * @param locked true to lock, false to unlock
     * @return this handler for chaining
     */
    public synchronized ObservableFluidResourceHandler setSlotLocked(int slot, boolean locked) {
        if (slot < 0 || slot >= slotLocked.length) return this;
        this.slotLocked[slot] = locked;
        return this;
    }

    /**
     * Check if a slot is locked (read-only).
     */
    public synchronized boolean isSlotLocked(int slot) {
        return slot >= 0 && slot < slotLocked.length && slotLocked[slot];
    }

    // ==================== Capacity Methods ====================

    @Override
    protected synchronized int getCapacity(int index, @NonNull FluidResource resource) {
        // Return per-slot capacity if set
        if (index >= 0 && index < slotCapacities.length && slotCapacities[index] > 0) {
            // An override replaces the base capacity rather than capping it, so a slot may hold
            // more than getBaseCapacity(). For example, a slot set to 16000 mB holds 16000 even
            // when the base is 4000.
            return slotCapacities[index];
        }
        return super.getCapacity(index, resource);
    }

    /**
     * Get the effective capacity for a slot.
     *
     * @param slot the slot index
     * @return the capacity in mB for this slot
     */
    public synchronized int getSlotCapacity(int slot, FluidResource resource) {
        // Out-of-range slots report 0 instead of reaching getCapacity.
        if (slot < 0 || slot >= slotCapacities.length) return 0;
        return getCapacity(slot, resource);
    }

    public int getBaseCapacity() {
        return capacity;
    }

    @Override
    public synchronized int insert(int index, @NonNull FluidResource resource, int amount, @NonNull TransactionContext transaction) {
        if (!isOperationAllowed(index, resource, Operation.INSERT)) return 0;
        return super.insert(index, resource, amount, transaction);
    }

    @Override
    public synchronized int extract(int index, @NonNull FluidResource resource, int amount, @NonNull TransactionContext transaction) {
        if (!isOperationAllowed(index, resource, Operation.EXTRACT)) return 0;
        return super.extract(index, resource, amount, transaction);
    }

    /**
     * Skips the IO filter but still refuses locked or out-of-range slots.
     */
    public synchronized int insertBypassFilter(int index, @NonNull FluidResource resource, int amount, @NonNull TransactionContext transaction) {
        if (!isSlotWritable(index)) return 0;
        return super.insert(index, resource, amount, transaction);
    }

    public synchronized int extractBypassFilter(int index, @NonNull FluidResource resource, int amount, @NonNull TransactionContext transaction) {
        if (!isSlotWritable(index)) return 0;
        return super.extract(index, resource, amount, transaction);
    }

    public synchronized int insertBypassFilter(@NonNull FluidResource resource, int amount, @NonNull TransactionContext transaction) {
        int inserted = 0;
        int size = size();
        for (int i = 0; i < size; ++i) {
            // Fills slots in index order and asks each one only for the remainder. For 1000 mB, if
            // slot 0 takes 600, slot 1 is asked for 400. Locked slots add 0, and the loop ends as
            // soon as the full amount is placed.
            inserted += insertBypassFilter(i, resource, amount - inserted, transaction);
            if (inserted == amount) break;
        }
        return inserted;
    }

    public synchronized int extractBypassFilter(@NonNull FluidResource resource, int amount, @NonNull TransactionContext transaction) {
        int extracted = 0;
        int size = size();
        for (int i = 0; i < size; ++i) {
            // Drains slots in index order using the same remainder scheme as insertion.
            extracted += extractBypassFilter(i, resource, amount - extracted, transaction);
            if (extracted == amount) break;
        }
        return extracted;
    }

    private boolean isSlotWritable(int index) {
        return index >= 0 && index < slotLocked.length && !slotLocked[index];
    }

    @Override
    public synchronized void set(int index, @NonNull FluidResource resource, int amount) {
        if (index < 0 || index >= slotLocked.length) return;
        if (slotLocked[index]) return;
        super.set(index, resource, amount);
    }

    // ==================== Convenience Methods (FluidStack API) ====================

    /**
     * Get the fluid in a specific slot as a FluidStack.
     *
     * @param slot the slot index
     * @return a FluidStack representing the fluid in the slot
     */
    public synchronized FluidStack getFluidInSlot(int slot) {
        FluidResource resource = getResource(slot);
        // The slot amount is narrowed from long to int for the FluidStack.
        int amount = (int) getAmountAsLong(slot);
        return resource.toStack(amount);
    }

    /**
     * Set the fluid in a specific slot from a FluidStack.
     *
     * @param slot the slot index
     * @param stack the fluid stack (null or empty for empty)
     */
    public synchronized void setFluidInSlot(int slot, FluidStack stack) {
        // Only a non-empty stack is checked against the filter. A null or empty stack clears the
        // slot through set, which still refuses a locked or out-of-range slot.
        if (stack != null && !stack.isEmpty()) {
            FluidResource resource = FluidResource.of(stack.getFluid());
            if (!isOperationAllowed(slot, resource, Operation.INSERT)) return;
        }
        if (stack != null && !stack.isEmpty()) {
            super.set(slot, FluidResource.of(stack.getFluid()), stack.getAmount());
        } else {
            set(slot, FluidResource.EMPTY, 0);
        }
    }

    /**
     * Range is checked first so the array reads below stay in bounds.
     */
    private boolean isOperationAllowed(int index, FluidResource resource, Operation operation) {
        if (index < 0 || index >= slotLocked.length) return false;
        if (slotLocked[index]) return false;
        return ioFilter.isOperationAllowed(index, resource, context, operation);
    }

    @Override
    public void serialize(@NonNull ValueOutput output) {
        super.serialize(output);
        var caps = java.util.Arrays.stream(slotCapacities).boxed().toList();
        var locked = new java.util.ArrayList<Boolean>(slotLocked.length);
        for (boolean b : slotLocked) locked.add(b);
        output.store("SlotCapacities", Codec.INT.listOf(), caps);
        output.store("SlotLocked", Codec.BOOL.listOf(), locked);
    }

    @Override
    public void deserialize(@NonNull ValueInput input) {
        super.deserialize(input);
        input.read("SlotCapacities", Codec.INT.listOf()).ifPresent(list -> {
            // Copies only the overlap of the saved list and this handler's size. Slots past a
            // shorter list keep their current values, and so does the whole array when the key is
            // absent.
            int len = Math.min(list.size(), slotCapacities.length);
            for (int i = 0; i < len; i++) slotCapacities[i] = list.get(i);
        });
        input.read("SlotLocked", Codec.BOOL.listOf()).ifPresent(list -> {
            int len = Math.min(list.size(), slotLocked.length);
            for (int i = 0; i < len; i++) slotLocked[i] = list.get(i);
        });
    }
}
