/*
 * Holds a directory's path and the revision and date range of its subtree as plain mutable fields;
 * the range starts as a freshly constructed RevisionDateRange rather than null, so it can be read
 * before any set.
 */
package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.DirInfo;
import com.evbevex.fisheye.util.RevisionDateRange;

/**
 * A directory's stored information, as {@link CommonDirInfoDAO#load} reads it.
 */
public class CommonDirInfo implements DirInfo {

    private Path path;
    private RevisionDateRange subTreeDateRange = new RevisionDateRange();

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public RevisionDateRange getSubTreeDateRange() {
        return subTreeDateRange;
    }

    public void setSubTreeDateRange(RevisionDateRange subTreeDateRange) {
        this.subTreeDateRange = subTreeDateRange;
    }
}
