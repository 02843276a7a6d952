package com.evbevex.fisheye.util;

import com.evbevex.fisheye.logging.Logs;

/**
 * JDBC resource helpers.
 */
public class JDBCHelper {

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
