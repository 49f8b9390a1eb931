// Stand-in for NeoForge's SnapshotJournal (NeoForge is not served): state that a transaction
// snapshots before its first change, reverts on rollback and reports on commit.
package net.neoforged.neoforge.transfer.transaction;

public abstract class SnapshotJournal<T> {
    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    /** Called when the root transaction commits, with the state from before it. */
    protected abstract void onRootCommit(T originalState);

    /** Call before each change, so the transaction holds the state from before its first one. */
    public void updateSnapshots(TransactionContext transaction) {
        ((Transaction) transaction).journal(this);
    }

    @SuppressWarnings("unchecked")
    void close(Object snapshot, boolean committed) {
        if (committed) onRootCommit((T) snapshot);
        else revertToSnapshot((T) snapshot);
    }
}
