package com.evbevex.fisheye.web;

import com.evbevex.crucible.hibernate.HibernateUtil;

import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;

/**
 * Runs an action and its view in one transaction of the review database, committed when they
 * succeed and rolled back when they throw. Work the action already runs in a transaction of its
 * own is left to it.
 */
public class TransactionInterceptor implements Interceptor {

    public void init() {
    }

    public void destroy() {
    }

    public String intercept(ActionInvocation invocation) throws Exception {
        // Without a session factory the action runs without a transaction. A transaction already
        // active belongs to whoever began it and is neither committed nor rolled back here.
        if (!databaseOpen() || HibernateUtil.currentSession().getTransaction().isActive()) {
            return invocation.invoke();
        }
        HibernateUtil.beginTransaction();
        // done is set only after invoke returns, so any exception or error takes the rollback
        // branch.
        boolean done = false;
        try {
            final String result = invocation.invoke();
            done = true;
            return result;
        } finally {
            if (done) {
                // the action may have ended the transaction itself
                if (HibernateUtil.currentSession().getTransaction().isActive()) {
                    HibernateUtil.commitTransaction();
                }
            } else {
                HibernateUtil.rollbackTransactionIfNotCommitted();
            }
        }
    }

    private static boolean databaseOpen() {
        try {
            // The database counts as closed only when this throws IllegalStateException; other
            // exceptions propagate.
            HibernateUtil.getSessionFactory();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
