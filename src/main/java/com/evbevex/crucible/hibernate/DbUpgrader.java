package com.evbevex.crucible.hibernate;

import com.evbevex.crucible.hibernate.upgrade.UpgradeTask;
import com.evbevex.crucible.hibernate.upgrade.UpgradeTaskManager;
import com.evbevex.fisheye.logging.Logs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.io.IOUtils;
import org.hibernate.cfg.Configuration;
import org.hibernate.tool.hbm2ddl.SchemaExport;

/**
 * Makes the schema of a new review database, and brings an older one up to
 * {@link DbVersion#getDatabaseVersion()}: one version at a time, running that version's upgrade
 * tasks around its upgrade script (ddl/&lt;database&gt;/upgrade_&lt;version&gt;.sql, where there is one).
 */
public class DbUpgrader {
    static final String SELECT_VERSION = "SELECT version FROM cru_db_version WHERE id = ?";
    static final String INSERT_VERSION = "INSERT INTO cru_db_version (id, version) VALUES (?, ?)";
    private static final String DDL_PATH = "/com/evbevex/crucible/hibernate/ddl/";

    /**
     * @return the stored schema version, or -1 if the database has no schema yet
     */
    public static int readVersion(Connection conn) throws SQLException {
        if (!hasVersionTable(conn)) {
            return -1;
        }
        try (PreparedStatement ps = conn.prepareStatement(SELECT_VERSION)) {
            // A version table without this row also counts as no schema.
            ps.setInt(1, DbVersion.DATABASE_VERSION_ID);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getInt(1) : -1;
            }
        }
    }

    private static boolean hasVersionTable(Connection conn) throws SQLException {
        // Both spellings are tried because databases store unquoted names in upper or lower case
        // and getTables matches the pattern as given.
        for (String name : new String[]{"cru_db_version", "CRU_DB_VERSION"}) {
            try (ResultSet rs = conn.getMetaData().getTables(null, null, name, null)) {
                if (rs.next()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the schema from the mappings of cfg if the database has none, else upgrades it.
     */
    public static void createOrUpgrade(Configuration cfg, Connection conn, DBType dbType) throws SQLException, CruDBException {
        if (readVersion(conn) < 0) {
            Logs.APP_LOG.info("Creating the review database schema, version " + DbVersion.getDatabaseVersion());
            // create(false, true) runs the DDL against the database without printing it.
            new SchemaExport(cfg, conn).create(false, true);
            try (PreparedStatement ps = conn.prepareStatement(INSERT_VERSION)) {
                ps.setInt(1, DbVersion.DATABASE_VERSION_ID);
                ps.setInt(2, DbVersion.getDatabaseVersion());
                ps.executeUpdate();
                ps.setInt(1, DbVersion.DATABASE_TIMESTAMP_ID);
                // Seconds since the epoch, cast to int; this holds only while that count stays
                // below Integer.MAX_VALUE.
                ps.setInt(2, (int) (System.currentTimeMillis() / 1000L));
                ps.executeUpdate();
            }
            // JDBC drivers may throw on commit() under auto-commit, so it runs only when
            // auto-commit is off.
            if (!conn.getAutoCommit()) {
                conn.commit();
            }
        } else {
            upgrade(conn, dbType);
        }
    }

    /**
     * Upgrades the schema one version at a time; each step commits on its own, so a failed step
     * leaves the database at the version before it.
     */
    public static void upgrade(Connection conn, DBType dbType) throws SQLException, CruDBException {
        int version = readVersion(conn);
        int target = DbVersion.getDatabaseVersion();
        // Both checks run before anything changes, so a refused upgrade leaves the database as it
        // was.
        if (version < dbType.getMinimalSchemaVersion()) {
            throw new CruDBException("The database schema version " + version + " is too old to upgrade on " + dbType);
        }
        if (version > target) {
            throw new CruDBException("The database schema version " + version + " is newer than this program's " + target);
        }
        boolean autoCommit = conn.getAutoCommit();
        // With auto-commit off, each version's tasks and script commit or roll back together;
        // finally restores the caller's setting.
        conn.setAutoCommit(false);
        try {
            while (version < target) {
                UpgradeTask task = UpgradeTaskManager.findUpgradeTasks(version);
                try {
                    task.beforeUpgradeScript(conn, dbType);
                    runScript(conn, dbType, version);
                    task.afterUpgradeScript(conn, dbType);
                    conn.commit();
                } catch (SQLException | CruDBException | RuntimeException e) {
                    // upgradeFailed runs after the rollback, on the database as it stood before
                    // this step.
                    conn.rollback();
                    task.upgradeFailed(conn, dbType);
                    throw new CruDBException("Upgrading the database from version " + version + " failed", e);
                }
                // The script or a task must advance the version row; otherwise the loop would
                // repeat this step forever, so it stops here.
                int next = readVersion(conn);
                if (next <= version) {
                    throw new CruDBException("The database version did not advance from " + version);
                }
                version = next;
            }
        } finally {
            conn.setAutoCommit(autoCommit);
        }
    }

    /**
     * Runs the upgrade script of the version, if there is one; statements end with ';' at the end
     * of a line, and lines starting with '--' are comments.
     */
    static void runScript(Connection conn, DBType dbType, int fromVersion) throws SQLException, CruDBException {
        String resource = DDL_PATH + dbType.getDdlDirectory() + "/upgrade_" + fromVersion + ".sql";
        String script;
        try (InputStream in = DbUpgrader.class.getResourceAsStream(resource)) {
            // A missing script is not an error; that version's tasks alone make the step.
            if (in == null) {
                return;
            }
            // Comment lines are blanked before splitting, so a ';' inside a comment does not end a
            // statement.
            script = IOUtils.toString(in, StandardCharsets.UTF_8).replaceAll("(?m)^\\s*--.*$", "");
        } catch (IOException e) {
            throw new CruDBException("Could not read " + resource, e);
        }
        try (Statement s = conn.createStatement()) {
            // Splits only on a ';' at line end: "a;\nb;" gives "a" and "b", while a ';' mid-line
            // stays inside the statement.
            for (String sql : script.split(";\\s*(\\r?\\n|$)")) {
                String trimmed = sql.trim();
                if (!trimmed.isEmpty()) {
                    s.execute(trimmed);
                }
            }
        }
    }
}
