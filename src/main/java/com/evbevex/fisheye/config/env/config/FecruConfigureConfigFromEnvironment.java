/*
 * Copies FECRU_CONFIGURE_ variables from a name-to-value map, by default the process environment,
 * into an already parsed config tree, changing that tree in place without writing any file.
 * configureAll runs five sections in a fixed order: control bind, web server, licence, database,
 * mail server. Each section reads its variables through get, returns false when none of them is
 * set, and otherwise creates missing elements, sets each given value and logs its name. A bad
 * database type or mail port stops the run with an IOException, leaving the sections already
 * applied changed in the tree.
 */
package com.evbevex.fisheye.config.env.config;

import com.evbevex.fisheye.config1.ConfigDocument;
import com.evbevex.fisheye.config1.ConnectionType;
import com.evbevex.fisheye.config1.DatabaseType;
import com.evbevex.fisheye.config1.DriverSource;
import com.evbevex.fisheye.config1.LicenseType;
import com.evbevex.fisheye.config1.SmtpType;
import com.evbevex.fisheye.config1.WebServerType;
import com.evbevex.fisheye.logging.Logs;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Map;

/**
 * Takes settings from environment variables into config.xml, for servers that are set up by
 * their environment (containers). Each variable that is set replaces one setting:
 * <ul>
 * <li>FECRU_CONFIGURE_CONTROL_BIND: the control port's host:port</li>
 * <li>FECRU_CONFIGURE_HTTP_BIND, FECRU_CONFIGURE_SITE_URL, FECRU_CONFIGURE_CONTEXT: the web server</li>
 * <li>FECRU_CONFIGURE_LICENSE_FISHEYE, FECRU_CONFIGURE_LICENSE_CRUCIBLE: licence keys</li>
 * <li>FECRU_CONFIGURE_DB_TYPE (hsql, mysql, postgresql, oracle, sqlserver2012 ...), FECRU_CONFIGURE_DB_URL,
 * FECRU_CONFIGURE_DB_USER, FECRU_CONFIGURE_DB_PASSWORD: the review database</li>
 * <li>FECRU_CONFIGURE_SMTP_HOST, FECRU_CONFIGURE_SMTP_PORT, FECRU_CONFIGURE_SMTP_FROM,
 * FECRU_CONFIGURE_SMTP_USERNAME, FECRU_CONFIGURE_SMTP_PASSWORD: the mail server</li>
 * </ul>
 */
public class FecruConfigureConfigFromEnvironment {
    /**
     * Put in front of every short name, both when reading the map and in log and error messages;
     * "DB_URL" reads FECRU_CONFIGURE_DB_URL.
     */
    public static final String PREFIX = "FECRU_CONFIGURE_";

    /**
     * The live settings element; every section writes into it directly.
     */
    private final ConfigDocument.Config config;
    private final Map<String, String> env;

    public FecruConfigureConfigFromEnvironment(ConfigDocument.Config config) {
        this(config, System.getenv());
    }

    /**
     * Takes the variables as a plain map, so another set of values can stand in for
     * System.getenv().
     */
    FecruConfigureConfigFromEnvironment(ConfigDocument.Config config, Map<String, String> env) {
        this.config = config;
        this.env = env;
    }

    /**
     * Applies every variable that is set.
     *
     * @return true when a setting was changed
     * @throws IOException when a variable holds no valid value, or the mail server would lack its
     *                     host or sender address
     */
    public boolean configureAll() throws IOException {
        // The sections are joined with |= rather than ||, so every later section still runs after
        // an earlier one reports a change.
        boolean changed = configureControlBind();
        changed |= configureWebServer();
        changed |= configureLicense();
        changed |= configureDatabase();
        changed |= configureSmtp();
        return changed;
    }

    private String get(String name) {
        final String v = env.get(PREFIX + name);
        // A blank or whitespace-only value counts as unset; other values are trimmed, so " 8060 "
        // becomes "8060".
        return v == null || v.trim().length() == 0 ? null : v.trim();
    }

    private void applied(String name) {
        // Only the variable's name is logged, never its value, so passwords and licence keys stay
        // out of the application log.
        Logs.APP_LOG.info("  " + PREFIX + name + " applied");
    }

    private boolean configureControlBind() {
        final String bind = get("CONTROL_BIND");
        if (bind == null) {
            return false;
        }
        // Reports a change whenever the variable is set, even if it holds the value already in the
        // file.
        config.setControlBind(bind);
        applied("CONTROL_BIND");
        return true;
    }

    private boolean configureWebServer() {
        final String bind = get("HTTP_BIND");
        final String siteUrl = get("SITE_URL");
        final String context = get("CONTEXT");
        if (bind == null && siteUrl == null && context == null) {
            return false;
        }
        // Unlike the other sections, this one does not create the web-server element, so it must
        // already be present in the settings.
        final WebServerType ws = config.getWebServer();
        if (bind != null) {
            (ws.isSetHttp() ? ws.getHttp() : ws.addNewHttp()).setBind(bind);
            applied("HTTP_BIND");
        }
        if (siteUrl != null) {
            ws.setSiteUrl(siteUrl);
            applied("SITE_URL");
        }
        if (context != null) {
            ws.setContext(context);
            applied("CONTEXT");
        }
        return true;
    }

    private boolean configureLicense() {
        final String fe = get("LICENSE_FISHEYE");
        final String cru = get("LICENSE_CRUCIBLE");
        if (fe == null && cru == null) {
            return false;
        }
        final LicenseType license = config.isSetLicense() ? config.getLicense() : config.addNewLicense();
        if (fe != null) {
            license.setFisheye(fe);
            applied("LICENSE_FISHEYE");
        }
        if (cru != null) {
            license.setCrucible(cru);
            applied("LICENSE_CRUCIBLE");
        }
        return true;
    }

    private boolean configureDatabase() throws IOException {
        final String type = get("DB_TYPE");
        final String url = get("DB_URL");
        final String user = get("DB_USER");
        final String password = get("DB_PASSWORD");
        if (type == null && url == null && user == null && password == null) {
            return false;
        }
        final DatabaseType db = config.isSetDatabase() ? config.getDatabase() : config.addNewDatabase();
        if (type != null) {
            // The name is lowercased before the lookup, so "MySQL" matches "mysql"; an unknown
            // name yields null. By then the database element may already have been added.
            final DatabaseType.Type.Enum t = DatabaseType.Type.Enum.forString(type.toLowerCase(java.util.Locale.US));
            if (t == null) {
                throw new IOException("Unknown database type in " + PREFIX + "DB_TYPE: " + type);
            }
            db.setType(t);
            applied("DB_TYPE");
        }
        final ConnectionType connection = db.getConnection() != null ? db.getConnection() : db.addNewConnection();
        // The bundled driver is chosen only when no driver source is set, so a source already in
        // config.xml is kept.
        if (connection.getDriverSource() == null) {
            connection.setDriverSource(DriverSource.BUNDLED);
        }
        if (url != null) {
            connection.setJdbcurl(url);
            applied("DB_URL");
        }
        if (user != null) {
            connection.setUsername(user);
            applied("DB_USER");
        }
        if (password != null) {
            connection.setPassword(password);
            applied("DB_PASSWORD");
        }
        return true;
    }

    private boolean configureSmtp() throws IOException {
        final String host = get("SMTP_HOST");
        final String port = get("SMTP_PORT");
        final String from = get("SMTP_FROM");
        final String username = get("SMTP_USERNAME");
        final String password = get("SMTP_PASSWORD");
        if (host == null && port == null && from == null && username == null && password == null) {
            return false;
        }
        final SmtpType smtp = config.isSetSmtp() ? config.getSmtp() : config.addNewSmtp();
        if (host != null) {
            smtp.setHost(host);
            applied("SMTP_HOST");
        }
        if (port != null) {
            try {
                // BigInteger accepts decimal digits only; "25" passes, while "smtp" or "25a"
                // throws and is reported as an IOException naming the variable.
                smtp.setPort(new BigInteger(port));
            } catch (NumberFormatException e) {
                throw new IOException("Invalid port in " + PREFIX + "SMTP_PORT: " + port);
            }
            applied("SMTP_PORT");
        }
        if (from != null) {
            smtp.setFrom(from);
            applied("SMTP_FROM");
        }
        if (username != null) {
            smtp.setUsername(username);
            applied("SMTP_USERNAME");
        }
        if (password != null) {
            smtp.setPassword(password);
            applied("SMTP_PASSWORD");
        }
        // Checked after the new values are applied, so a host already in config.xml plus only
        // SMTP_FROM from the environment passes. The check runs only when some mail variable is
        // set, and values set before the throw stay in the tree.
        if (smtp.getHost() == null || smtp.getFrom() == null) {
            throw new IOException("The mail server needs both " + PREFIX + "SMTP_HOST and " + PREFIX + "SMTP_FROM");
        }
        return true;
    }
}
