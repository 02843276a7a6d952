package com.evbevex.crucible.hibernate.upgrade.crowd;

import com.evbevex.crucible.hibernate.CruDBException;
import com.evbevex.crucible.hibernate.DBType;
import com.evbevex.crucible.hibernate.upgrade.BaseUpgradeTask;
import com.evbevex.fisheye.logging.Logs;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Moves the LDAP or Crowd settings of config.xml into the embedded user directory, whose tables
 * the version's upgrade script makes; config.xml then keeps only what the directory doesn't hold.
 */
public class EmbeddedCrowdUpgradeTask extends BaseUpgradeTask {

    @Override
    public void afterUpgradeScript(Connection conn, DBType dbType) throws SQLException, CruDBException {
        MigrateAuthenticationConfigurations migration =
                new MigrateAuthenticationConfigurations(conn, Logs.loggerFor(EmbeddedCrowdUpgradeTask.class));
        // Settings move into the directory first. If perform throws, the cleanup never runs and
        // config.xml keeps its settings.
        migration.perform();
        migration.cleanupSecurityConfigXml();
        super.afterUpgradeScript(conn, dbType);
    }
}
