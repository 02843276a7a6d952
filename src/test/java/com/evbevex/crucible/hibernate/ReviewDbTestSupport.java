/*
 * Hands out in-memory HSQL database URLs that differ on every call through a shared atomic
 * counter, and can initialise HibernateUtil on one of them with the sa user and an empty password.
 */
package com.evbevex.crucible.hibernate;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Opens a fresh in-memory HSQL review database for a test.
 */
public class ReviewDbTestSupport {
    private static final AtomicInteger COUNT = new AtomicInteger();

    public static String freshUrl() {
        return "jdbc:hsqldb:mem:review" + COUNT.incrementAndGet() + ";hsqldb.tx=mvcc";
    }

    public static DatabaseConfig open() throws CruDBException {
        DatabaseConfig config = new DatabaseConfig(DBType.HSQL, freshUrl(), "sa", "");
        HibernateUtil.init(config);
        return config;
    }
}
