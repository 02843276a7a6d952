package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.crucible.hibernate.CruDBException;
import com.evbevex.crucible.hibernate.DBType;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A step of the database upgrade from one schema version to the next: it runs around that
 * version's upgrade script, and is told when the upgrade failed.
 */
public interface UpgradeTask {

    void beforeUpgradeScript(Connection conn, DBType dbType) throws SQLException, CruDBException;

    void afterUpgradeScript(Connection conn, DBType dbType) throws SQLException, CruDBException;

    /**
     * Told that the upgrade failed. Unlike the other phases, it may not throw CruDBException.
     */
    void upgradeFailed(Connection conn, DBType dbType) throws SQLException;
}
