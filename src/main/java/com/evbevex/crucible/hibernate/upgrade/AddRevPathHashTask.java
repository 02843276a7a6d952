/*
 * Fills in the source, revision and path hash for each revision row that lacks one, as a step run
 * after the upgrade script. afterUpgradeScript stores the connection in a field that the helpers
 * then use, so it must run before any of them. Rows are read in batches of ROW_LIMIT ordered by
 * id, each row is hashed and updated with its own statement, and batches repeat until one comes
 * back short. Then the remaining nulls are counted and, on SQL Server 2012 only, a unique
 * constraint is added on the hash column.
 */
package com.evbevex.crucible.hibernate.upgrade;

import com.evbevex.crucible.hibernate.CruDBException;
import com.evbevex.crucible.hibernate.DBType;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.fisheye.logging.Logs;
import com.google.common.base.Strings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AddRevPathHashTask implements UpgradeTask {
    /**
     * Batch size. A batch that returns exactly this many rows triggers another round, so 250,000
     * missing hashes take batches of 100,000, 100,000 and 50,000.
     */
    private static final int ROW_LIMIT = 100000;
    /**
     * Selects only rows that still have no hash, so once a batch is updated the same query returns
     * the next rows and no offset has to move forward.
     */
    private static final String SELECT_QUERY = "SELECT rev.cru_revision_id, rev.cru_source_name, rev.cru_revision, path.cru_path" +
            " FROM cru_revision rev INNER JOIN cru_stored_path path ON rev.cru_path = path.cru_path_id" +
            " WHERE rev.cru_source_rev_path_hash IS NULL" +
            " ORDER BY rev.cru_revision_id";
    //queries with LIMIT are used for HSQL and MySQL
    private static final String LIMIT_SELECT_QUERY = SELECT_QUERY + " LIMIT " + ROW_LIMIT;
    //FETCH statement applied for all other databases
    private static final String FETCH_ROWS_SELECT_QUERY = SELECT_QUERY + " OFFSET 0 ROWS FETCH NEXT " + ROW_LIMIT + " ROWS ONLY";
    private static final String UPDATE_QUERY = "UPDATE cru_revision SET cru_source_rev_path_hash = ? WHERE cru_revision_id = ?";
    private static final String CHECK_NULLS = "SELECT COUNT(*) FROM cru_revision rev" +
            " WHERE rev.cru_source_rev_path_hash IS NULL";
    private static final String UNIQUE_CONSTRAINT = "ALTER TABLE cru_revision" +
            " ADD CONSTRAINT uk_source_rev_path_hash UNIQUE (cru_source_rev_path_hash);";

    /**
     * Set by afterUpgradeScript and read by every helper method.
     */
    Connection conn;

    @Override
    public void beforeUpgradeScript(Connection conn, DBType dbtype) throws SQLException, CruDBException {
    }

    @Override
    public void afterUpgradeScript(Connection conn, DBType dbtype) throws SQLException, CruDBException {
        this.conn = conn;

        Logs.APP_LOG.info("Calculating hash of (source name, revision number and path) for existing revisions.");
        updateDatabase(dbtype);
        // Revisions whose path id has no match in cru_stored_path are dropped by the inner join,
        // so they are never hashed and are counted here.
        int notUpdatedRows = notUpdatedRows();
        if (notUpdatedRows > 0) {
            Logs.APP_LOG.warn(notUpdatedRows + " rows were not updated. It indicates corrupted database.");
        }

        if (DBType.SQLSERVER2012.equals(dbtype)) {
            addUniqueConstraint();
        }

    }

    @Override
    public void upgradeFailed(Connection conn, DBType dbtype) throws SQLException {
    }

    private void updateDatabase(DBType dbtype) throws SQLException {
        final String dbSpecificSelectQuery = getDatabaseSpecificQuery(dbtype);
        try (PreparedStatement preparedStatement = conn.prepareStatement(dbSpecificSelectQuery)) {
            int totalUpdated = 0;
            int updated;
            // The same prepared select is run every round, and the loop ends when a round updates
            // fewer than ROW_LIMIT rows, including zero.
            do {
                updated = updateBatch(preparedStatement);
                totalUpdated += updated;
                Logs.APP_LOG.info("Updated " + totalUpdated + " rows");
            } while (updated == ROW_LIMIT);
        }
    }

    private String getDatabaseSpecificQuery(DBType dbtype) {
        if (DBType.MYSQL.equals(dbtype) || DBType.HSQL.equals(dbtype)) {
            return LIMIT_SELECT_QUERY;
        }
        return FETCH_ROWS_SELECT_QUERY;
    }

    private int updateBatch(PreparedStatement preparedStatement) throws SQLException {
        int updated = 0;
        try (ResultSet revisions = preparedStatement.executeQuery()) {
            while (revisions.next()) {
                final int revisionId = revisions.getInt(1);
                final String sourceName = revisions.getString(2);
                final String revision = revisions.getString(3);
                // A null path is hashed as the empty string, while source name and revision are
                // passed exactly as read from the row.
                final String path = Strings.nullToEmpty(revisions.getString(4));
                final String hash = CrucibleRevision.calculateSourceRevPathHash(sourceName, revision, path);

                updateRow(revisionId, hash);
                updated++;
            }
        }
        return updated;
    }

    private void updateRow(int revisionId, String hash) throws SQLException {
        try (PreparedStatement preparedStatement = conn.prepareStatement(UPDATE_QUERY)) {
            preparedStatement.setString(1, hash);
            preparedStatement.setInt(2, revisionId);
            preparedStatement.executeUpdate();
        }
    }

    private int notUpdatedRows() throws SQLException {
        try (PreparedStatement preparedStatement = conn.prepareStatement(CHECK_NULLS);
             ResultSet res = preparedStatement.executeQuery()) {
            // COUNT(*) always yields exactly one row, so the result of next() is not checked.
            res.next();
            return res.getInt(1);
        }
    }

    private void addUniqueConstraint() throws SQLException {
        try (PreparedStatement preparedStatement = conn.prepareStatement(UNIQUE_CONSTRAINT)) {
            preparedStatement.execute();
        }
    }
}
