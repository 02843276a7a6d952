/*
 * Checks that the statement-tracking connection wrapper counts the statements it hands out and
 * forgets them when their user closes them. It also closes any statement left open when the
 * connection closes, and still closes the wrapped connection when closing a statement throws. The
 * second test builds the failing statement and the wrapped connection as dynamic proxies, so it
 * needs no database.
 */
package com.evbevex.crucible.hibernate.trackingstatements;

import com.evbevex.crucible.hibernate.ReviewDbTestSupport;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TrackingStatementsConnectionTest {

    @Test
    public void closingTheConnectionClosesStatementsLeftOpen() throws Exception {
        TrackingStatementsConnection conn = new TrackingStatementsConnection(
                DriverManager.getConnection(ReviewDbTestSupport.freshUrl(), "sa", ""), true);
        Statement closedByUser = conn.createStatement();
        PreparedStatement leftOpen = conn.prepareStatement("VALUES (1)");
        assertEquals(2, conn.numberOfTrackedStatements());

        // Closing the statement through its own close lowers the tracked count from 2 to 1, so the
        // wrapper has to learn of closes made directly on the statement.
        closedByUser.close();
        assertEquals(1, conn.numberOfTrackedStatements());

        conn.close();
        assertTrue(leftOpen.isClosed());
        assertEquals(0, conn.numberOfTrackedStatements());
    }

    @Test
    public void theConnectionIsClosedEvenWhenAStatementFailsToClose() throws Exception {
        final boolean[] closed = new boolean[1];
        // A proxy whose close always throws SQLException and whose other calls return false.
        final Statement failing = (Statement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Statement.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("close")) {
                        throw new SQLException("cannot close");
                    }
                    return false;
                });
        TrackingStatementsConnection conn = new TrackingStatementsConnection((Connection) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Connection.class}, (proxy, method, args) -> {
                    // Records any close call on the wrapped connection; createStatement returns
                    // the failing proxy, and every other method returns null.
                    closed[0] |= method.getName().equals("close");
                    return method.getName().equals("createStatement") ? failing : null;
                }), false);
        conn.createStatement();
        try {
            conn.close();
            fail("the failed statement close was not reported");
        } catch (SQLException expected) {
        }
        assertTrue(closed[0]);
    }
}
