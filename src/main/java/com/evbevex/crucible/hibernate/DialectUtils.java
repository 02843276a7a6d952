/*
 * Picks one of three fixed implementations from the dialect of a session's factory, each building
 * an HQL test that two large text values are equal. Callers pass the two operand expressions and
 * put the returned string into their own query.
 */
package com.evbevex.crucible.hibernate;

import org.hibernate.Session;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.Oracle8iDialect;
import org.hibernate.dialect.SQLServerDialect;
import org.hibernate.engine.SessionFactoryImplementor;

/**
 * HQL fragments that differ between databases.
 */
public abstract class DialectUtils {

    private static final DialectUtils DEFAULT = new DialectUtils() {
        public String getClobsEqualExpression(String left, String right) {
            return left + " = " + right;
        }
    };

    /**
     * dbms_lob.compare returns 0 when the two values match, so the fragment is true only for equal
     * values.
     */
    private static final DialectUtils ORACLE = new DialectUtils() {
        public String getClobsEqualExpression(String left, String right) {
            return "dbms_lob.compare(" + left + ", " + right + ") = 0";
        }
    };

    private static final DialectUtils SQLSERVER = new DialectUtils() {
        public String getClobsEqualExpression(String left, String right) {
            // Both sides are cast to string so that a plain = can compare them.
            return "cast(" + left + " as string) = cast(" + right + " as string)";
        }
    };

    /**
     * @return the fragments for the database of the session
     */
    public static DialectUtils getFor(Session session) {
        // The session's factory must be a SessionFactoryImplementor, or this cast throws.
        Dialect dialect = ((SessionFactoryImplementor) session.getSessionFactory()).getDialect();
        // instanceof also matches any dialect that extends Oracle8iDialect.
        if (dialect instanceof Oracle8iDialect) {
            return ORACLE;
        }
        if (dialect instanceof SQLServerDialect) {
            return SQLSERVER;
        }
        return DEFAULT;
    }

    /**
     * @return an expression true when the two large text values are equal
     */
    public abstract String getClobsEqualExpression(String left, String right);
}
