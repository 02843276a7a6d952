/*
 * Keeps a transaction's changes in a DeltaSpace of two in-memory spaces, pending inserts and
 * pending deletes, plus a lock space. insert and delete take an item out of one of these spaces
 * and put it into the other. move() runs the same move on the DorsaVo and on the insert space,
 * steps over DorsaVo hits that are pending deletes, and returns whichever result comes first in
 * the direction of travel. suspend() hands the spaces out as a Transaction and installs empty
 * ones, and resume() puts given ones back.
 */
package com.dorsavo;

import java.io.IOException;
import java.io.PrintStream;

/**
 * An ItemSpace on a DorsaVo whose inserts and deletes stay private to it until commit. Its
 * moves see the DorsaVo's items merged with its own pending changes.
 */
public class TransactionalItemSpace extends ItemSpace {
    final DorsaVo db;
    /**
     * Set by begin and also by any insert or delete, so changes made without begin still count as
     * a transaction for getStatus.
     */
    volatile boolean inTransaction;
    /**
     * suspend replaces this rather than clearing it, so the suspended Transaction keeps its own
     * spaces intact.
     */
    DeltaSpace deltaSpace = new DeltaSpace(new VolatileItemSpace(), new VolatileItemSpace());
    VolatileItemSpace lockSpace = new VolatileItemSpace();
    private TransactionIsolationLevel isolationLevel = TransactionIsolationLevel.READ_COMMITTED;
    private volatile boolean rollbackOnly;
    private int transactionTimeout;

    TransactionalItemSpace(DorsaVo db) {
        this.db = db;
    }

    /** The pending inserts and deletes of one transaction. */
    class DeltaSpace {
        private final VolatileItemSpace insertSpace;
        private final VolatileItemSpace deleteSpace;

        DeltaSpace(VolatileItemSpace insertSpace, VolatileItemSpace deleteSpace) {
            this.insertSpace = insertSpace;
            this.deleteSpace = deleteSpace;
        }

        ItemSpace getInsertSpace() {
            return insertSpace;
        }

        ItemSpace getDeleteSpace() {
            return deleteSpace;
        }

        /** Applies the deletes, then the inserts, to the DorsaVo and forgets them. */
        void moveChangesToBaseSpace() throws IOException {
            Cu cu = Cu.alloc();
            try {
                while (deleteSpace.next(cu)) db.delete(cu);
                // Cleared between the loops so the insert walk starts from the first item instead
                // of after the last deleted one.
                cu.clear();
                while (insertSpace.next(cu)) db.insert(cu);
            } finally {
                cu.dispose();
            }
            // Cleared only after both loops finish; if a db call throws, the changes stay pending.
            deleteSpace.clear();
            insertSpace.clear();
        }
    }

    public void insert(Cu cu) throws IOException {
        inTransaction = true;
        // Removing from the delete set first means that deleting and then inserting the same item
        // leaves it only as a pending insert.
        deltaSpace.deleteSpace.delete(cu);
        deltaSpace.insertSpace.insert(cu);
    }

    public void delete(Cu cu) throws IOException {
        inTransaction = true;
        deltaSpace.insertSpace.delete(cu);
        deltaSpace.deleteSpace.insert(cu);
    }

    public int move(Cu cu, int minLength, boolean moveToFirstInstance, boolean forward, boolean comprehensive)
            throws IOException {
        Cu base = Cu.alloc(cu);
        Cu own = Cu.alloc(cu);
        try {
            int rb = db.move(base, minLength, moveToFirstInstance, forward, comprehensive);
            // items deleted in this transaction are stepped over
            while (rb != FINAL_ITEM && deltaSpace.deleteSpace.exists(base)) {
                // Each retry passes moveToFirstInstance as false, so it steps past the deleted
                // item rather than landing on it again.
                rb = db.move(base, minLength, false, forward, comprehensive);
            }
            int ro = deltaSpace.insertSpace.move(own, minLength, moveToFirstInstance, forward, comprehensive);
            if (rb == FINAL_ITEM && ro == FINAL_ITEM) return FINAL_ITEM;
            Cu found;
            if (rb == FINAL_ITEM) {
                found = own;
            } else if (ro == FINAL_ITEM) {
                found = base;
            } else {
                int d = base.compare(own);
                // On equal items base is chosen; both copies hold the same chars, so the result is
                // the same either way.
                found = (forward ? d <= 0 : d >= 0) ? base : own;
            }
            // Measured against cu before copyFrom overwrites it.
            int common = Cu.commonPrefixLength(found.data, cu.data);
            cu.copyFrom(found);
            return common;
        } finally {
            base.dispose();
            own.dispose();
        }
    }

    public void begin() {
        inTransaction = true;
        rollbackOnly = false;
    }

    /** Ends the transaction; its pending changes are dropped. */
    void endTransaction() {
        inTransaction = false;
        rollbackOnly = false;
        deltaSpace.insertSpace.clear();
        deltaSpace.deleteSpace.clear();
        lockSpace.clear();
    }

    public void commit() {
        // A rollback-only transaction is rolled back, with its changes dropped, before the
        // exception is thrown.
        if (rollbackOnly) {
            rollback();
            throw new IllegalStateException("transaction marked for rollback only: rolled back");
        }
        try {
            db.transactionManager.commitSpace(true, this);
        } catch (IOException e) {
            // commit() declares no IOException, so a write failure is rethrown unchecked with the
            // cause kept.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public void rollback() {
        endTransaction();
    }

    public int getStatus() {
        // the javax.transaction Status codes: active or no transaction
        return inTransaction ? 0 : 6;
    }

    public Transaction getTransaction() {
        // The Transaction holds the same space objects, not copies, so changes made after this
        // call show in it.
        return new Transaction(deltaSpace.insertSpace, deltaSpace.deleteSpace, lockSpace);
    }

    public Transaction suspend() {
        Transaction t = getTransaction();
        deltaSpace = new DeltaSpace(new VolatileItemSpace(), new VolatileItemSpace());
        lockSpace = new VolatileItemSpace();
        inTransaction = false;
        return t;
    }

    public void resume(Transaction transaction) {
        deltaSpace = new DeltaSpace(transaction.insertSpace, transaction.deleteSpace);
        lockSpace = transaction.lockSpace;
        inTransaction = true;
    }

    public void setRollbackOnly() throws IllegalStateException {
        if (!inTransaction) throw new IllegalStateException("no transaction is in progress");
        rollbackOnly = true;
    }

    public void setTransactionTimeout(int seconds) {
        transactionTimeout = seconds;
    }

    public void setTransactionIsolationLevel(TransactionIsolationLevel level) {
        isolationLevel = level;
    }

    public TransactionIsolationLevel getTransactionIsolationLevel() {
        return isolationLevel;
    }

    public TransactionalItemSpace getNewTransactionalItemSpace() throws IOException {
        return db.getNewTransactionalItemSpace();
    }

    public ItemSpaceTransactionManager getTransactionManager() {
        return new ItemSpaceTransactionManager(this);
    }

    public void dumpLocks(PrintStream out) {
        out.println("locks of " + this + ":");
        out.println(lockSpace.toString());
    }

    public void dispose() {
        endTransaction();
    }

    public long getMaxDiff(Cu from, Cu to) throws IOException {
        // Pending inserts can only raise the count; deletes are left out, so the result stays an
        // upper bound.
        return db.getMaxDiff(from, to) + deltaSpace.insertSpace.getMaxDiff(from, to);
    }

    public long getMinDiff(Cu from, Cu to) throws IOException {
        // Pending deletes can only lower the count. With a DorsaVo minimum of 5 and 7 pending
        // deletes in range, the result is 0, not -2.
        return Math.max(0, db.getMinDiff(from, to) - deltaSpace.deleteSpace.getMaxDiff(from, to));
    }

    public int getMaxItemLength() {
        return db.getMaxItemLength();
    }
}
