/*
 * Writes a backup of selected database tables to a node stream: a root "backup" node with the
 * schema version, then one "table" node per table holding its column names and one "row" node per
 * record. exportData lists matching tables through JDBC metadata and calls exportTable for each
 * one. exportTable picks a column encoder for the database type through a DBType visitor, and
 * exportRow hands each column to it. The encoders are inner classes, so they share the exporter's
 * progress counters, current table name and constraint-violation count, which feed progress
 * messages and a final warning. rows, completedTables and constraintViolations are never reset, so
 * they build up across calls on one instance.
 */
package com.atlassian.crucible.migration.item;

import com.atlassian.crucible.migration.NodeCreator;
import com.atlassian.crucible.migration.NodeStreamWriter;
import com.atlassian.crucible.migration.ParseException;
import com.atlassian.crucible.migration.ProgressMonitor;
import com.atlassian.crucible.migration.ThrottledProgressMonitor;
import com.evbevex.crucible.hibernate.DBType;
import com.evbevex.crucible.hibernate.DbVersion;
import com.evbevex.fisheye.util.JDBCHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Exports the data of the selected database tables into a node stream.
 */
public class DBExporter
{
    /**
     * With scale 0, the Oracle encoder reads precision 1 as a boolean and 5, 10 or 19 as an
     * integer, and it rejects any other precision.
     */
    public static final int ORACLE_BOOL_NUM_PRECISION = 1;
    public static final int ORACLE_SMALL_INT_NUM_PRECISION = 5;
    public static final int ORACLE_INT_NUM_PRECISION = 10;
    public static final int ORACLE_LONG_NUM_PRECISION = 19;
    /**
     * Fetch-size hint applied to the query on every database except MySQL.
     */
    public static final int FETCH_SIZE = 100;

    private final Predicate<String> tableNamePredicate;
    private final ThrottledProgressMonitor monitor;
    /**
     * Cumulative across all tables and used only in progress messages.
     */
    private long rows = 0;
    /**
     * Lower-cased name of the table being exported, which the HSQL length warning reads.
     */
    private String currentTable;
    private int totalTables = 0;
    private int completedTables = 0;
    /**
     * Raised only by the HSQL encoder when a string is longer than its column's display size, and
     * reported once after all tables.
     */
    private long constraintViolations = 0;

    /**
     * @param tableNamePredicate if a table name matches the predicate, the table will be backed up
     */
    public DBExporter(final Predicate<String> tableNamePredicate, final ProgressMonitor monitor)
    {
        this.tableNamePredicate = tableNamePredicate;
        // Per-row progress goes through update on this wrapper, while warnings use forceUpdate.
        this.monitor = new ThrottledProgressMonitor(monitor, 1000);
    }

    private Set<String> getTableNames(final Connection connection) throws SQLException
    {
        // A HashSet, so tables are exported in no defined order.
        final Set<String> tables = new HashSet<>();
        final String[] tableTypes = {"TABLE"};

        // Only base tables are listed, from every catalog and schema, because both are null and
        // the pattern "%" matches every name.
        final ResultSet result = connection.getMetaData().getTables(null, null, "%", tableTypes);
        try
        {
            while (result.next())
            {
                String tableName = result.getString("TABLE_NAME");
                // The predicate sees the name as the driver reports it; lower-casing happens only
                // when writing.
                if (tableNamePredicate.test(tableName))
                {
                    tables.add(tableName);
                }
            }
            return tables;
        }
        finally
        {
            // The metadata result set is closed even if the predicate or the driver throws.
            JDBCHelper.closeQuietly(result);
        }
    }

    public void exportData(DBType dbType, Connection connection, NodeStreamWriter streamWriter)
            throws IOException, SQLException
    {
        NodeCreator node = streamWriter.addRootNode("backup");
        node.addAttribute("schemaVersion", String.valueOf(DbVersion.getDatabaseVersion()));
        // Tables are listed before any is written, so totalTables is known for every progress
        // message.
        final Set<String> allTables = getTableNames(connection);
        totalTables = allTables.size();

        for (final String table : allTables)
        {
            currentTable = table.toLowerCase(); // for error logging
            // exportTable returns what closeEntity gives back after the table node, and that node
            // is the parent for the next table.
            node = exportTable(dbType, table, connection, node);
        }
        node.closeEntity();
        
        // Only HSQL exports can raise this count, because only its encoder overrides
        // warnIfStringTooLong.
        if(constraintViolations > 0)
        {
            String message = String.format("Warning: %d database records had constraint violations. "
                    + "This backup may not work if you migrate to a database product other than %s.",
                    constraintViolations,
                    connection.getMetaData().getDatabaseProductName());
            monitor.forceUpdate(Message.newWarning(message));
        }
    }

    private NodeCreator exportTable(
            DBType dbType, final String table, final Connection connection, NodeCreator node)
            throws SQLException, IOException
    {
        node = node.addNode("table");
        node.addAttribute("name", table.toLowerCase());
        Statement statement = connection.createStatement();
        ResultSet result = null;
        try
        {
            if (dbType.equals(DBType.MYSQL))
            {
                // mysql requires a specific fetch size to avoid OutOfMemory errors.
                statement.setFetchSize(Integer.MIN_VALUE);
            }
            else
            {
                statement.setFetchSize(FETCH_SIZE);
            }
            result = statement.executeQuery("SELECT * FROM " + table);
            ResultSetMetaData meta = result.getMetaData();
            // Column names go out before any row and in the same 1-based order exportRow uses, so
            // each row's values line up with this header.
            node = writeColumnDefinitions(node, meta);

            // SQL Server 2005 and 2008 share one encoder; visitDefault supplies the common
            // encoder.
            final CommonColumnExporter columnExporter = dbType.accept(
                    new DBType.VisitorAdapter<CommonColumnExporter>()
                    {
                        public CommonColumnExporter visitDefault() { return new CommonColumnExporter(); }
                        public CommonColumnExporter visitHsql() { return new HsqlColumnExporter(); }
                        public CommonColumnExporter visitOracle() { return new OracleColumnExporter(); }
                        public CommonColumnExporter visitSQLServer2005() { return new SQLServerColumnExporter(); }
                        public CommonColumnExporter visitSQLServer2008() { return new SQLServerColumnExporter(); }
                    }
            );
            
            while (result.next())
            {
                node = exportRow(columnExporter, node, result, meta);
            }
            // Counted only after the last row, so a table that fails part-way is never reported as
            // complete.
            completedTables++;
            sendUpdate();
            monitor.reset();
            return node.closeEntity();
        }
        finally
        {
            // Runs on success and on any SQL or I/O failure.
            JDBCHelper.closeQuietly(result, statement);
        }
    }

    private NodeCreator writeColumnDefinitions(NodeCreator node, ResultSetMetaData metaData)
            throws SQLException, ParseException
    {
        // JDBC columns are numbered from 1.
        for (int i = 1; i <= metaData.getColumnCount(); i++)
        {
            node = node.addNode("column");
            node.addAttribute("name", metaData.getColumnName(i).toLowerCase());
            node = node.closeEntity();
        }
        return node;
    }

    private interface ColumnExporter
    {
        /**
         * Encodes column i of the current row as a child of node and returns the node to continue
         * from.
         */
        NodeCreator export(NodeCreator node, ResultSet result, ResultSetMetaData metaData, int i)
                throws SQLException, IOException;
    }

    /**
     * Encodes booleans, BIT, the integer types, character types and timestamps; any other JDBC
     * type stops the export with an SQLException.
     */
    private class CommonColumnExporter implements ColumnExporter
    {
        public CommonColumnExporter()
        {
        }

        public NodeCreator export(NodeCreator node, ResultSet result, ResultSetMetaData metaData, int i)
                throws SQLException, IOException
        {
            switch (metaData.getColumnType(i))
            {
                case Types.BOOLEAN:
                case Types.BIT:
                    // wasNull is valid only after the getter for the same column, so each case
                    // reads first and checks afterwards; SQL NULL becomes null content rather than
                    // false or 0.
                    boolean bool = result.getBoolean(i);
                    node = node.addNode("boolean").setContentAsBoolean(result.wasNull() ? null : bool).closeEntity();
                    break;
                case java.sql.Types.BIGINT:
                case java.sql.Types.INTEGER:
                case Types.SMALLINT:
                    // Reading as BigDecimal holds BIGINT without overflow, and on NULL
                    // toBigIntegerExact is skipped, which avoids a NullPointerException.
                    final BigDecimal bigDecimal = result.getBigDecimal(i);
                    node = node.addNode("integer")
                                .setContentAsBigInteger(result.wasNull() ? null : bigDecimal.toBigIntegerExact())
                                .closeEntity();
                    break;
                case java.sql.Types.VARCHAR:
                case java.sql.Types.LONGVARCHAR:
                case java.sql.Types.CHAR:
                    String string = result.getString(i);
                    // Only columns declared NOT NULL get the substitution; in a nullable column an
                    // empty string is kept as it is.
                    if (string != null && string.length() == 0
                            && metaData.isNullable(i) == ResultSetMetaData.columnNoNulls)
                    {
                        // an empty string in a NOT NULL column is written as a single space
                        string = " ";
                    }
                    warnIfStringTooLong(result, metaData, i, string);
                    node = node.addNode("escapedString").setContentAsString(string).closeEntity();
                    break;
                case Types.TIMESTAMP:
                    // A NULL timestamp reaches setContentAsDate as null, with no wasNull check.
                    Timestamp ts = result.getTimestamp(i);
                    node = node.addNode("timestamp").setContentAsDate(ts).closeEntity();
                    break;
                default:
                    // Throws with the type and column name, so an unsupported column stops the
                    // whole export.
                    throwCantEncodeJdbcType(metaData, i);
                    break; //unreachable
            }
            return node;
        }

        /**
         * Called for each string value; the base version does nothing.
         */
        protected void warnIfStringTooLong(ResultSet result, ResultSetMetaData metaData, int i, String string)
                throws SQLException  { } // only overridden for HSQL
    }

    /**
     * Handles Oracle's NUMBER and CLOB columns and delegates timestamps to the common encoder; its
     * character columns skip the common empty-string substitution.
     */
    private class OracleColumnExporter extends CommonColumnExporter
    {
        @Override
        public NodeCreator export(NodeCreator node, ResultSet result, ResultSetMetaData metaData, int i)
                throws SQLException, IOException
        {
            switch (metaData.getColumnType(i))
            {
                case java.sql.Types.NUMERIC:
                    int scale = metaData.getScale(i);
                    int precision = metaData.getPrecision(i);
                    // Only scale-0 numbers are supported; e.g. NUMBER(10,0) becomes an integer
                    // node, NUMBER(1,0) holding 2 becomes boolean true, and NUMBER(3,0) or
                    // NUMBER(10,2) throws.
                    if (scale == 0)
                    {
                        switch (precision)
                        {
                            case ORACLE_BOOL_NUM_PRECISION:
                                // getByte gives 0 for NULL, so wasNull decides between null and
                                // the non-zero test.
                                byte byteValue = result.getByte(i);
                                node = node.addNode("boolean")
                                        .setContentAsBoolean(result.wasNull() ? null : byteValue != 0)
                                        .closeEntity();
                                break;
                            case ORACLE_SMALL_INT_NUM_PRECISION:
                            case ORACLE_INT_NUM_PRECISION:
                            case ORACLE_LONG_NUM_PRECISION:
                                BigDecimal bdValue = result.getBigDecimal(i);
                                node = node.addNode("integer")
                                            .setContentAsBigInteger(result.wasNull() ? null : bdValue.toBigIntegerExact())
                                            .closeEntity();
                                break;
                            // This call throws, so execution never falls out of the switch.
                            default: throwCantEncodePrecisionScale(metaData, i, scale, precision);
                        }
                    }
                    else
                    {
                        throwCantEncodePrecisionScale(metaData, i, scale, precision);
                    }
                    break;
                case Types.CLOB:
                    // CLOB text is read whole with getString, with no length warning.
                    String clobValue = result.getString(i);
                    node = node.addNode("escapedString").setContentAsString(clobValue).closeEntity();
                    break;
                case Types.TIMESTAMP:
                    return super.export(node, result, metaData, i);
                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                case Types.CHAR:
                    String stringValue = result.getString(i);
                    warnIfStringTooLong(result, metaData, i, stringValue);
                    node = node.addNode("escapedString").setContentAsString(stringValue).closeEntity();
                    break;
                default:
                    throwCantEncodeJdbcType(metaData, i);

            }
            return node;
        }
    }

    private class SQLServerColumnExporter extends CommonColumnExporter
    {
        /**
         * INTEGER, NUMERIC and SMALLINT are read through getLong, TINYINT is written as a boolean,
         * and CLOB and the character types, including the national ones, are written as strings;
         * any other type throws.
         */
        @Override
        public NodeCreator export(NodeCreator node, ResultSet result, ResultSetMetaData metaData, int i)
                throws SQLException, IOException
        {
            switch (metaData.getColumnType(i))
            {
                case Types.INTEGER:
                case Types.NUMERIC:
                case Types.SMALLINT:
                    // getLong gives 0 for NULL, so wasNull is checked before the BigInteger is
                    // built.
                    long longValue = result.getLong(i);
                    node = node.addNode("integer")
                            .setContentAsBigInteger(result.wasNull() ? null : BigInteger.valueOf(longValue))
                            .closeEntity();
                    break;
                case Types.TIMESTAMP:
                    return super.export(node, result, metaData, i);
                case Types.TINYINT:
                    boolean boolValue = result.getBoolean(i);
                    node = node.addNode("boolean").setContentAsBoolean(result.wasNull() ? null : boolValue).closeEntity();
                    break;
                case Types.CLOB:
                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                case Types.CHAR:
                case Types.NVARCHAR:
                case Types.NCHAR:
                    String stringValue = result.getString(i);
                    warnIfStringTooLong(result, metaData, i, stringValue);
                    node = node.addNode("escapedString").setContentAsString(stringValue).closeEntity();
                    break;
                default:
                    throwCantEncodeJdbcType(metaData, i);

            }
            return node;
        }
    }

    private class HsqlColumnExporter extends CommonColumnExporter
    {
        /**
         * Only the HSQL encoder overrides this check.
         */
        @Override
        protected void warnIfStringTooLong(ResultSet result, ResultSetMetaData metaData, int i, String string
                ) throws SQLException
        {
            // Over-length values are still exported in full; e.g. with a display size of 255, a
            // 300-character value produces a warning naming the table, row and column and raises
            // constraintViolations by one.
            if (string != null && string.length() > metaData.getColumnDisplaySize(i))
            {
                monitor.forceUpdate(new Message(String.format(
                        "Warning: %s:%d (table:row), value for column %s (%d chars) " +
                                "exceeds max length (%d chars).",
                        currentTable,
                        result.getRow(),
                        metaData.getColumnName(i).toLowerCase(),
                        string.length(),
                        metaData.getColumnDisplaySize(i))
                ));
                constraintViolations++;
            }
        }
    }

    /**
     * Always throws; the message lists precision before scale, the reverse of the parameter order.
     */
    private void throwCantEncodePrecisionScale(ResultSetMetaData metaData, int i, int scale, int precision)
            throws SQLException
    {
        throw new SQLException(String.format(
                "Cannot encode NUMERIC value for unsupported precision, scale: (%d, %d) of column %s.%s",
                precision, scale, metaData.getTableName(i), metaData.getColumnName(i)));
    }

    /**
     * Always throws, giving the driver's type name and the numeric java.sql.Types code.
     */
    private void throwCantEncodeJdbcType(ResultSetMetaData metaData, int i)
            throws SQLException
    {
        throw new SQLException(String.format(
                "Cannot encode value for unsupported column type: \"%s\" (%d) of column %s.%s",
                metaData.getColumnTypeName(i),
                metaData.getColumnType(i),
                metaData.getTableName(i),
                metaData.getColumnName(i)));
    }

    /**
     * Writes one row node with a child for each column in 1-based order; rows is counted and
     * progress sent only after every column has been encoded.
     */
    private NodeCreator exportRow(ColumnExporter colExporter,
                                  NodeCreator node, ResultSet result, ResultSetMetaData metaData)
            throws IOException, SQLException
    {
        final int columns = metaData.getColumnCount();
        node = node.addNode("row");

        for (int i = 1; i <= columns; i++)
            node = colExporter.export(node, result, metaData, i);

        rows++;
        sendUpdate();
        return node.closeEntity();
    }

    /**
     * Reports cumulative rows and completed tables against the total counted at the start.
     */
    private void sendUpdate()
    {
        monitor.update(new Message(String.format("%d rows written, %d of %d tables completed.",
                                           rows,
                                           completedTables,
                                           totalTables)));
    }
}
