package com.evbevex.crucible.hibernate.trackingstatements;

import com.evbevex.crucible.hibernate.ReviewDbTestSupport;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrackingStatementsConnectionTest {

    @Test
    public void closingTheConnectionClosesStatementsLeftOpen() throws Exception {
        TrackingStatementsConnection conn = new TrackingStatementsConnection(
                DriverManager.getConnection(ReviewDbTestSupport.freshUrl(), "sa", ""), true);
        Statement closedByUser = conn.createStatement();
        PreparedStatement leftOpen = conn.prepareStatement("VALUES (1)");
        assertEquals(2, conn.numberOfTrackedStatements());

        closedByUser.close();
        assertEquals(1, conn.numberOfTrackedStatements());

        conn.close();
        assertTrue(leftOpen.isClosed());
        assertEquals(0, conn.numberOfTrackedStatements());
    }
}
