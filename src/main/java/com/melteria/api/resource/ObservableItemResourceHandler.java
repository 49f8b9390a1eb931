package com.melteria.api.resource;

import com.melteria.api.resource.filter.AllowAllIOFilter;
import com.melteria.api.resource.filter.ResourceIOFilter;
import com.melteria.api.resource.filter.ResourceIOFilter.Operation;
import com.mojang.serialization.Codec;

import lombok.Getter;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * An observable item resource handler with callback support for content changes.
 * Extends ItemStacksResourceHandler with additional features like onChanged callbacks.
 */
public class ObservableItemResourceHandler extends ItemStacksResourceHandler {

    private volatile @Nullable ContentsChangedListener<ItemStack> onChanged;
    private volatile ResourceIOFilter<ItemResource> ioFilter = new AllowAllIOFilter<>();
    private final int[] slotMaxStackSizes;
    private final boolean[] slotLocked;
    private volatile @Nullable Object context;
    /**
     * -- GETTER --
     * Get the default stack size multiplier.
     */
    @Getter
    private volatile float defaultStackSizeMultiplier = 1.0f;

    /**
     * Zeroed arrays mean no per-slot limit and no locks, and with the default multiplier of 1.0
     * each slot's capacity matches the parent's.
     */
    public ObservableItemResourceHandler(int size) {
        super(size);
        this.slotMaxStackSizes = new int[size];
        this.slotLocked = new boolean[size];
    }

    /**
     * Set the on-changed listener for this handler.
     */
    public void setOnChanged(@Nullable ContentsChangedListener<ItemStack> onChanged) {
        this.onChanged = onChanged;
    }

    /**
     * Called when the contents of the handler change.
     * Override this method or use the onChanged callback.
     */
    @Override
    protected void onContentsChanged(int index, @NonNull ItemStack previousContents) {
        // A single read of the volatile field keeps a concurrent setOnChanged(null) from causing a
        // call on null.
        var callback = this.onChanged;
        if (callback != null) {
            callback.onChanged(index, previousContents);
        }
    }

    /**
     * Set the IO filter for this handler.
     * Controls what insert/extract operations are allowed.
     *
     * @param filter the filter, or null for allow-all
     */
    public void setIOFilter(ResourceIOFilter<ItemResource> filter) {
        // Keeps ioFilter non-null, so isOperationAllowed can call it unguarded.
        this.ioFilter = filter != null ? filter : new AllowAllIOFilter<>();
    }

    /**
     * Get the current IO filter.
     */
    public ResourceIOFilter<ItemResource> getIOFilter() {
        return ioFilter;
    }

    /**
     * Set the context object to pass to the IO filter.
     */
    public void setContext(@Nullable Object context) {
        this.context = context;
    }

    /**
     * Get the current context object.
     */
    public @Nullable Object getContext() {
        return context;
    }

    /**
     * Set the default stack size multiplier applied to slot capacities.
     *
     * @param multiplier the multiplier, clamped to at least 0
     */
    public void setDefaultStackSizeMultiplier(float multiplier) {
        // Negative values clamp to 0, but getCapacity still yields at least 1 per slot.
        this.defaultStackSizeMultiplier = Math.max(0.0f, multiplier);
    }

    // ==================== Per-Slot Stack Limits ====================

    /**
     * Set the maximum stack size for a specific slot.
     * Set to 0 to use the default stack size.
     *
     * @param slot The slot index
     * @param size The max stack size
     * @return this handler for chaining
     */
    public synchronized ObservableItemResourceHandler setSlotMaxStackSize(int slot, int size) {
        if (slot < 0 || slot >= slotMaxStackSizes.length) return this;
        // Negative sizes clamp to 0, which getCapacity treats as no limit.
        this.slotMaxStackSizes[slot] = Math.max(0, size);
        return this;
    }

    /**
     * Lock or unlock a slot. Locked slots reject insertions and extractions.
     *
     * @param slot The slot index
     * @param locked true to lock, false to unlock
     * @return this handler for chaining
     */
    public synchronized ObservableItemResourceHandler setSlotLocked(int slot, boolean locked) {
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
    protected synchronized int getCapacity(int index, @NonNull ItemResource resource) {
        // Get base capacity from the parent handler
        int baseCapacity = super.getCapacity(index, resource);
        // Apply our default multiplier
        int adjustedCapacity = Math.max(1, (int) (baseCapacity * defaultStackSizeMultiplier));
        // Cap at the per-slot max stack size if set
        if (index >= 0 && index < slotMaxStackSizes.length && slotMaxStackSizes[index] > 0) {
            // A per-slot size can only lower the adjusted capacity, never raise it. With base 64
            // and multiplier 1.5 the adjusted value is 96, so a slot limit of 32 gives 32 while a
            // limit of 200 still gives 96.
            return Math.min(slotMaxStackSizes[index], adjustedCapacity);
        }
        // The float product is truncated, so 64 × 0.3 = 19.2 gives 19. The result never drops
        // below 1: multiplier 0 on base 64 truncates to 0 and is lifted to 1.
        return adjustedCapacity;
    }

    /**
     * Get the effective max stack size for a slot.
     *
     * @param slot the slot index
     * @return the max stack size for this slot
     */
    public synchronized int getSlotCapacity(int slot, ItemResource resource) {
        // Out-of-range slots report 0 instead of the minimum of 1 that getCapacity would give.
        if (slot < 0 || slot >= slotMaxStackSizes.length) return 0;
        return getCapacity(slot, resource);
    }

    @Override
    public synchronized int insert(int index, @NonNull ItemResource resource, int amount, @NonNull TransactionContext transaction) {
        // The lock is checked before the filter, so a locked slot rejects even resources the
        // filter allows.
        if (!isOperationAllowed(index, resource, Operation.INSERT)) return 0;
        return super.insert(index, resource, amount, transaction);
    }

    @Override
    public synchronized int extract(int index, @NonNull ItemResource resource, int amount, @NonNull TransactionContext transaction) {
        if (!isOperationAllowed(index, resource, Operation.EXTRACT)) return 0;
        return super.extract(index, resource, amount, transaction);
    }

    /**
     * Bypasses only the IO filter; locks and slot range still apply.
     */
    public synchronized int insertBypassFilter(int index, @NonNull ItemResource resource, int amount, @NonNull TransactionContext transaction) {
        if (!isSlotWritable(index)) return 0;
        return super.insert(index, resource, amount, transaction);
    }

    public synchronized int extractBypassFilter(int index, @NonNull ItemResource resource, int amount, @NonNull TransactionContext transaction) {
        if (!isSlotWritable(index)) return 0;
        return super.extract(index, resource, amount, transaction);
    }

    public synchronized int insertBypassFilter(@NonNull ItemResource resource, int amount, @NonNull TransactionContext transaction) {
        int inserted = 0;
        int size = size();
        for (int i = 0; i < size; ++i) {
            // Spreads the amount across slots in index order, asking each for what remains. For 64
            // items where slot 0 takes 40, slot 1 is asked for 24. Stops as soon as the full
            // amount is placed.
            inserted += insertBypassFilter(i, resource, amount - inserted, transaction);
            if (inserted == amount) break;
        }
        return inserted;
    }

    public synchronized int extractBypassFilter(@NonNull ItemResource resource, int amount, @NonNull TransactionContext transaction) {
        int extracted = 0;
        int size = size();
        for (int i = 0; i < size; ++i) {
            // Drains slots in index order using the same remainder scheme.
            extracted += extractBypassFilter(i, resource, amount - extracted, transaction);
            if (extracted == amount) break;
        }
        return extracted;
    }

    private boolean isSlotWritable(int index) {
        return index >= 0 && index < slotLocked.length && !slotLocked[index];
    }

    @Override
    public synchronized void set(int index, @NonNull ItemResource resource, int amount) {
        // Locked or out-of-range indices are ignored without error.
        if (index < 0 || index >= slotLocked.length) return;
        if (slotLocked[index]) return;
        super.set(index, resource, amount);
    }

    // ==================== Convenience Methods (ItemStack API) ====================

    /**
     * Get the item stack in a specific slot.
     *
     * @param slot the slot index
     * @return the item stack in the slot
     */
    public synchronized ItemStack getStackInSlot(int slot) {
        ItemResource resource = getResource(slot);
        // The long amount is narrowed to int for the ItemStack.
        int amount = (int) getAmountAsLong(slot);
        return resource.toStack(amount);
    }

    /**
     * Set the item stack in a specific slot.
     *
     * @param slot the slot index
     * @param stack the item stack (null or empty for empty)
     */
    public synchronized void setStackInSlot(int slot, ItemStack stack) {
        // The filter is consulted only for a non-empty stack. A null or empty stack clears the
        // slot through set, which still refuses a locked or out-of-range slot.
        if (stack != null && !stack.isEmpty()) {
            ItemResource resource = ItemResource.of(stack);
            if (!isOperationAllowed(slot, resource, Operation.INSERT)) return;
        }
        if (stack != null && !stack.isEmpty()) {
            super.set(slot, ItemResource.of(stack), stack.getCount());
        } else {
            set(slot, ItemResource.EMPTY, 0);
        }
    }

    private boolean isOperationAllowed(int index, ItemResource resource, Operation operation) {
        if (index < 0 || index >= slotLocked.length) return false;
        if (slotLocked[index]) return false;

        return ioFilter.isOperationAllowed(index, resource, context, operation);
    }

    /**
     * Serialize the handler state including per-slot limits, locks and the multiplier.
     */
    @Override
    public void serialize(@NonNull ValueOutput output) {
        super.serialize(output);
        var maxSizes = java.util.Arrays.stream(slotMaxStackSizes).boxed().toList();
        var locked = new java.util.ArrayList<Boolean>(slotLocked.length);
        for (boolean b : slotLocked) locked.add(b);
        // These are stored after the parent's data under separate keys, which deserialize reads
        // back by the same names.
        output.store("SlotMaxSizes", Codec.INT.listOf(), maxSizes);
        output.store("SlotLocked", Codec.BOOL.listOf(), locked);
        output.store("Multiplier", Codec.FLOAT, defaultStackSizeMultiplier);
    }

    /**
     * Deserialize the handler state including per-slot limits, locks and the multiplier.
     */
    @Override
    public void deserialize(@NonNull ValueInput input) {
        super.deserialize(input);
        input.read("SlotMaxSizes", Codec.INT.listOf()).ifPresent(list -> {
            int len = Math.min(list.size(), slotMaxStackSizes.length);
            // Only the overlap of the saved list and the current size is copied. The remaining
            // slots, or all slots when the key is missing, keep their present values.
            for (int i = 0; i < len; i++) slotMaxStackSizes[i] = list.get(i);
        });
        input.read("SlotLocked", Codec.BOOL.listOf()).ifPresent(list -> {
            int len = Math.min(list.size(), slotLocked.length);
            for (int i = 0; i < len; i++) slotLocked[i] = list.get(i);
        });
        // Clamped as in the setter, so a negative saved value loads as 0.
        input.read("Multiplier", Codec.FLOAT).ifPresent(f -> defaultStackSizeMultiplier = Math.max(0.0f, f));
    }
}
