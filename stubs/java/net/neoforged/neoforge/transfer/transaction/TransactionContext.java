// Stand-in for NeoForge's TransactionContext (NeoForge is not served): what handlers are handed to
// journal their changes in.
package net.neoforged.neoforge.transfer.transaction;

public sealed interface TransactionContext permits Transaction {
}
