package com.evbevex.fisheye.cache;

import com.atlassian.fisheye.db.BranchDAO;
import com.atlassian.fisheye.db.FileRevisionDAO;
import com.evbevex.fisheye.dorsavo.DbTask;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.BlameChunk;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.ChangeSetDAO;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonStringTables;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * A repository's history as its own tasks (scanners, blame, upgrades) use it: the database, its
 * DAOs and its bookkeeping.
 *
 * @param <C> the repository's changeset type
 */
public interface InternalRevisionCache<C extends ChangeSet> extends RevisionCache<C> {

    /**
     * @return the handle of the repository's item-space database
     */
    DorsaVoHandle getInfDb();

    /**
     * @return the version of the database's layout
     */
    int getVersion();

    CommonStringTables getStringTables();

    ChangeSetDAO<?, ?> getChangeSetDAO();

    FileRevisionDAO<?> getFileRevisionDAO();

    CommonRevInfoDAO getCommonRevInfoDAO();

    BranchDAO getBranchDAO();

    Set<Branch> getBranches() throws DbException;

    /**
     * A revid is the int under which the database keys a revision. getKey and getRevId convert
     * between it and a RevInfoKey.
     */
    FileRevision getFileRevision(int revid) throws DbException;

    RevInfoKey getKey(int revid) throws DbException;

    /**
     * @return the revid of the key, -1 if it is not stored
     */
    int getRevId(RevInfoKey key) throws DbException;

    /**
     * @return the sub-branch the changeset lies on, 0 where the scm has none
     */
    long getSubBranchId(String csid) throws DbException;

    /**
     * Visits the changeset ids stored after the one with the given string table id, in id order,
     * until the visitor returns false.
     */
    void visitChangesetIds(long afterId, UniqueStringTable.Visitor visitor) throws DbException;

    /**
     * Takes an Integer so that a caller with no revid can pass null.
     */
    String getAuthorOfRevision(Integer revid) throws DbException;

    boolean hasScanProperty(String name) throws DbException;

    long getScanProperty(String name, long defaultValue) throws DbException;

    void setScanProperty(String name, long value) throws DbException;

    /**
     * @return whether diffs (hunks) are stored for revisions
     */
    boolean isStoreDiffs();

    boolean hasBlameSpans(RevInfoKey key) throws DbException;

    List<BlameChunk> getBlameSpans(RevInfoKey key) throws DbException;

    /**
     * The key must already be stored; an unknown key throws rather than being ignored.
     */
    void setBlameSpans(RevInfoKey key, List<BlameChunk> chunks) throws DbException;

    /**
     * @return the blame the scm itself computes for the revision
     */
    Blame getBlameFallback(RevInfoKey key) throws DbException, IOException;

    /**
     * Runs the task holding the database's write lock.
     *
     * @param timeoutSeconds how long to wait for the lock
     * @return what the task returns
     */
    <T> T withDbWriteLock(int timeoutSeconds, DbTask<T> task) throws DbException;

    /**
     * Acts on the whole database handle, so it takes in every write made through it since the last
     * commit or rollback.
     */
    void commit() throws DbException;

    void rollback() throws DbException;
}
