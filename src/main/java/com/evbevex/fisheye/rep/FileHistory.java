package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.util.MinMaxLongRange;

import java.util.Collection;
import java.util.List;

/**
 * The revisions of one path, with the branches they are on.
 */
public interface FileHistory {

    Path getPath();

    /**
     * @return true if the latest revision is binary
     */
    boolean isBinary();

    /**
     * @return the dates of the first and latest revisions
     */
    MinMaxLongRange getDateRange();

    /**
     * All revisions, in no order promised here; getRevisionsSorted gives them newest first.
     */
    Collection<FileRevision> getRevisions();

    /**
     * @return the revisions, newest first
     */
    List<FileRevision> getRevisionsSorted();

    /**
     * @return the revision made in the given changeset, or null
     */
    FileRevision getRevision(String rev);

    /**
     * Gives a list, where getRevision gives at most one revision.
     */
    List<FileRevision> getRevisionsForRev(String rev);

    /**
     * @return the latest revision of the path itself
     */
    String getHead() throws DbException;

    /**
     * @return the revisions on the branch
     */
    List<String> getRevisions(String branch);

    List<FileRevision> getNonBranchRevisions();

    /**
     * The branch names that getRevisions(String), getBranchPoint and getFirstRevisionOnBranch
     * take.
     */
    Collection<String> getBranches();

    /**
     * @return the revision the branch was made from, or null
     */
    String getBranchPoint(String branch);

    boolean containsRevision(String revision);

    String getFirstRevisionOnBranch(String branch);
}
