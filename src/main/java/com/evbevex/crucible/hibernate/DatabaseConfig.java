package com.evbevex.crucible.hibernate;

import com.evbevex.fisheye.config1.ConnectionType;
import com.evbevex.fisheye.config1.DatabaseType;

import java.io.File;
import java.util.Properties;

/**
 * The connection settings of the review database: which driver, dialect and URL to use, with the
 * extra JDBC parameters a {@link DBType} adds, one "key=value" a line.
 */
public class DatabaseConfig {
    private DBType type = DBType.HSQL;
    private String jdbcUrl;
    private String username = "sa";
    /**
     * These defaults match the built-in HSQL database that fromConfig creates when none is
     * configured.
     */
    private String password = "";
    private String dialect;
    private String jdbcDriverClass;
    private String params = "";

    public DatabaseConfig() {
    }

    public DatabaseConfig(DBType type, String jdbcUrl, String username, String password) {
        this.type = type;
        this.jdbcUrl = jdbcUrl;
        this.username = username;
        this.password = password;
        // Runs before fromConfig's setters, so a driver, dialect or params from the connection
        // override what the type sets here.
        type.applyConnectionPropsTo(this);
    }

    /**
     * The database that config.xml names: its type, its connection, and a driver or dialect of
     * the connection's choice over the type's own (e.g. MariaDB's driver for the MySQL type). With
     * no database configured, an HSQL database in the data folder, made with multi-version
     * transactions so that a transaction of its own (as a review revision's) doesn't wait on the
     * open one's table locks.
     */
    public static DatabaseConfig fromConfig(DatabaseType db, File dataDir) {
        if (db == null) {
            return new DatabaseConfig(DBType.HSQL,
                    "jdbc:hsqldb:file:" + new File(new File(dataDir, "crudb"), "crucible").getAbsolutePath() + ";hsqldb.tx=mvcc", "sa", "");
        }
        DBType type = DBType.getForDatabaseType(db.getType());
        ConnectionType connection = db.getConnection();
        DatabaseConfig config = new DatabaseConfig(type, connection.getJdbcurl(), connection.getUsername(), connection.getPassword());
        if (connection.getDriver() != null) {
            config.setJdbcDriverClass(connection.getDriver());
        }
        if (connection.getDialect() != null) {
            config.setDialect(connection.getDialect());
        }
        // Without parameters the empty default stays, and getConnectionProperties yields only user
        // and password.
        if (db.getParameters() != null) {
            config.setParams(db.getParameters());
        }
        return config;
    }

    public DBType getType() {
        return type;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDialect() {
        return dialect;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public String getJdbcDriverClass() {
        return jdbcDriverClass;
    }

    public void setJdbcDriverClass(String jdbcDriverClass) {
        this.jdbcDriverClass = jdbcDriverClass;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * @return the connection properties: user, password and each "key=value" line of the params
     */
    public Properties getConnectionProperties() {
        Properties props = new Properties();
        // Null becomes empty because Properties rejects null values.
        props.setProperty("user", username == null ? "" : username);
        props.setProperty("password", password == null ? "" : password);
        if (params != null) {
            for (String line : params.split("\n")) {
                int eq = line.indexOf('=');
                // eq > 0 skips lines without '=' and lines starting with one. "ssl = true" gives
                // "ssl" and "true"; "a=b=c" gives "a" and "b=c"; a trailing '\r' is trimmed away.
                if (eq > 0) {
                    props.setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
        return props;
    }
}
