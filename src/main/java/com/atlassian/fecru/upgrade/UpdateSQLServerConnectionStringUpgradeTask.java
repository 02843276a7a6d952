package com.atlassian.fecru.upgrade;

import com.evbevex.crucible.hibernate.DBType;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.ConfigDocument;
import com.evbevex.fisheye.config1.ConnectionType;
import com.evbevex.fisheye.config1.DatabaseType;
import com.evbevex.fisheye.config1.DriverSource;
import com.evbevex.fisheye.logging.Logs;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Class updates SQL Server connection string from the old JTDS format to the Microsoft JDBC one:
 * <p>
 *     Applies to SQLServer 2005, 2008 and 2012 with the bundled driver<br/>
 *     The driver class is updated<br/>
 *     The scheme of JDBC URL is changed so the url is migrated accordingly<br/>
 * </p>
 * The old format is (JTDS):
 * <blockquote>
 *     jdbc:jtds:sqlserver://host{:port}/db name{;<property>=<value>}<br/>
 * </blockquote>
 * and the new one is:
 * <blockquote>
 *     jdbc:sqlserver://host{:port};{databaseName=<db name>;<property>=<value>}<br/>
 * </blockquote>
 * <p>
 *     <b>NOTE:</b> The property part is optional. It still could be missing if default values are used.
 * </p>
 */
public class UpdateSQLServerConnectionStringUpgradeTask implements SystemUpgradeTask {
    private static final List<DatabaseType.Type.Enum> SQL_SERVER_VERSIONS = Arrays.asList(
            DatabaseType.Type.SQLSERVER_2005,
            DatabaseType.Type.SQLSERVER_2008,
            DatabaseType.Type.SQLSERVER_2012);

    private static final String OLD_JDBC_SCHEME = "jdbc:jtds:sqlserver";
    private static final String NEW_JDBC_SCHEME = "jdbc:sqlserver";

    private static final String DATABASE_NAME_PARAM = "databaseName";

    private static final String SQLSERVER_DRIVER = DBType.SQLSERVER2012.getDriver();

    /**
     * The match is case-insensitive on the scheme. Group 1 is host with an optional 1 to 5 digit
     * port, group 2 is an optional database path, and group 3 is the rest of the URL. Group 3
     * cannot start with ':' or '/', so malformed ports or paths fail the match and the URL is left
     * unchanged.
     */
    private static final Pattern JTDS_URL = Pattern.compile(
            "[jJ][dD][bB][cC]:[jJ][tT][dD][sS]:[sS][qQ][lL][sS][eE][rR][vV][eE][rR]://" +
                    // hostname/port
                    "([^:;/]++(?::[\\d]{1,5})?)" +
                    // database name
                    "(?:/([^;]++))?" +
                    // remaining connection properties and their values
                    "(?:$|([^:/].*))");

    @Override
    public void upgradeConfig(RootConfig rootConfig) {
        final ConfigDocument.Config config = rootConfig.getConfigDocument().getConfig();

        final DatabaseType database = config.getDatabase();
        if (null == database)
            return;

        final DatabaseType.Type.Enum type = database.getType();

        final ConnectionType connection = database.getConnection();
        final DriverSource.Enum driverSource = connection.getDriverSource();

        // Only SQL Server 2005, 2008 and 2012 with the bundled driver are migrated; other types
        // and driver sources are left alone.
        if (!SQL_SERVER_VERSIONS.contains(type)) {
            return;
        }
        if (driverSource == DriverSource.BUNDLED) {
            //update database connection settings
            boolean driverUpdated = updateConnectionDriver(connection);
            boolean urlUpdated = updateConnectionUrl(connection);
            // The config is saved only if something changed, so running the task again on a
            // migrated config writes nothing.
            if (driverUpdated || urlUpdated) {
                try {
                    rootConfig.saveConfig();
                } catch (IOException e) {
                    Logs.APP_LOG.fatal("Cannot save config file after update SQL Server connection settings");
                    throw new RuntimeException("Error saving config file", e);
                }
            }
        }
    }

    private boolean updateConnectionDriver(ConnectionType connection) {
        boolean updated = false;
        final String oldDriver = connection.getDriver();
        if (!SQLSERVER_DRIVER.equals(oldDriver)) {
            //update db connection driver
            connection.setDriver(SQLSERVER_DRIVER);
            updated = true;
            Logs.APP_LOG.info(String.format("Updated SQL Server driver from '%s' to '%s'", oldDriver, SQLSERVER_DRIVER));
        }
        return updated;
    }

    private boolean updateConnectionUrl(ConnectionType connection) {
        final String jdbcUrl = connection.getJdbcurl();
        final Matcher matcher = JTDS_URL.matcher(jdbcUrl);
        // A URL already in the new form does not match, so it is not rewritten again.
        if (matcher.matches()) {
            String dbLocation = matcher.group(1);
            String dbName = matcher.group(2);
            String properties = matcher.group(3);

            Map<String, String> parametersMap = parseJtdsParameters(properties);
            //databaseName in connection properties means that the db may be provided two times: in the url path
            //and as a property - only the value from property will be applied
            if (parametersMap.containsKey(DATABASE_NAME_PARAM)) {
                if (StringUtils.isNotBlank(dbName)) {
                    Logs.APP_LOG.warn(String.format("Database name was defined twice. " +
                            "New url will point to '%s' database", parametersMap.get(DATABASE_NAME_PARAM)));
                }
                // The key is removed from the map so that databaseName is written only once, in
                // the fixed position after the host.
                dbName = parametersMap.remove(DATABASE_NAME_PARAM);

            }
            //database was not provided at all
            if (StringUtils.isBlank(dbName)){
                Logs.APP_LOG.fatal("Database connection URL could not be migrated correctly. Please update it manually.");
                throw new IllegalArgumentException("Cannot find database name in connection URL");
            }

            String newUrl = prepareJdbcUrl(dbLocation, dbName, parametersMap);
            connection.setJdbcurl(newUrl);

            Logs.APP_LOG.info(String.format("Updated SQL Server connection url scheme from '%s' to '%s'",
                    OLD_JDBC_SCHEME, NEW_JDBC_SCHEME));
            return true;
        }

        return false;
    }

    private String prepareJdbcUrl(String dbLocation, String dbName, Map<String, String> additionalParams) {
        return String.format("%s://%s;%s=%s;%s",
                NEW_JDBC_SCHEME,
                dbLocation, DATABASE_NAME_PARAM, dbName, prepareParameters(additionalParams));
    }

    /**
     * parses the old JTDS connection string into map
     *
     * @param value - old connection string properties
     * @return map of connection parameters with their values
     */
    private Map<String, String> parseJtdsParameters(String value) {
        if (StringUtils.isBlank(value)) {
            return new LinkedHashMap<>();
        }
        // The LinkedHashMap copy keeps properties in their original order when the new URL is
        // rebuilt. Each piece is split on '=', so a piece with no '=' has no kv[1] and fails. A
        // key that appears twice makes toMap throw.
        return new LinkedHashMap<>(Arrays.stream(value.split(";"))
                .filter(StringUtils::isNotBlank)
                .map(piece -> piece.split("=", 2))
                .peek(this::logCustomParameters)
                .collect(Collectors.toMap(kv -> kv[0], kv -> kv[1])));
    }

    private String prepareParameters(Map<String, String> params) {
        return params.entrySet().stream()
                .map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining(";"));
    }

    /**
     * Prints warning in case when some non standard parameters were used in connection string since
     * the Microsoft JDBC driver might not support them
     *
     * @param paramLine array containing param name and its value
     */
    private void logCustomParameters(final String[] paramLine) {
        final String paramName = paramLine[0];
        if (!DATABASE_NAME_PARAM.equals(paramName)) {
            Logs.APP_LOG.warn(String.format("Non default parameter found in database connection url: '%s'. " +
                    "Please ensure that Microsoft JDBC supports it.", paramName));
        }
    }

    @Override
    public String getName() {
        return "Update SQL Server connection string prefix from jdbc:jtds: to jdbc:";
    }
}
