package com.evbevex.crucible.hibernate;

import com.atlassian.crowd.embedded.api.CrowdService;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.logging.Logs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.event.PostLoadEventListener;
import org.hibernate.event.def.DefaultPostLoadEventListener;

/**
 * Holds the session factory of the review database, and the session and transaction of the
 * current thread.
 */
public class HibernateUtil {
    /** The mapping files of the review model, under src/main/resources. */
    static final String[] MAPPINGS = {
            "com/evbevex/crucible/hibernate/DbVersion.hbm.xml",
            "com/atlassian/fisheye/stars/model/BaseStarModel.hbm.xml",
            "com/evbevex/crucible/model/CrucibleRevision.hbm.xml",
            "com/evbevex/crucible/model/Review.hbm.xml",
            "com/evbevex/crucible/model/PermissionScheme.hbm.xml",
            "com/evbevex/crucible/model/RepositoryPermission.hbm.xml",
            "com/atlassian/crucible/fisheye/CrucibleReindexMessage.hbm.xml",
            "com/evbevex/crucible/notification/Notification.hbm.xml",
            "com/atlassian/fecru/user/UserProfile.hbm.xml",
            "com/evbevex/fisheye/model/CommitterUserMapping.hbm.xml",
            "com/atlassian/fecru/gwt/cscomment/server/ChangesetComment.hbm.xml",
    };
    /**
     * Attempts in all, not extra retries: the work runs at most three times.
     */
    private static final int RETRIES = 3;

    private static volatile SessionFactory sessionFactory;
    private static volatile Configuration configuration;

    /**
     * Work done in a session of its own, see {@link HibernateUtil#withRetriableTransaction}.
     */
    public interface WithSessionVisitor<T> {
        T withSession(Session session);
    }

    /**
     * Opens the database that dbConfig names: creates or upgrades its schema, then builds the
     * session factory.
     */
    public static synchronized void init(DatabaseConfig dbConfig) throws CruDBException {
        // Calling init again closes the previous session factory first.
        shutdown();
        Configuration cfg = new Configuration();
        Properties props = new Properties();
        props.setProperty(Environment.DIALECT, dbConfig.getDialect());
        props.setProperty(Environment.DRIVER, dbConfig.getJdbcDriverClass());
        props.setProperty(Environment.URL, dbConfig.getJdbcUrl());
        props.setProperty(Environment.USER, dbConfig.getUsername());
        props.setProperty(Environment.PASS, dbConfig.getPassword());
        props.setProperty(Environment.CURRENT_SESSION_CONTEXT_CLASS, "thread");
        props.setProperty(Environment.USE_SECOND_LEVEL_CACHE, "false");
        props.setProperty(Environment.USE_QUERY_CACHE, "false");
        // Size of Hibernate's built-in connection pool.
        props.setProperty(Environment.POOL_SIZE, "10");
        props.setProperty("javax.persistence.validation.mode", "none");
        // rows committed by withRetriableTransaction must be visible to the open transaction
        props.setProperty(Environment.ISOLATION, String.valueOf(Connection.TRANSACTION_READ_COMMITTED));
        // Only the extra params go under the connection prefix; user and password are already set
        // above.
        for (String name : dbConfig.getConnectionProperties().stringPropertyNames()) {
            if (!"user".equals(name) && !"password".equals(name)) {
                props.setProperty(Environment.CONNECTION_PREFIX + "." + name, dbConfig.getConnectionProperties().getProperty(name));
            }
        }
        cfg.setProperties(props);
        for (String mapping : MAPPINGS) {
            cfg.addResource(mapping);
        }
        // a user the database loads carries the user directory's user of its name, as the user manager's do
        cfg.getEventListeners().setPostLoadEventListeners(new PostLoadEventListener[]{new DefaultPostLoadEventListener(), event -> {
            // Without a set-up Spring context holding "crowdService", the loaded user is left as
            // it is.
            if (event.getEntity() instanceof FecruUser && SpringContext.isSetup() && SpringContext.getContext().containsBean("crowdService")) {
                final FecruUser user = (FecruUser) event.getEntity();
                user.setBackingCrowdUser(SpringContext.getComponent(CrowdService.class, "crowdService").getUser(user.getUsername()));
            }
        }});
        try {
            // Loads the driver class so DriverManager can find it.
            Class.forName(dbConfig.getJdbcDriverClass());
            // The schema is settled over a plain JDBC connection, closed again before the session
            // factory is built.
            try (Connection conn = DriverManager.getConnection(dbConfig.getJdbcUrl(), dbConfig.getConnectionProperties())) {
                DbUpgrader.createOrUpgrade(cfg, conn, dbConfig.getType());
            }
        } catch (ClassNotFoundException | SQLException e) {
            throw new CruDBException("Could not open the review database at " + dbConfig.getJdbcUrl(), e);
        }
        // Reached only after the schema step succeeds; on failure sessionFactory stays null from
        // shutdown(), so getSessionFactory() throws.
        configuration = cfg;
        sessionFactory = cfg.buildSessionFactory();
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static SessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            throw new IllegalStateException("The review database is not open");
        }
        return sessionFactory;
    }

    public static synchronized void shutdown() {
        if (sessionFactory != null) {
            sessionFactory.close();
            sessionFactory = null;
        }
    }

    /**
     * @return the session of this thread, which lives until its transaction ends
     */
    public static Session currentSession() {
        // Bound to the calling thread by the "thread" session context set in init.
        return getSessionFactory().getCurrentSession();
    }

    public static void beginTransaction() {
        currentSession().beginTransaction();
    }

    /**
     * Begins a transaction unless this thread already has one.
     */
    public static void ensureTransaction() {
        Transaction tx = currentSession().getTransaction();
        // A null and an inactive transaction both mean there is none to join.
        if (tx == null || !tx.isActive()) {
            currentSession().beginTransaction();
        }
    }

    /**
     * Commits this thread's transaction; a commit that fails is rolled back, which ends the
     * session and frees what it held.
     */
    public static void commitTransaction() {
        try {
            currentSession().getTransaction().commit();
        } catch (RuntimeException e) {
            rollbackTransactionIfNotCommitted();
            // The original failure is rethrown after the rollback.
            throw e;
        }
    }

    /**
     * Rolls back this thread's transaction if it is still open; called in finally blocks.
     */
    public static void rollbackTransactionIfNotCommitted() {
        Session session = currentSession();
        Transaction tx = session.getTransaction();
        if (tx != null && tx.isActive()) {
            tx.rollback();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> typedList(Query query) {
        // Unchecked: if T does not match what the query returns, a ClassCastException comes only
        // where elements are used.
        return query.list();
    }

    /**
     * Runs the work in a session and transaction of its own, committed before this returns. A
     * failed attempt is rolled back and tried again, as another thread may have inserted the same
     * rows meanwhile.
     */
    public static <T> T withRetriableTransaction(WithSessionVisitor<T> visitor) {
        HibernateException last = null;
        for (int attempt = 1; attempt <= RETRIES; attempt++) {
            // A new session for each attempt, so a failed attempt's session state is never reused.
            Session session = getSessionFactory().openSession();
            Transaction tx = null;
            try {
                tx = session.beginTransaction();
                T result = visitor.withSession(session);
                tx.commit();
                return result;
            } catch (HibernateException e) {
                last = e;
                Logs.APP_LOG.warn("Attempt " + attempt + " of " + visitor + " failed: " + e.getMessage());
                // Only HibernateException is retried; any other exception propagates at once, with
                // the session still closed by finally.
                if (tx != null && tx.isActive()) {
                    tx.rollback();
                }
            } finally {
                session.close();
            }
        }
        // Rethrows the last attempt's failure; earlier ones reach only the log.
        throw last;
    }
}
