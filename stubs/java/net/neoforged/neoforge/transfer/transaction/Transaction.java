// Stand-in for NeoForge's Transaction (NeoForge is not served): root transactions only. commit()
// hands each journal changed in it the state from before; closing without commit reverts them.
package net.neoforged.neoforge.transfer.transaction;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Transaction implements TransactionContext, AutoCloseable {
    private final Map<SnapshotJournal<?>, Object> snapshots = new LinkedHashMap<>();
    private boolean open = true;

    private Transaction() {
    }

    public static Transaction openRoot() {
        return new Transaction();
    }

    void journal(SnapshotJournal<?> journal) {
        if (!open) throw new IllegalStateException("Transaction is closed");
        snapshots.computeIfAbsent(journal, j -> j.createSnapshot());
    }

    public void commit() {
        finish(true);
    }

    @Override
    public void close() {
        if (open) finish(false);
    }

    private void finish(boolean committed) {
        if (!open) throw new IllegalStateException("Transaction is closed");
        open = false;
        snapshots.forEach((journal, snapshot) -> journal.close(snapshot, committed));
    }
}
