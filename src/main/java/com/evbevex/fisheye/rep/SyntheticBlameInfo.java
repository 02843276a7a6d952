package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.Path;

/**
 * Blame information for lines the scm puts down to a revision the database holds no file revision
 * for (a change made only to properties or merge records, say).
 */
public class SyntheticBlameInfo implements BlameChunk.Info {

    private final String revision;
    private final String displayRevision;
    private final Path path;

    /**
     * Holds only the values given. Nothing is looked up, since the database has no file revision
     * for this revision.
     */
    public SyntheticBlameInfo(String revision, String displayRevision, Path path) {
        this.revision = revision;
        this.displayRevision = displayRevision;
        this.path = path;
    }

    public String getRevision() {
        return revision;
    }

    public String getDisplayRevision() {
        return displayRevision;
    }

    public Path getPath() {
        return path;
    }
}
