/*
 * Holds one changeset's data in plain fields and reads its file revisions through the two DAOs,
 * keyed by the changeset id. Every list field starts empty, and each list setter turns null into a
 * new empty list, so the list getters never return null. When a DAO is missing, as after the
 * no-argument constructor, revision reads give nothing: a count of 0, no visits and an empty
 * iterable. Ordering checks use positions when both changesets have one and fall back to dates
 * otherwise. Equality uses the id and the repository name, while hashing uses the id alone.
 */
package com.evbevex.fisheye.rep;

import com.atlassian.fisheye.Visitor;
import com.atlassian.fisheye.db.FileRevisionDAO;
import com.evbevex.fisheye.rep.impl.ChangeSetDAO;
import com.google.common.base.Predicates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A changeset with its data held in fields, as the changeset DAO loads and stores it. Its file
 * revisions are read through the repository's file revision DAO. The scm-specific changesets
 * extend it; each keeps a no-argument constructor so the DAO can make lazy proxies of it.
 *
 * @param <F> the repository's file revision type
 */
public class ChangeSetImpl<F extends FileRevision> implements MutableChangeSet {

    /**
     * The id is the key for equality and hashing, and every DAO call passes it to pick this
     * changeset's rows.
     */
    private String id;
    private String repName;
    private long date;
    private String author;
    private String comment;
    /**
     * getBranch returns the first entry of this list, so the order of the entries matters.
     */
    private List<String> branches = new ArrayList<String>();
    private List<String> branchesContributedTo = new ArrayList<String>();
    private List<String> nextCrossBranchCommits = new ArrayList<String>();
    private List<String> parents = new ArrayList<String>();
    private List<String> children = new ArrayList<String>();
    private List<String> tags = new ArrayList<String>();
    private Position position;
    private ChangeSetIndexingState indexingState = ChangeSetIndexingState.UNKNOWN;
    /**
     * A state with no entry here makes getIndexingStateVersion return null.
     */
    private Map<ChangeSetIndexingState, Long> indexingStateVersions = new HashMap<ChangeSetIndexingState, Long>();

    /**
     * The DAOs are transient, so they are not part of the changeset's serialized state and are
     * null until a constructor sets them; the revision methods below check for null before using
     * them.
     */
    protected transient ChangeSetDAO<F, ?> csDAO;
    protected transient FileRevisionDAO<F> fileRevDAO;

    protected ChangeSetImpl() {
    }

    public ChangeSetImpl(String id, ChangeSetDAO<F, ?> csDAO, FileRevisionDAO<F> fileRevDAO) {
        this.id = id;
        this.csDAO = csDAO;
        this.fileRevDAO = fileRevDAO;
        // Without a file revision DAO the repository name stays null until setRepName is called.
        this.repName = fileRevDAO == null ? null : fileRevDAO.getRepName();
    }

    public String getId() {
        return id;
    }

    public String getDisplayId() {
        return id;
    }

    public String getRepName() {
        return repName;
    }

    public void setRepName(String repName) {
        this.repName = repName;
    }

    public long getDate() {
        return date;
    }

    public Date getDateValue() {
        return new Date(date);
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getBranch() {
        return branches.isEmpty() ? null : branches.get(0);
    }

    /**
     * Makes branch the only branch of this changeset; null leaves it on none.
     */
    public void setBranch(String branch) {
        // The single branch is copied into a new ArrayList because Collections.singletonList is
        // immutable, and callers may still add to the list that getBranches returns.
        this.branches = branch == null ? new ArrayList<String>() : new ArrayList<String>(Collections.singletonList(branch));
    }

    public List<String> getBranches() {
        return branches;
    }

    public void setBranches(List<String> branches) {
        // The given list itself is kept, not a copy, so later changes the caller makes to it show
        // up here; setTags copies instead.
        this.branches = branches == null ? new ArrayList<String>() : branches;
    }

    /**
     * @return the branches whose ancestry holds this changeset
     */
    public List<String> getBranchesContributedTo() {
        return branchesContributedTo;
    }

    public void setBranchesContributedTo(List<String> branchesContributedTo) {
        this.branchesContributedTo = branchesContributedTo == null ? new ArrayList<String>() : branchesContributedTo;
    }

    /**
     * @return the changesets on other branches that come next after this one
     */
    public List<String> getNextCrossBranchCommits() {
        return nextCrossBranchCommits;
    }

    public void setNextCrossBranchCommits(List<String> nextCrossBranchCommits) {
        this.nextCrossBranchCommits = nextCrossBranchCommits == null ? new ArrayList<String>() : nextCrossBranchCommits;
    }

    public List<String> getParents() {
        return parents;
    }

    public void setParents(List<String> parents) {
        this.parents = parents == null ? new ArrayList<String>() : parents;
    }

    public List<String> getChildren() {
        return children;
    }

    public void setChildren(List<String> children) {
        this.children = children == null ? new ArrayList<String>() : children;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(Collection<String> tags) {
        // Copying turns any Collection into an ArrayList, so getTags can return it as a List.
        this.tags = tags == null ? new ArrayList<String>() : new ArrayList<String>(tags);
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public ChangeSetIndexingState getIndexingState() {
        return indexingState;
    }

    public void setIndexingState(ChangeSetIndexingState indexingState) {
        this.indexingState = indexingState;
    }

    public Long getIndexingStateVersion(ChangeSetIndexingState state) {
        return indexingStateVersions.get(state);
    }

    public void setIndexingStateVersions(Map<ChangeSetIndexingState, Long> indexingStateVersions) {
        this.indexingStateVersions = indexingStateVersions == null
                ? new HashMap<ChangeSetIndexingState, Long>() : indexingStateVersions;
    }

    /**
     * Compares places in the repository's order; without positions, dates.
     */
    public boolean isBefore(ChangeSet other) {
        // Positions are compared only when both sides have one. If either is null, the dates
        // decide, so two changesets with the same date are neither before nor after each other.
        if (position != null && other.getPosition() != null) {
            return position.compareTo(other.getPosition()) < 0;
        }
        return date < other.getDate();
    }

    public boolean isAfter(ChangeSet other) {
        if (position != null && other.getPosition() != null) {
            return position.compareTo(other.getPosition()) > 0;
        }
        return date > other.getDate();
    }

    public int getRevisionInfosCount() {
        // The count comes from the changeset DAO by id; with no DAO the changeset reports 0
        // revisions.
        return csDAO == null ? 0 : csDAO.getRevisionCount(id);
    }

    public void visitRevisions(Visitor<FileRevision> visitor) throws DbException {
        if (fileRevDAO != null) {
            fileRevDAO.visitChangeSetRevisions(id, visitor, Predicates.<Integer>alwaysFalse());
        }
    }

    /**
     * @return the file revisions of this changeset, read from the database on each iteration
     */
    public Iterable<F> getRevisionsIterable() throws DbException {
        // With no DAO the result is empty rather than null, so callers can loop over it without a
        // check.
        if (fileRevDAO == null) {
            return Collections.emptyList();
        }
        return fileRevDAO.getRevisionIterable(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChangeSet)) {
            return false;
        }
        ChangeSet other = (ChangeSet) o;
        // A null id never equals anything except the same instance. Repository names must both be
        // null or be equal, so the same id in two repositories counts as two changesets. Any
        // ChangeSet implementation can be equal to this one.
        return getId() != null && getId().equals(other.getId())
                && (getRepName() == null ? other.getRepName() == null : getRepName().equals(other.getRepName()));
    }

    @Override
    public int hashCode() {
        // Only the id is hashed. This stays consistent with equals, and the same id in different
        // repositories shares a hash but still compares unequal.
        return getId() == null ? 0 : getId().hashCode();
    }

    @Override
    public String toString() {
        // For example, repository "core" and id "a1b2" give "core:a1b2"; a null repository name
        // prints as "null:a1b2".
        return getRepName() + ":" + getId();
    }
}
