/*
 * After a version's script has run, sets the version row to fromVersion + 1 and writes the current
 * time into the timestamp row. Both writes go through the caller's connection, so they commit or
 * roll back with the rest of that version's step. DbUpgrader.upgrade reads the version back after
 * the commit and stops if it has not risen.
 */
package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.crucible.hibernate.CruDBException;
import com.evbevex.crucible.hibernate.DBType;
import com.evbevex.crucible.hibernate.DbVersion;
import com.evbevex.fisheye.logging.Logs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The last task of every version's upgrade: stores the next schema version, once the version's
 * script and tasks have run.
 */
public class BumpDbVersionUpgradeTask implements UpgradeTask {
    static final String UPDATE_VERSION = "UPDATE cru_db_version SET version = ? WHERE id = ?";
    /**
     * The timestamp is kept in the version column of its own row, so this statement matches
     * UPDATE_VERSION and only the id chosen differs.
     */
    static final String UPDATE_TIMESTAMP = "UPDATE cru_db_version SET version = ? WHERE id = ?";

    private final int fromVersion;

    public BumpDbVersionUpgradeTask(int fromVersion) {
        this.fromVersion = fromVersion;
    }

    public void beforeUpgradeScript(Connection conn, DBType dbType) {
    }

    /**
     * For example, fromVersion 5 stores 6.
     */
    public void afterUpgradeScript(Connection conn, DBType dbType) throws SQLException, CruDBException {
        try (PreparedStatement ps = conn.prepareStatement(UPDATE_VERSION)) {
            ps.setInt(1, fromVersion + 1);
            ps.setInt(2, DbVersion.DATABASE_VERSION_ID);
            // Exactly one row must change. With no version row this throws, and upgrade then rolls
            // the step back.
            if (ps.executeUpdate() != 1) {
                throw new CruDBException("No database version row to update from version " + fromVersion);
            }
        }
        try (PreparedStatement ps = conn.prepareStatement(UPDATE_TIMESTAMP)) {
            // Seconds since the epoch, narrowed to int to fit the integer column.
            ps.setInt(1, (int) (System.currentTimeMillis() / 1000L));
            ps.setInt(2, DbVersion.DATABASE_TIMESTAMP_ID);
            ps.executeUpdate();
        }
        Logs.APP_LOG.info("Database upgraded from version " + fromVersion + " to " + (fromVersion + 1));
    }

    public void upgradeFailed(Connection conn, DBType dbType) {
    }
}
