package com.evbevex.fisheye.rep.impl;

import com.atlassian.fisheye.db.FileRevisionDAO;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.ChangeSetIndexingState;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.Position;
import com.evbevex.fisheye.rep.Tag;

import java.util.List;
import java.util.Set;

/**
 * Stores and reads the changesets of one repository.
 *
 * @param <F> the repository's file revision type
 * @param <C> the repository's changeset type
 */
public interface ChangeSetDAO<F extends FileRevision, C extends ChangeSetImpl<F>> {

    /**
     * @return a new, empty changeset of this repository's type with the given id
     */
    C createChangeSet(String csid);

    /**
     * @return the changeset, loading its data on first use, or null if it is not stored
     */
    C load(String csid) throws DbException;

    /**
     * @return the fully loaded changeset, or null if it is not stored
     */
    C loadNonLazy(String csid) throws DbException;

    C getChangeSet(String csid) throws DbException;

    boolean exists(String csid) throws DbException;

    /**
     * Stores the changeset, within the committer limit.
     *
     * @throws LicensePolicyException if the changeset's author would pass the committer limit
     */
    void store(C changeset) throws DbException, LicensePolicyException;

    /**
     * Stores as store() does but without the committer limit, so no LicensePolicyException can
     * come from it.
     */
    void storeWithoutLimits(C changeset) throws DbException;

    List<String> getChangeSetIds() throws DbException;

    List<String> loadParentIds(String csid) throws DbException;

    List<String> loadChildIds(String csid) throws DbException;

    Set<String> getAllAuthors() throws DbException;

    void addTag(Tag tag) throws DbException;

    void removeTag(Tag tag) throws DbException;

    Tag getTag(String tagName) throws DbException;

    Set<Tag> getAllTags() throws DbException;

    /**
     * Moves the branch from its old head to its new one.
     *
     * @return the ids of the changesets whose branch membership changed
     */
    List<String> updateBranchAncestry(Branch oldBranch, Branch branch) throws DbException;

    C getLatestChangesetOnBranch(String branchName) throws DbException;

    /**
     * Takes a changeset of any repository type and returns this repository's type. Unlike most
     * methods here, it declares no DbException.
     */
    C getNextChangeSet(ChangeSet cs);

    /**
     * Declares no DbException, as getNextChangeSet does not.
     */
    C getPreviousChangeSet(ChangeSet cs);

    Position getPositionForChangeset(String csid) throws DbException;

    ChangeSetIndexingState getIndexingState(String csid);

    void setIndexingState(String csid, ChangeSetIndexingState indexingState);

    void updateIndexingState(String csid, long handlerVersion, ChangeSetIndexingState newState);

    /**
     * Counts the stored changesets in each indexing state again, into the repository's status.
     */
    void syncChangeSetCountsPerState();

    int getRevisionCount(String csid);

    void setRevisionCount(String csid, int count);

    /**
     * Gives the file revisions of the same type F as this DAO's changesets.
     */
    FileRevisionDAO<F> getFileRevDAO();
}
