/*
 * Enumerates the supported database types, each constant bundling a display name, a minimal schema
 * version, a JDBC driver class, a Hibernate dialect, a URL template with example values and
 * newline-joined connection parameters. The constructor fills the template from the example map to
 * precompute an example URL, and getUrlFromTemplate fills it the same way from caller values.
 * Per-type methods run queries on a live connection to check character set, collation or snapshot
 * isolation, logging and returning false when the setting is not acceptable. accept sends each
 * constant to one Visitor method, while addDriverJars and getDdlDirectory choose per-type
 * directories.
 */
package com.evbevex.crucible.hibernate;

import com.evbevex.fisheye.FishEyeClassLoader;
import com.evbevex.fisheye.config1.DatabaseType;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.util.JDBCHelper;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * An enumeration of the database types that Crucible supports
 *
 */
public enum DBType {
    /**
     * HSQL database, using in-memory tables.
     */
    HSQL("hsql", 1, DatabaseType.Type.HSQL, "org.hsqldb.jdbcDriver", "com.evbevex.crucible.hibernate.dialects.FecruHSQLDialect",
            "jdbc:hsqldb:${db.name}", ImmutableMap.<String, Object>builder().put("db.name", "/path/to/db").build(),
            "hsqldb.default_table_type=memory", "hsqldb.log_size=10", "nsql.enforce_strict_size=true"
    ) {
        // HSQL answers true without running any query on the connection.
        @Override
        public boolean isUTF8AndCaseSensitive(Connection c) {
            return true;
        }

        // Each constant calls exactly one visit method, so adding a constant means choosing or
        // adding a matching Visitor method.
        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitHsql();
        }

        // Overridden to add nothing; the default would load jars from a "hsql" subdirectory named
        // after this constant.
        @Override
        public void addDriverJars(FishEyeClassLoader fcl, File bundledDriverDir) throws MalformedURLException {
            //no jars required
        }
    },

    /**
     * MySQL database.
     */
    MYSQL("MySQL", 42, DatabaseType.Type.MYSQL, "com.mysql.jdbc.Driver",
          "com.evbevex.crucible.hibernate.dialects.FeCruMySQL5InnoDBDialect",
          "jdbc:mysql://${db.host}:${db.port}/${db.name}",
          ImmutableMap.<String, Object>builder().put("db.host", "host").put("db.port", 3306).put("db.name", "dbname").build(),
          "useUnicode=true", "characterEncoding=UTF8", "connectionCollation=utf8_bin") {
        @Override
        public boolean isUTF8AndCaseSensitive(Connection c) throws SQLException {
            // "show variables" yields a name column and a value column, so column 2 is the
            // collation value itself. If no row comes back, doQuery returns null, neither
            // comparison matches, and 'null' is logged.
            String results = doQuery(c, "show variables where variable_name = 'collation_database'", 2);

            // the DB collation must be a binary UTF-8 (utf8 or utf8mb4) collation
            if (   "utf8_bin".equals(results)
                || "utf8mb4_bin".equals(results)
                ) {
                return true;
            } else {
                Logs.APP_LOG.error("MySQL DB is using collation '" + results + "'");
                return false;
            }
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitMySQL();
        }
    },

    /**
     * Oracle database.
     */
    ORACLE("Oracle", 71, DatabaseType.Type.ORACLE, "oracle.jdbc.OracleDriver",
           "com.evbevex.crucible.hibernate.dialects.OracleLargeStringsDialect",
           "jdbc:oracle:thin:@${db.host}:${db.port}${db.service}${db.name}",
           ImmutableMap.<String, Object>builder()
                .put("db.host", "localhost").put("db.port", 1521)
                .put("db.name", "dbname").put("db.service", ":").build()
    ) {


        @Override
        public boolean isUTF8AndCaseSensitive(Connection c) throws SQLException {
            // Reads column 1 of the single parameter row; a null result (no row) falls through to
            // the error branch.
            String results = doQuery(c, "select value from nls_database_parameters where parameter='NLS_CHARACTERSET'", 1);
            if ("AL32UTF8".equals(results) || "UTF8".equals(results)) {
                return true;
            } else {
                Logs.APP_LOG.error("Oracle is using collation '" + results + "'");
                return false;
            }
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitOracle();
        }

    },

    /**
     * PostgreSQL database.
     */
    POSTGRESQL("PostgreSQL", 42, DatabaseType.Type.POSTGRESQL, "org.postgresql.Driver", "org.hibernate.dialect.PostgreSQLDialect",
               "jdbc:postgresql://${db.host}:${db.port}/${db.name}", ImmutableMap.<String, Object>builder().put("db.host", "localhost").put("db.port", 5432).put("db.name", "dbname").build()
    ) {
        @Override
        public boolean isUTF8AndCaseSensitive(Connection c) throws SQLException {
            // "show server_encoding" returns one row with one column, so column 1 holds the
            // encoding name.
            String results = doQuery(c, "show server_encoding", 1);
            if ("UTF8".equals(results) || "UNICODE".equals(results)) {
                return true;
            } else {
                Logs.APP_LOG.error("PostgreSQL DB is using server encoding '" + results + "'");
                return false;
            }
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitPostgresSQL();
        }
    },

     /**
     * SQL Server 2005 database.
     */
    SQLSERVER2005("SQLServer 2005", 72, DatabaseType.Type.SQLSERVER_2005, "com.microsoft.sqlserver.jdbc.SQLServerDriver", "com.evbevex.crucible.hibernate.dialects.SQLServerUnicodeDialect",
               "jdbc:sqlserver://${db.host}:${db.port};databaseName=${db.name};",
               ImmutableMap.<String, Object>builder().put("db.host", "localhost").put("db.port", 1433).put("db.name", "dbname").build()
    ) {
        @Override
        public boolean isUTF8AndCaseSensitive(Connection c) throws SQLException {
            // All three SQL Server constants share this collation check, which looks up the
            // connection's current catalog in sys.databases.
            return isSqlServerCollationCaseSensitive(c);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitSQLServer2005();
        }

        @Override
        public void addDriverJars(FishEyeClassLoader fcl, File bundledDriverDir) throws MalformedURLException {
            // The SQL Server types share one "sqlserver" directory instead of the default
            // name-based one, which would be "sqlserver2005".
            fcl.addJarsFromDir(new File(bundledDriverDir, "sqlserver"));
        }

        @Override
        public boolean isTxIsolationOptimal(Connection c) throws SQLException {
            // SQL Server is the only family that overrides the default true; here the answer
            // depends on the database's READ_COMMITTED_SNAPSHOT setting.
            return isReadCommittedSnapshotOn(c);
        }
    },

    /**
     * SQL Server 2008 database.
     */
    SQLSERVER2008("SQLServer 2008", 72, DatabaseType.Type.SQLSERVER_2008, "com.microsoft.sqlserver.jdbc.SQLServerDriver", "com.evbevex.crucible.hibernate.dialects.SQLServer2008UnicodeDialect",
               "jdbc:sqlserver://${db.host}:${db.port};databaseName=${db.name};",
               ImmutableMap.<String, Object>builder().put("db.host", "localhost").put("db.port", 1433).put("db.name", "dbname").build()
    ) {
        @Override
        public boolean isUTF8AndCaseSensitive(Connection c) throws SQLException {
            return isSqlServerCollationCaseSensitive(c);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            return visitor.visitSQLServer2008();
        }

        @Override
        public void addDriverJars(FishEyeClassLoader fcl, File bundledDriverDir) throws MalformedURLException {
            fcl.addJarsFromDir(new File(bundledDriverDir, "sqlserver"));
        }

        @Override
        public boolean isTxIsolationOptimal(Connection c) throws SQLException {
            return isReadCommittedSnapshotOn(c);
        }
    },

    /**
     * SQL Server database, 2012 or newer
     */
     SQLSERVER2012("SQLServer 2012 or newer", 72, DatabaseType.Type.SQLSERVER_2012, "com.microsoft.sqlserver.jdbc.SQLServerDriver", "com.evbevex.crucible.hibernate.dialects.SQLServer2008UnicodeDialect",
               "jdbc:sqlserver://${db.host}:${db.port};databaseName=${db.name};",
               ImmutableMap.<String, Object>builder().put("db.host", "localhost").put("db.port", 1433).put("db.name", "dbname").build()
    ) {
        @Override
        public boolean isUTF8AndCaseSensitive(Connection c) throws SQLException {
            return isSqlServerCollationCaseSensitive(c);
        }

        @Override
        public <T> T accept(Visitor<T> visitor) {
            // Visitor has no 2012-specific method, so visitors see this constant exactly as they
            // see SQLSERVER2008.
            return visitor.visitSQLServer2008();
        }

        @Override
        public void addDriverJars(FishEyeClassLoader fcl, File bundledDriverDir) throws MalformedURLException {
            fcl.addJarsFromDir(new File(bundledDriverDir, "sqlserver"));
        }

        @Override
        public boolean isTxIsolationOptimal(Connection c) throws SQLException {
            return isReadCommittedSnapshotOn(c);
        }

        @Override
        public String getDdlDirectory() {
            // Built from the 2008 config type rather than this constant's own, so it yields the
            // same directory name as SQLSERVER2008's default getDdlDirectory.
            return DatabaseType.Type.SQLSERVER_2008.toString().toUpperCase();
        }
    },
/**
 * Ends the constant list; the fields and methods below are shared by every constant.
 */
;

    /**
     * Returned by toString, so string conversion shows text such as "SQLServer 2012 or newer"
     * rather than the constant name.
     */
    private final String displayName;
    /**
     * Exposed as getMinimalSchemaVersion; several constants share a value, e.g. MYSQL and
     * POSTGRESQL both use 42.
     */
    private final int firstDbVersion;
    private final String driver;
    private final String dialect;
    /**
     * Holds ${key} placeholders that getUrlFromTemplate replaces; it is the only field not
     * declared final.
     */
    private String urlTemplate;
    /**
     * Precomputed once at construction from the constant's example map, so later calls do no
     * substitution.
     */
    private final String exampleUrl;
    /**
     * The extra parameters joined with newlines, e.g. MYSQL's three entries become
     * "useUnicode=true\ncharacterEncoding=UTF8\nconnectionCollation=utf8_bin".
     */
    private final String params;
    private final DatabaseType.Type.Enum dbConfigType;

    DBType(String displayName, int firstDbVersion, DatabaseType.Type.Enum dbConfigType,
           String driver, String dialect, String urlTemplate, Map<String, Object> exampleUrlParams, String... params) {
        this.displayName = displayName;
        this.firstDbVersion = firstDbVersion;
        this.driver = driver;
        this.dialect = dialect;
        this.urlTemplate = urlTemplate;
        // Uses the private overload, which reads only its arguments, so it works before the
        // remaining fields are assigned.
        this.exampleUrl = getUrlFromTemplate(urlTemplate, exampleUrlParams);
        // A constant with no extra parameters passes an empty varargs array, as ORACLE does, so
        // the join gives an empty string.
        this.params = params == null ? "" : StringUtils.join(params, "\n");
        this.dbConfigType = dbConfigType;
    }

    /**
     * Implementors are obligated to delegate to a type-specific method on the visitor.
     *
     * @param visitor the visitor instance
     */
    public abstract <T> T accept(Visitor<T> visitor);

     /**
      * Returns the display name rather than name(), so use name() or getConfigEnumName when a
      * stable identifier is needed.
      */
     public String toString() {
        return displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getConfigEnumName() {
        // Every constant here supplies a config type, so the lower-cased display-name fallback
        // applies only when dbConfigType is null.
        return dbConfigType == null ? getDisplayName().toLowerCase(Locale.US) : dbConfigType.toString();
    }

    public int getMinimalSchemaVersion() {
        return firstDbVersion;
    }

    public String getDriver() {
        return driver;
    }

    public String getDialect() {
        return dialect;
    }

    public String getParams() {
        return params;
    }

    public String getUrlFromTemplate(Map<String, Object> args) {
        return getUrlFromTemplate(this.urlTemplate, args);
    }

    private String getUrlFromTemplate(String urlTemplate, Map<String, Object> args) {
        String url = urlTemplate;
        // Each key replaces every occurrence of its "${key}" token; a template key missing from
        // the map stays as literal text, and a null map value throws NullPointerException at
        // toString. For ORACLE the example values give "jdbc:oracle:thin:@localhost:1521:dbname",
        // because db.service supplies the ":" separator.
        for (String key : args.keySet()) {
            url = url.replace("${" + key + "}", args.get(key).toString());
        }
        return url;
    }

    public String getExampleUrl() {
        return exampleUrl;
    }

    public DatabaseType.Type.Enum getDbConfigType() {
        return dbConfigType;
    }

    /**
     * Copies dialect, driver class and joined parameters into the given config; the parameter
     * string comes straight from the constructor.
     */
    public void applyConnectionPropsTo(DatabaseConfig dbConfig) {
        dbConfig.setDialect(getDialect());
        dbConfig.setJdbcDriverClass(getDriver());
        if (getParams() != null) {
            dbConfig.setParams(getParams());
        }
    }

    /**
     * Scans the constants in declaration order and compares by identity. Each constant has a
     * distinct config type, so at most one matches, and null is returned when none does.
     */
    public static DBType getForDatabaseType(DatabaseType.Type.Enum databaseType) {
        for (DBType dbType : DBType.values()) {
            if (dbType.getDbConfigType() == databaseType) {
                return dbType;
            }
        }
        return null;
    }

    /**
     * @param c the connection to check
     * @return true if the database correctly supports storing and sorting non-ascii characters
     * @throws java.sql.SQLException if there's a problem checking that
     */
    public abstract boolean isUTF8AndCaseSensitive(Connection c) throws SQLException;

    /**
     * SQL Server constants override this; every other type reports true without a query.
     */
    public boolean isTxIsolationOptimal(Connection c) throws SQLException {
        // default for all DB types; the SQL Server types override this
        return true;
    }

    /**
     * Only the first row is read, and column is a 1-based JDBC index. With no row the query is
     * logged and null is returned, so callers must allow for null. The result set and statement
     * are closed in the finally block even when the query throws, but the connection is left open
     * for the caller.
     */
    public static String doQuery(Connection c, String query, int column) throws SQLException {
        Statement s = null;
        ResultSet rs = null;
        try {
            s = c.createStatement();
            rs = s.executeQuery(query);

            if (rs.next()) {
                return rs.getString(column);
            } else {
                Logs.APP_LOG.error(query + " didn't return any rows.");
                return null;
            }
        } finally  {
            if (rs != null) {
                JDBCHelper.closeQuietly(rs);
            }
            if (s != null) {
                JDBCHelper.closeQuietly(s);
            }
        }
    }

    /**
     * Use this when we need to query with a catalog (database name) context to support sys functions that apply to current database.
     * @param c jdbc connection
     * @param query statement, with parameter '?' for database name
     * @param column return value
     * @return first value in first row
     * @throws SQLException if any SQL error
     */
    private static String doQueryForCurrentCatalog(Connection c, String query, int column) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        // The catalog is read before the try and bound to the single '?' placeholder, so the
        // sys.databases lookup targets the database this connection is using.
        String schemaName = c.getCatalog();
        try {
            ps = c.prepareStatement(query);
            ps.setString(1, schemaName);
            rs = ps.executeQuery();

            if (rs.next()) {
                return rs.getString(column);
            } else {
                Logs.APP_LOG.error(query + " didn't return any rows.");
                return null;
            }
        } finally  {
            if (rs != null) {
                JDBCHelper.closeQuietly(rs);
            }
            if (ps != null) {
                JDBCHelper.closeQuietly(ps);
            }
        }
    }

    public void addDriverJars(FishEyeClassLoader fcl, File bundledDriverDir) throws MalformedURLException {
        // The default directory is the constant name in lower case, e.g. MYSQL gives "mysql" and
        // POSTGRESQL gives "postgresql".
        fcl.addJarsFromDir(new File(bundledDriverDir, name().toLowerCase(Locale.US)));
    }

    /**
     * @param c The database connection whose DB we need to check
     * @return true if the SQL Server database uses a case sensitive collation
     * @throws SQLException if there's a problem checking that
     */
    static boolean isSqlServerCollationCaseSensitive(Connection c) throws SQLException {
        // The collation is matched by substring, e.g. "Latin1_General_CS_AS" contains "_CS" and
        // passes, while "SQL_Latin1_General_CP1_CI_AS" matches none of the checks and is logged.
        String collation = doQueryForCurrentCatalog(c, "select collation_name from sys.databases where name = ?", 1);
        // a case sensitive collation uses _CS or _BIN
        if (collation.contains("_CS") || collation.contains("_BIN") || collation.contains("_BIN2")) {
            return true;
        } else {
            Logs.APP_LOG.error("SQLServer DB is using a collation which is not case sensitive: '" + collation + "'");
            return false;
        }
    }

    /**
     * @param c The database connection whose DB we need to check
     * @return true if READ_COMMITTED_SNAPSHOT is on for the SQL Server database
     * @throws SQLException if there's a problem checking that
     */
    static boolean isReadCommittedSnapshotOn(Connection c) throws SQLException {
        // Compared to the string "1", so any other value, including the null returned when no row
        // is found, yields false and the warning.
        if ("1".equals(doQueryForCurrentCatalog(c,
                "select is_read_committed_snapshot_on from sys.databases where name = ?",
                1))) {
            return true;
        }
        else {
            Logs.APP_LOG.error("SQLServer DB is using a default transaction isolation level which may lead to performance issues.  See https://docs.example/display/Migrating+to+SQL+Server.");
            return false;
        }
    }

    public String getDdlDirectory() {
        // The directory is the upper-cased string form of the config type; SQLSERVER2012 overrides
        // this to reuse the 2008 name.
        return getDbConfigType().toString().toUpperCase();
    }

    /** Implementors, one per database type supported, represent each possible database as
     *  a method, allowing subclasses to respond differently to the various choices.
     */
    public interface Visitor<T> {

        /**
         * There is one method per visit target, six in all; SQLSERVER2012 shares
         * visitSQLServer2008 because it has no method of its own.
         */
        T visitHsql();

        T visitMySQL();

        T visitPostgresSQL();

        T visitOracle();

        T visitSQLServer2005();

        T visitSQLServer2008();
    }

    /**
     * Every visit method delegates to visitDefault, so a subclass implements visitDefault and
     * overrides only the database types it treats differently.
     */
    public abstract static class VisitorAdapter<T> implements Visitor<T> {
        abstract public T visitDefault();

        public T visitHsql() { return visitDefault(); }

        public T visitMySQL() { return visitDefault(); }

        public T visitPostgresSQL() { return visitDefault(); }

        public T visitOracle() { return visitDefault(); }

        public T visitSQLServer2005() { return visitDefault(); }

        public T visitSQLServer2008() { return visitDefault(); }
    }
}
