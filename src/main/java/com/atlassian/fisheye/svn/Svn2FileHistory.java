package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.SortedMapFileHistory;
import com.evbevex.fisheye.svn.SvnLogicalPathMatcher;
import com.google.common.collect.TreeMultimap;

/**
 * The history of a path in a Subversion repository, keyed by svn revision; the path matcher of
 * the repository tells the branches and tags of its revisions.
 */
public class Svn2FileHistory extends SortedMapFileHistory {
    private final SvnLogicalPathMatcher pathMatcher;
    /**
     * Keyed by svn revision number. One revision can hold several file revisions, and both keys
     * and values stay sorted.
     */
    private final TreeMultimap<Long, FileRevision> revisionMap;

    public Svn2FileHistory(SvnLogicalPathMatcher pathMatcher, Path path, TreeMultimap<Long, FileRevision> revisions) {
        super(path, revisions);
        this.pathMatcher = pathMatcher;
        // The multimap given to the superclass is the same object kept here, so getRevisionMap
        // returns exactly the object the caller passed in.
        this.revisionMap = revisions;
    }

    /**
     * @return the revisions by svn revision number
     */
    public TreeMultimap<Long, FileRevision> getRevisionMap() {
        return revisionMap;
    }

    public SvnLogicalPathMatcher getPathMatcher() {
        return pathMatcher;
    }
}
