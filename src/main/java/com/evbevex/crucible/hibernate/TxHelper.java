package com.evbevex.crucible.hibernate;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Runs a unit of work in a transaction of the current thread's session:
 * beginTx, the work, commitTx, and in a finally block rollbackTxIfNotCommitted and closeSession.
 */
public class TxHelper {
    private Session session;
    private Transaction tx;

    /**
     * Takes the current thread's session and starts its transaction; this must run before
     * commitTx.
     */
    public void beginTx() {
        session = HibernateUtil.currentSession();
        tx = session.beginTransaction();
    }

    public void commitTx() {
        tx.commit();
    }

    /**
     * Rolls back the transaction unless it was committed.
     */
    public void rollbackTxIfNotCommitted() {
        // A committed transaction is no longer active, so it is left alone. Nothing happens when
        // beginTx never ran.
        if (tx != null && tx.isActive()) {
            tx.rollback();
        }
    }

    /**
     * Closes the session if its transaction end didn't.
     */
    public void closeSession() {
        if (session != null && session.isOpen()) {
            session.close();
        }
        // Cleared so the same helper can start another unit of work with beginTx.
        session = null;
        tx = null;
    }
}
