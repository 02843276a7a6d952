package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.crucible.hibernate.CruDBException;
import com.evbevex.crucible.hibernate.DBType;
import com.evbevex.fisheye.logging.Logs;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An upgrade task whose schema change is carried wholly by its version's upgrade script: it only
 * logs that it ran. Subclasses override the phases they take part in.
 */
public abstract class BaseUpgradeTask implements UpgradeTask {

    /**
     * By default there is nothing to do before the script.
     */
    public void beforeUpgradeScript(Connection conn, DBType dbType) throws SQLException, CruDBException {
    }

    /**
     * Overriding tasks call this last, so the log line follows their work.
     */
    public void afterUpgradeScript(Connection conn, DBType dbType) throws SQLException, CruDBException {
        Logs.APP_LOG.info("Upgrade task " + getClass().getSimpleName() + " done.");
    }

    /**
     * By default there is nothing to undo.
     */
    public void upgradeFailed(Connection conn, DBType dbType) throws SQLException {
    }
}
