/*
 * Runs work in the Hibernate transaction of the thread's current session. It begins one only when
 * none is active, so nested calls share the outer transaction. Only the call that began the
 * transaction commits or rolls it back, and the acting principal comes from the injected user
 * provider.
 */
package com.atlassian.fisheye.spi.impl;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fisheye.spi.TxTemplate;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Principal;

import javax.annotation.Resource;

import org.hibernate.Transaction;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.SimpleTransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Transactions of the review database through the thread's Hibernate session.
 */
@Component("txTemplate")
public class DefaultTxTemplate implements TxTemplate {
    @Resource
    private EffectiveUserProvider effectiveUserProvider;

    public <T> T execute(TransactionCallback<T> work) {
        final Transaction current = HibernateUtil.currentSession().getTransaction();
        // A transaction that exists but is not active counts as none, so this call begins and owns
        // a new one.
        final boolean outer = current == null || !current.isActive();
        if (outer) {
            HibernateUtil.beginTransaction();
        }
        // The status reports a new transaction only to the call that began it.
        final SimpleTransactionStatus status = new SimpleTransactionStatus(outer);
        boolean done = false;
        try {
            final T result = work.doInTransaction(status);
            // Set only when the work returns; if it throws, the finally block rolls back the
            // transaction this call began.
            done = true;
            if (outer) {
                // Work that called setRollbackOnly gets a rollback instead of a commit, even
                // though it returned normally.
                if (status.isRollbackOnly()) {
                    HibernateUtil.rollbackTransactionIfNotCommitted();
                } else {
                    HibernateUtil.commitTransaction();
                }
            }
            return result;
        } finally {
            if (outer && !done) {
                HibernateUtil.rollbackTransactionIfNotCommitted();
            }
        }
    }

    public Principal getEffectivePrincipal() {
        return effectiveUserProvider.getEffectivePrincipal();
    }
}
