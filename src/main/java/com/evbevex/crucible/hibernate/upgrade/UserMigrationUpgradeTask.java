/*
 * Opens the old store, reads all its users, and inserts each one whose normalized name is not yet
 * in cru_user, counting the inserts. The store is always closed afterwards. If there is no old
 * store, nothing is copied, but the base step still runs.
 */
package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.crucible.hibernate.CruDBException;
import com.evbevex.crucible.hibernate.DBType;
import com.evbevex.crucible.hibernate.upgrade.user.FEUserEAV;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.user.FEUser;
import com.evbevex.fisheye.user.UserManager;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Copies the users of the old store into the database's user table; users already there are
 * left as they are.
 */
public class UserMigrationUpgradeTask extends BaseUpgradeTask {
    static final String SELECT_USER = "SELECT cru_user_id FROM cru_user WHERE cru_user_name = ?";
    static final String INSERT_USER = "INSERT INTO cru_user (cru_user_name, cru_password_reset_srnd, cru_password_reset_time,"
            + " cru_failed_logins) VALUES (?, ?, ?, ?)";

    @Override
    public void afterUpgradeScript(Connection conn, DBType dbType) throws SQLException, CruDBException {
        DorsaVoHandle dbh;
        try {
            // Null means this instance never had an old store. The copy is then skipped.
            dbh = OldStore.open();
        } catch (IOException e) {
            // An I/O failure is wrapped in CruDBException with the file's path, so it leaves
            // through the method's declared exceptions.
            throw new CruDBException("Could not open the old store " + OldStore.getFile(), e);
        }
        if (dbh != null) {
            try {
                int count = 0;
                for (FEUser user : new FEUserEAV(dbh).getAllUsers()) {
                    // For example, five old users of whom two already have rows gives a count of
                    // 3, and the log reads "Migrated 3 users".
                    if (insertIfAbsent(conn, user)) {
                        count++;
                    }
                }
                Logs.APP_LOG.info("Migrated " + count + " users from the old store");
            } finally {
                // A failed close is only logged. It neither undoes a finished copy nor hides an
                // exception thrown from the loop.
                try {
                    dbh.close();
                } catch (IOException e) {
                    Logs.APP_LOG.warn("Could not close the old store", e);
                }
            }
        }
        // Runs whether or not an old store existed.
        super.afterUpgradeScript(conn, dbType);
    }

    /**
     * Returns true only when a row was inserted.
     */
    private static boolean insertIfAbsent(Connection conn, FEUser user) throws SQLException {
        // The lookup and the insert both use the normalized name. If two old-store names normalize
        // alike, the second one finds the first one's row and is skipped.
        String username = UserManager.USERNAME_NORMALIZATION.apply(user.getUsername());
        try (PreparedStatement select = conn.prepareStatement(SELECT_USER)) {
            select.setString(1, username);
            try (ResultSet rs = select.executeQuery()) {
                if (rs.next()) {
                    return false;
                }
            }
        }
        // Only name, reset token, reset time and failed-login count are written. Nothing else from
        // the user is copied here.
        try (PreparedStatement insert = conn.prepareStatement(INSERT_USER)) {
            insert.setString(1, username);
            insert.setString(2, user.getPasswordResetSRnd());
            insert.setLong(3, user.getPasswordResetTimeStamp());
            insert.setLong(4, user.getFailedLoginAttempts());
            insert.executeUpdate();
        }
        return true;
    }
}
