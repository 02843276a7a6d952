/*
 * Wraps a JDBC connection so that each statement it creates is returned as a tracking wrapper and
 * recorded in a cache, together with the creator's stack trace when unclosed-statement detection
 * is on. The create and prepare methods first get the raw statement from the internal connection,
 * then wrap and register it, and untrackStatement removes an entry when asked. Closing this
 * connection closes any registered statements that are still open, can log where each was created,
 * empties the cache and, unless told not to, closes the internal connection. All other Connection
 * methods are passed straight to the internal connection.
 */
package com.evbevex.crucible.hibernate.trackingstatements;

import com.evbevex.fisheye.logging.Logs;
import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A wrapper of {@link Connection} implementation that tracks statements and closing statements, when the
 * connection is closed.
 */
public class TrackingStatementsConnection implements Connection, CanUntrackStatement {
    /**
     * Format with one %s, filled by closeTrackedStatements with the trace that
     * maybeCaptureStackTrace recorded when the statement was created; it is logged at warn level.
     */
    protected static final String UNCLOSED_LOG_ERROR_MESSAGE =
            "Statement was not properly closed before this connection was closed. Stack trace when statement was created: %s";

    /**
     * Every statement creation and pass-through call goes to this delegate, and close() and
     * close(true) close it as well.
     */
    private final Connection internalConnection;
    /**
     * Maps each wrapper handed out to the stack trace captured at its creation, or to absent when
     * detection is off. An entry lives from trackStatement or one of its callable and prepared
     * variants until untrackStatement or closeTrackedStatements removes it.
     */
    private final Cache<Statement, Optional<String>> trackedStatementWithStackTrace;
    /**
     * Final for the life of the connection, so a trace is captured at creation exactly when a
     * warning can later be logged for that statement.
     */
    private final boolean detectUnclosedStatements;

    /**
     * Creates a new {@link TrackingStatementsConnection}.
     *
     * @param connection the internal connection that is getting wrapped
     * @param detectUnclosedStatements When set to {@code true}, this connection will log an warning message when it
     *                                 closes an statement, and includes in the message the member
     *                                 {@link #UNCLOSED_LOG_ERROR_MESSAGE}.
     *                                 When set to {@code false}, the connection never logs anything.
     */
    public TrackingStatementsConnection(final Connection connection, final boolean detectUnclosedStatements) {
        this.internalConnection = connection;
        this.detectUnclosedStatements = detectUnclosedStatements;
        // Keys are held strongly, so a statement the caller stopped referencing without closing it
        // stays tracked until it is closed and reported when this connection closes.
        this.trackedStatementWithStackTrace = CacheBuilder.newBuilder().build();
    }

    /**
     * Returns the delegate exactly as passed to the constructor, with no tracking around it.
     */
    public Connection getInternalConnection() {
        return internalConnection;
    }

    /**
     * Untracks the given statement. This method is typically used by {@link TrackingStatement} wrappees whenever
     * a statement is being closed.
     *
     * @param statement the statement to untrack
     */
    @Override
    public void untrackStatement(final Statement statement) {
        // Invalidating a key that is not in the cache does nothing, so untracking the same
        // statement twice raises no error. The argument must be the wrapper this connection
        // returned, because trackStatement stores the wrapper as the key, not the raw statement.
        trackedStatementWithStackTrace.invalidate(statement);
    }

    /**
     * Counts the statements the cache currently tracks.
     */
    public long numberOfTrackedStatements() {
        // Guava documents Cache.size as approximate. For example, after two createStatement calls
        // and one untrackStatement of either wrapper it returns 1, and after close it returns 0.
        return trackedStatementWithStackTrace.size();
    }

    /**
     * Closes every tracked statement that is still open and then forgets them all. If a close
     * throws, the remaining statements are still closed, the cache is cleared, and the first
     * exception is then rethrown.
     */
    private void closeTrackedStatements() throws SQLException {
        // Keeps the first failure and attaches later ones to it as suppressed exceptions, so no
        // close error is lost.
        SQLException failure = null;
        // asMap returns a concurrent view, so the iteration does not fail if entries are removed
        // during the loop, for instance if closing a wrapper leads to untrackStatement being
        // called.
        for (final Map.Entry<Statement, Optional<String>> statementEntry : trackedStatementWithStackTrace.asMap().entrySet()) {
            final Statement statement = statementEntry.getKey();
            try {
                // Statements the caller already closed are skipped and never reported, whatever
                // trace is stored for them.
                if (!statement.isClosed()) {
                    statement.close();
                    final Optional<String> stackTrace = statementEntry.getValue();
                    // Because the flag is final, a trace is present exactly when the flag is true,
                    // so both checks agree for every entry.
                    if (detectUnclosedStatements && stackTrace.isPresent()) {
                        Logs.APP_LOG.warn(String.format(UNCLOSED_LOG_ERROR_MESSAGE, stackTrace.get()));
                    }
                }
            } catch (final SQLException e) {
                if (failure == null) {
                    failure = e;
                } else {
                    failure.addSuppressed(e);
                }
            }
        }
        // Runs after the loop and before any rethrow, so even a failed close leaves the cache
        // empty and numberOfTrackedStatements at 0.
        trackedStatementWithStackTrace.invalidateAll();
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Creating a Throwable records the current call stack, which runs through the create or
     * prepare method up to the code that asked for the statement; that trace is what the warning
     * prints later. When detection is off nothing is captured, so no stack walk is paid for each
     * statement.
     */
    private Optional<String> maybeCaptureStackTrace() {
        if (detectUnclosedStatements) {
            return Optional.of(Throwables.getStackTraceAsString(new Throwable()));
        }
        return Optional.absent();
    }

    /**
     * Registers the wrapper rather than the raw statement, because the wrapper is what the caller
     * holds and later passes to untrackStatement.
     */
    private Statement trackStatement(final Statement statement) {
        final Statement trackingStatement = TrackingStatementFactory.createTrackingStatement(this, statement);
        trackedStatementWithStackTrace.put(trackingStatement, maybeCaptureStackTrace());
        return trackingStatement;
    }

    /**
     * Same as trackStatement, but keeps the CallableStatement type so callers can still use the
     * call-specific methods.
     */
    private CallableStatement trackCallableStatement(final CallableStatement callableStatement) {
        final CallableStatement trackingCallableStatement = TrackingStatementFactory.createTrackingCallableStatement(this, callableStatement);
        trackedStatementWithStackTrace.put(trackingCallableStatement, maybeCaptureStackTrace());
        return trackingCallableStatement;
    }

    /**
     * Same pattern for prepared statements, returning the PreparedStatement type that the prepare
     * methods declare.
     */
    private PreparedStatement trackPreparedStatement(final PreparedStatement preparedStatement) {
        final PreparedStatement trackingPreparedStatement = TrackingStatementFactory.createTrackingPreparedStatement(this, preparedStatement);
        trackedStatementWithStackTrace.put(trackingPreparedStatement, maybeCaptureStackTrace());
        return trackingPreparedStatement;
    }

    /**
     * Closes all statements and dereferences them.
     * If detectUnclosedStatements is true, it will also log a warning for each of the unclosed statements.
     *
     * @param closeInternalConnection When set to {@code true}, it will close the internal connection.
     *                                When set to {@code false}, the internal connection will be leaved untouched.
     * @throws SQLException on errors
     */
    public void close(final boolean closeInternalConnection) throws SQLException {
        // Statements are closed before the internal connection, while it is still open, and the
        // finally block closes the internal connection even when a statement close threw. If the
        // internal close also throws, its exception is the one that propagates, as with any
        // finally block.
        try {
            closeTrackedStatements();
        } finally {
            // With false, only tracked statements are closed and the cache emptied, and the
            // delegate stays open for further use.
            if (closeInternalConnection) {
                internalConnection.close();
            }
        }
    }

    /**
     * {@inheritDoc}
     * Attention, this implementation will close out the internal connection too.
     */
    @Override
    public void close() throws SQLException {
        close(true);
    }

    @Override
    public Statement createStatement() throws SQLException {
        // If the delegate throws here, nothing is registered, so a failed creation never appears
        // in the cache.
        final Statement statement = internalConnection.createStatement();
        return trackStatement(statement);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        final Statement statement = internalConnection.createStatement(resultSetType, resultSetConcurrency);
        return trackStatement(statement);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        final Statement statement = internalConnection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
        return trackStatement(statement);
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        final CallableStatement callableStatement = internalConnection.prepareCall(sql);
        return trackCallableStatement(callableStatement);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        final CallableStatement callableStatement = internalConnection.prepareCall(sql, resultSetType, resultSetConcurrency);
        return trackCallableStatement(callableStatement);
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        final PreparedStatement preparedStatement = internalConnection.prepareStatement(sql);
        return trackPreparedStatement(preparedStatement);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        final PreparedStatement preparedStatement = internalConnection.prepareStatement(sql, resultSetType, resultSetConcurrency);
        return trackPreparedStatement(preparedStatement);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        final PreparedStatement preparedStatement = internalConnection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
        return trackPreparedStatement(preparedStatement);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        final CallableStatement callableStatement = internalConnection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
        return trackCallableStatement(callableStatement);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        final PreparedStatement preparedStatement = internalConnection.prepareStatement(sql, autoGeneratedKeys);
        return trackPreparedStatement(preparedStatement);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        final PreparedStatement preparedStatement = internalConnection.prepareStatement(sql, columnIndexes);
        return trackPreparedStatement(preparedStatement);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        final PreparedStatement preparedStatement = internalConnection.prepareStatement(sql, columnNames);
        return trackPreparedStatement(preparedStatement);
    }

    @Override
    public String nativeSQL(String sql) throws SQLException {
        return internalConnection.nativeSQL(sql);
    }

    @Override
    public void setAutoCommit(final boolean autoCommit) throws SQLException {
        internalConnection.setAutoCommit(autoCommit);
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        return internalConnection.getAutoCommit();
    }

    @Override
    public void commit() throws SQLException {
        internalConnection.commit();
    }

    @Override
    public void rollback() throws SQLException {
        internalConnection.rollback();
    }

    @Override
    public boolean isClosed() throws SQLException {
        // Reports only the delegate's state, so after close(false) this still returns false even
        // though every tracked statement has been closed.
        return internalConnection.isClosed();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        return internalConnection.getMetaData();
    }

    @Override
    public void setReadOnly(final boolean readOnly) throws SQLException {
        internalConnection.setReadOnly(readOnly);
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return internalConnection.isReadOnly();
    }

    @Override
    public void setCatalog(final String catalog) throws SQLException {
        internalConnection.setCatalog(catalog);
    }

    @Override
    public String getCatalog() throws SQLException {
        return internalConnection.getCatalog();
    }

    @Override
    public void setTransactionIsolation(final int level) throws SQLException {
        internalConnection.setTransactionIsolation(level);
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        return internalConnection.getTransactionIsolation();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return internalConnection.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException {
        internalConnection.clearWarnings();
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return internalConnection.getTypeMap();
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> typeMap) throws SQLException {
        internalConnection.setTypeMap(typeMap);
    }

    @Override
    public void setHoldability(final int holdability) throws SQLException {
        internalConnection.setHoldability(holdability);
    }

    @Override
    public int getHoldability() throws SQLException {
        return internalConnection.getHoldability();
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        return internalConnection.setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(final String name) throws SQLException {
        return internalConnection.setSavepoint(name);
    }

    @Override
    public void rollback(final Savepoint savepoint) throws SQLException {
        internalConnection.rollback(savepoint);
    }

    @Override
    public void releaseSavepoint(final Savepoint savepoint) throws SQLException {
        internalConnection.releaseSavepoint(savepoint);
    }

    @Override
    public Clob createClob() throws SQLException {
        return internalConnection.createClob();
    }

    @Override
    public Blob createBlob() throws SQLException {
        return internalConnection.createBlob();
    }

    @Override
    public NClob createNClob() throws SQLException {
        return internalConnection.createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        return internalConnection.createSQLXML();
    }

    @Override
    public boolean isValid(int timeout) throws SQLException {
        return internalConnection.isValid(timeout);
    }

    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        internalConnection.setClientInfo(name, value);
    }

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        internalConnection.setClientInfo(properties);
    }

    @Override
    public String getClientInfo(String name) throws SQLException {
        return internalConnection.getClientInfo(name);
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        return internalConnection.getClientInfo();
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return internalConnection.createArrayOf(typeName, elements);
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return internalConnection.createStruct(typeName, attributes);
    }

    @Override
    public void setSchema(final String schema) throws SQLException {
        internalConnection.setSchema(schema);
    }

    @Override
    public String getSchema() throws SQLException {
        return internalConnection.getSchema();
    }

    @Override
    public void abort(Executor executor) throws SQLException {
        // Passed straight through, so an abort neither closes tracked statements nor removes them
        // from the cache.
        internalConnection.abort(executor);
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        internalConnection.setNetworkTimeout(executor, milliseconds);
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        return internalConnection.getNetworkTimeout();
    }

    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        // unwrap and isWrapperFor ask only the delegate, so the answer never refers to this
        // wrapper's own class.
        return internalConnection.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) throws SQLException {
        return internalConnection.isWrapperFor(iface);
    }
}
