package com.atlassian.fisheye.svn;

import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.NodeKind;

/**
 * What "svn info" said about a path that matters to indexing: its kind and its size in the
 * repository.
 */
public class SvnPathInfo {
    private final NodeKind kind;
    private final long reposSize;

    public SvnPathInfo(NodeKind kind, long reposSize) {
        this.kind = kind;
        this.reposSize = reposSize;
    }

    /**
     * @return the info's kind and size, or null for a null info
     */
    public static SvnPathInfo fromInfo(Info info) {
        // Callers must allow for null: a null info gives null, never an SvnPathInfo with no kind.
        return info == null ? null : new SvnPathInfo(info.getKind(), info.getReposSize());
    }

    public NodeKind getKind() {
        return kind;
    }

    /**
     * @return the size of a file in the repository, in bytes; -1 when unknown
     */
    public long getReposSize() {
        return reposSize;
    }
}
