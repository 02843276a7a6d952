package com.dorsavo;

/**
 * The uncommitted changes of a TransactionalItemSpace, taken away by suspend() and given back
 * by resume().
 */
public class Transaction {
    final VolatileItemSpace insertSpace;
    final VolatileItemSpace deleteSpace;
    final VolatileItemSpace lockSpace;

    Transaction(VolatileItemSpace insertSpace, VolatileItemSpace deleteSpace, VolatileItemSpace lockSpace) {
        // Holds the spaces themselves, not copies, so resume() gets back the same pending changes.
        this.insertSpace = insertSpace;
        this.deleteSpace = deleteSpace;
        this.lockSpace = lockSpace;
    }
}
