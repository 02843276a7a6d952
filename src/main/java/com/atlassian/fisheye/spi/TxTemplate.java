package com.atlassian.fisheye.spi;

import com.evbevex.crucible.model.Principal;

import org.springframework.transaction.support.TransactionCallback;

/**
 * Runs work in a transaction of the review database, for the acting user.
 */
public interface TxTemplate {
    /**
     * Runs the work in the thread's transaction, beginning one (and committing it after the work)
     * when there is none; the transaction is rolled back when the work throws or marks it
     * rollback-only.
     */
    <T> T execute(TransactionCallback<T> work);

    /** The principal the work acts for. */
    Principal getEffectivePrincipal();
}
