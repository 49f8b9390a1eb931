// Stand-in for NeoForge's StacksResourceHandler (NeoForge is not served): a fixed row of stacks.
// Insert fills an empty slot or one of the same resource up to its capacity, extract takes only the
// same resource; both are journaled in the transaction. set changes a slot at once.
package net.neoforged.neoforge.transfer;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public abstract class StacksResourceHandler<S, R> {
    private static final String VALUE_IO_KEY = "stacks";

    private final Codec<List<S>> codec;
    private List<S> stacks;
    private final SnapshotJournal<List<S>> journal = new SnapshotJournal<>() {
        @Override
        protected List<S> createSnapshot() {
            return List.copyOf(stacks);
        }

        @Override
        protected void revertToSnapshot(List<S> snapshot) {
            stacks = new ArrayList<>(snapshot);
        }

        @Override
        protected void onRootCommit(List<S> originalState) {
            // Every change makes a new stack, so a slot changed in the transaction holds another object.
            for (int i = 0; i < originalState.size(); i++) {
                if (originalState.get(i) != stacks.get(i)) onContentsChanged(i, originalState.get(i));
            }
        }
    };

    protected StacksResourceHandler(int size, S emptyStack, Codec<S> stackCodec) {
        this.stacks = new ArrayList<>(Collections.nCopies(size, emptyStack));
        this.codec = stackCodec.listOf();
    }

    protected abstract R getResourceFrom(S stack);

    protected abstract int getAmountFrom(S stack);

    protected abstract S getStackFrom(R resource, int amount);

    protected abstract int getCapacity(int index, R resource);

    /** Called for a set at once, and for each slot an insert or extract changed when the root transaction commits. */
    protected void onContentsChanged(int index, S previousContents) {
    }

    public int size() {
        return stacks.size();
    }

    public R getResource(int index) {
        return getResourceFrom(stacks.get(index));
    }

    public long getAmountAsLong(int index) {
        return getAmountFrom(stacks.get(index));
    }

    public int insert(int index, R resource, int amount, TransactionContext transaction) {
        int current = getAmountFrom(stacks.get(index));
        if (current > 0 && !getResource(index).equals(resource)) return 0;
        int inserted = Math.min(amount, getCapacity(index, resource) - current);
        if (inserted <= 0) return 0;
        change(index, getStackFrom(resource, current + inserted), transaction);
        return inserted;
    }

    public int extract(int index, R resource, int amount, TransactionContext transaction) {
        int current = getAmountFrom(stacks.get(index));
        int extracted = getResource(index).equals(resource) ? Math.min(amount, current) : 0;
        if (extracted <= 0) return 0;
        change(index, getStackFrom(resource, current - extracted), transaction);
        return extracted;
    }

    private void change(int index, S stack, TransactionContext transaction) {
        journal.updateSnapshots(transaction);
        stacks.set(index, stack);
    }

    public void set(int index, R resource, int amount) {
        onContentsChanged(index, stacks.set(index, getStackFrom(resource, amount)));
    }

    public void serialize(ValueOutput output) {
        output.store(VALUE_IO_KEY, codec, stacks);
    }

    public void deserialize(ValueInput input) {
        input.read(VALUE_IO_KEY, codec).ifPresent(list -> stacks = new ArrayList<>(list));
    }
}
