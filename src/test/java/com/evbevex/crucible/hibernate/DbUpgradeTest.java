/*
 * Checks the schema upgrader on in-memory HSQL databases. An old schema built by hand is upgraded
 * to the current version with its revision path hashes filled in, a stored version newer than the
 * program is refused, and a freshly initialised database reports the current version.
 * HibernateUtil is shut down after each test, and each database URL is new.
 */
package com.evbevex.crucible.hibernate;

import com.evbevex.crucible.model.CrucibleRevision;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DbUpgradeTest {

    @After
    public void tearDown() {
        HibernateUtil.shutdown();
    }

    @Test
    public void upgradeChainFrom107FillsPathHashes() throws Exception {
        String url = ReviewDbTestSupport.freshUrl();
        try (Connection conn = DriverManager.getConnection(url, "sa", "");
             Statement s = conn.createStatement()) {
            // the schema as it was at version 107: revisions without the path hash
            s.execute("CREATE TABLE cru_db_version (id INTEGER PRIMARY KEY, version INTEGER)");
            // Row 1 carries version 107, and a second row holding 0 sits beside it; after the
            // upgrade, readVersion is still expected to report the current version.
            s.execute("INSERT INTO cru_db_version VALUES (1, 107)");
            s.execute("INSERT INTO cru_db_version VALUES (2, 0)");
            s.execute("CREATE TABLE cru_stored_path (cru_path_id INTEGER PRIMARY KEY, cru_path VARCHAR(4000), cru_hash VARCHAR(64))");
            s.execute("CREATE TABLE cru_revision (cru_revision_id INTEGER PRIMARY KEY, cru_source_name VARCHAR(255),"
                    + " cru_path INTEGER, cru_revision VARCHAR(255))");
            // One stored path is shared by two revisions of the same source, so the two expected
            // hashes differ only in the revision string.
            s.execute("INSERT INTO cru_stored_path VALUES (1, 'trunk/a.txt', 'x')");
            s.execute("INSERT INTO cru_revision VALUES (10, 'REP', 1, '42')");
            s.execute("INSERT INTO cru_revision VALUES (11, 'REP', 1, '43')");

            DbUpgrader.upgrade(conn, DBType.HSQL);

            assertEquals(DbVersion.getDatabaseVersion(), DbUpgrader.readVersion(conn));
            // Ordered by revision id, so the first row is revision 42 and the second is 43; each
            // hash must equal what calculateSourceRevPathHash gives for the source, the revision
            // and the path text that cru_path points to.
            try (ResultSet rs = s.executeQuery("SELECT cru_source_rev_path_hash FROM cru_revision ORDER BY cru_revision_id")) {
                assertTrue(rs.next());
                assertEquals(CrucibleRevision.calculateSourceRevPathHash("REP", "42", "trunk/a.txt"), rs.getString(1));
                assertTrue(rs.next());
                assertEquals(CrucibleRevision.calculateSourceRevPathHash("REP", "43", "trunk/a.txt"), rs.getString(1));
            }
        }
    }

    @Test(expected = CruDBException.class)
    public void upgradeRefusesASchemaNewerThanTheProgram() throws Exception {
        try (Connection conn = DriverManager.getConnection(ReviewDbTestSupport.freshUrl(), "sa", "");
             Statement s = conn.createStatement()) {
            s.execute("CREATE TABLE cru_db_version (id INTEGER PRIMARY KEY, version INTEGER)");
            // Stores the program's version plus one, which upgrade must reject with
            // CruDBException.
            s.execute("INSERT INTO cru_db_version VALUES (1, " + (DbVersion.getDatabaseVersion() + 1) + ")");
            DbUpgrader.upgrade(conn, DBType.HSQL);
        }
    }

    @Test
    public void newDatabaseGetsTheCurrentSchemaVersion() throws Exception {
        DatabaseConfig config = ReviewDbTestSupport.open();
        try (Connection conn = DriverManager.getConnection(config.getJdbcUrl(), "sa", "")) {
            assertEquals(DbVersion.getDatabaseVersion(), DbUpgrader.readVersion(conn));
        }
    }
}
