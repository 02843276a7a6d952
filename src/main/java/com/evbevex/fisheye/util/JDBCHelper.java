package com.evbevex.fisheye.util;

import com.evbevex.fisheye.logging.Logs;

/**
 * JDBC resource helpers.
 */
public class JDBCHelper {

    /**
     * Closes result sets, statements or connections in the order given, each one even when an
     * earlier one fails.
     */
    public static void closeQuietly(AutoCloseable... cs) {
        for (AutoCloseable c : cs) {
            closeQuietly(c);
        }
    }

    /**
     * Closes a result set, statement or connection, logging rather than throwing a failure.
     */
    public static void closeQuietly(AutoCloseable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            Logs.APP_LOG.debug("Failed to close " + c, e);
        }
    }
}
