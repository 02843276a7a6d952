package com.evbevex.crucible.hibernate.upgrade.crowd;

import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.ConfigDocument;
import com.evbevex.fisheye.config1.SecurityType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Optional;

/**
 * What the move to the embedded user directory reads and writes: the security section of
 * config.xml, and rows of the directory tables.
 */
class CrowdUpgradeUtil {

    /**
     * @return the security section of the loaded config.xml, if it has one
     */
    static Optional<SecurityType> getSecurityConfig() {
        RootConfig rootConfig = AppConfig.getsConfig();
        // With no config document loaded, the result is empty instead of an exception.
        ConfigDocument.Config config = rootConfig.getConfigDocument() == null ? null : rootConfig.getConfig();
        return config != null && config.isSetSecurity() ? Optional.of(config.getSecurity()) : Optional.<SecurityType>empty();
    }

    /**
     * Writes config.xml back with its changes.
     */
    static void saveConfig() {
        try {
            AppConfig.getsConfig().saveConfig();
        } catch (IOException e) {
            // Wrapped unchecked because saveConfig declares no IOException; the failure still
            // propagates.
            throw new UncheckedIOException("Could not save config.xml", e);
        }
    }

    /**
     * Runs one update with its values as parameters, in order.
     */
    static int executeUpdate(Connection conn, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters count from 1, so params[0] fills the first placeholder.
                ps.setObject(i + 1, params[i]);
            }
            // Returns the number of rows the update changed.
            return ps.executeUpdate();
        }
    }
}
