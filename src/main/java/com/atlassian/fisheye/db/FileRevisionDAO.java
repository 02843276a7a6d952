package com.atlassian.fisheye.db;

import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.Visitor;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.rep.impl.LineCountState;
import com.evbevex.fisheye.rep.impl.LineData;
import com.google.common.base.Predicate;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;

/**
 * Reads the file revisions of one repository, by database id (revid) or by key.
 *
 * @param <F> the repository's file revision type
 */
public interface FileRevisionDAO<F extends FileRevision> {

    /**
     * @return the fully loaded revision, or null if there is none with this id
     */
    F load(int revid) throws DbException;

    /**
     * @return a revision that loads its data on first use, or null if there is none with this id
     */
    F loadLazy(int revid) throws DbException;

    /**
     * Like loadLazy(int), but the revision is looked up by its key.
     */
    F loadLazy(RevInfoKey revkey) throws DbException;

    String getRepName();

    CommonRevInfoDAO getCommonRevInfoDAO();

    RevInfoKey getKey(int revid) throws DbException;

    /**
     * @return the revid of the key, -1 if it is not stored
     */
    int getId(RevInfoKey revKey) throws DbException;

    IntList getChangeSetRevids(String csid) throws DbException;

    /**
     * @return the first revision of the changeset the predicate accepts, or null
     */
    F searchChangeSetRevisions(String csid, Predicate<FileRevision> predicate) throws DbException;

    /**
     * Visits the revisions of a changeset until the visitor returns false.
     */
    void visitChangeSetRevisions(String csid, StoppableVisitor<FileRevision> visitor) throws DbException;

    /**
     * Visits the revisions of a changeset, stopping after the revid the break condition accepts.
     */
    void visitChangeSetRevisions(String csid, Visitor<FileRevision> visitor, Predicate<Integer> breakCondition) throws DbException;

    Iterable<F> getRevisionIterable(String csid) throws DbException;

    Iterable<Path> getPathsInChangeset(String csid);

    LineData getLineData(int revid) throws DbException;

    LineCountState getLineCountState(int revid);

    String getAuthor(int revid);

    String getRevision(int revid);

    String getDisplayRevision(int revid);

    /**
     * @return the revision rev's diff is taken against, or null
     */
    F getDiffRevision(F rev) throws DbException;

    /**
     * Walks the ancestors of the key, in the order predecessorFirst selects, looking for one the
     * predicate accepts.
     */
    RevInfoKey searchAncestors(RevInfoKey revInfoKey, Predicate<RevInfoKey> predicate, boolean predecessorFirst) throws DbException;

    AncestorLink getAncestorLink(int revid) throws DbException;

    List<String> getBranchPoints(int revid) throws DbException;

    long getDate(int revid) throws DbException;

    boolean isBinary(int revid) throws DbException;

    boolean isOversize(int revid) throws DbException;

    boolean isDead(int revid) throws DbException;

    boolean isAdded(int revid) throws DbException;

    boolean isMove(int revid) throws DbException;

    boolean isCopy(int revid) throws DbException;

    boolean isModify(int revid) throws DbException;

    boolean isMetadataOnly(int revid) throws DbException;

    boolean isFile(int revid) throws DbException;

    boolean isDir(int revid) throws DbException;

    /**
     * @return the path under which the repository shows the given stored path
     */
    Path getLogicalPath(Path path);
}
