/*
 * After the upgrade script, upper-cases every project key in a single update, then calls the base
 * task's afterUpgradeScript.
 */
package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.crucible.hibernate.CruDBException;
import com.evbevex.crucible.hibernate.DBType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Project keys are upper case from this version on.
 */
public class ProjectKeyUpperCaseUpgradeTask extends BaseUpgradeTask {
    private static final String UPDATE_QUERY = "UPDATE cru_project SET cru_proj_key = UPPER(cru_proj_key)";

    @Override
    public void afterUpgradeScript(Connection conn, DBType dbType) throws SQLException, CruDBException {
        // One statement covers all rows. Keys already in upper case come out unchanged, so a
        // second run changes nothing.
        try (PreparedStatement ps = conn.prepareStatement(UPDATE_QUERY)) {
            ps.executeUpdate();
        }
        // Reached only if the update did not throw.
        super.afterUpgradeScript(conn, dbType);
    }
}
