/*
 * Declares the calls a transaction owner makes to begin, commit, roll back, read status, set a
 * timeout, and suspend or resume. suspend hands back a Transaction that resume reinstalls.
 */
package com.dorsavo;

/**
 * Controls the transactions of an ItemSpace.
 */
public interface TransactionManager {

    void begin();

    void commit();

    void commit(boolean waitBufferedChanges);

    void rollback();

    int getStatus();

    Transaction getTransaction();

    void resume(Transaction transaction);

    void setRollbackOnly() throws IllegalStateException;

    void setTransactionTimeout(int seconds);

    Transaction suspend();
}
