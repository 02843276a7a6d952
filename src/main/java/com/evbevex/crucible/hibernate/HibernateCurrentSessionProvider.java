package com.evbevex.crucible.hibernate;

import org.hibernate.Session;
import org.springframework.stereotype.Component;

/**
 * The thread's session of the review database, as {@link HibernateUtil} keeps it.
 */
@Component("currentSessionProvider")
public class HibernateCurrentSessionProvider implements CurrentSessionProvider {
    public Session currentSession() {
        // Throws IllegalStateException while HibernateUtil has no open database.
        return HibernateUtil.currentSession();
    }
}
