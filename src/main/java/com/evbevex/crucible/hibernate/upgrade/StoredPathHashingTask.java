/*
 * After the upgrade script, reads each stored path whose hash is null and writes its hash back,
 * with one update per row on the same connection. It then calls the base task's
 * afterUpgradeScript.
 */
package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.crucible.hibernate.CruDBException;
import com.evbevex.crucible.hibernate.DBType;
import com.evbevex.fisheye.util.HashUtils;
import com.google.common.base.Strings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Fills the hash of every stored path that has none, so paths can be looked up by hash.
 */
public class StoredPathHashingTask extends BaseUpgradeTask {
    private static final String SELECT_QUERY = "SELECT cru_path_id, cru_path FROM cru_stored_path WHERE cru_hash IS NULL";
    private static final String UPDATE_QUERY = "UPDATE cru_stored_path SET cru_hash = ? WHERE cru_path_id = ?";

    @Override
    public void afterUpgradeScript(Connection conn, DBType dbType) throws SQLException, CruDBException {
        // Resources close in reverse order: the result set first, then the update, then the
        // select.
        try (PreparedStatement select = conn.prepareStatement(SELECT_QUERY);
             PreparedStatement update = conn.prepareStatement(UPDATE_QUERY);
             ResultSet rs = select.executeQuery()) {
            while (rs.next()) {
                // A null path is hashed as if empty, so every selected row gets a hash. HashUtils
                // supplies the digest, hex-encoded.
                update.setString(1, HashUtils.getDefaultDigestHexEncoded(Strings.nullToEmpty(rs.getString(2))));
                update.setInt(2, rs.getInt(1));
                update.executeUpdate();
            }
        }
        // An SQLException on any row throws before this call is reached.
        super.afterUpgradeScript(conn, dbType);
    }
}
