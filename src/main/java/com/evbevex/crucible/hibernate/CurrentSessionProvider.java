package com.evbevex.crucible.hibernate;

import org.hibernate.Session;

/**
 * Gives the Hibernate session of the current thread.
 */
public interface CurrentSessionProvider {

    /**
     * HibernateCurrentSessionProvider implements this with HibernateUtil's per-thread session.
     */
    Session currentSession();
}
