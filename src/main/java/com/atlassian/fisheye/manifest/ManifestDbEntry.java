package com.atlassian.fisheye.manifest;

/**
 * A manifest entry as the database holds it: string table ids of the path and of the commit that
 * last changed it.
 */
public class ManifestDbEntry {

    private final long pathId;
    /**
     * The commit that last changed the path, not the commit whose manifest holds the entry.
     */
    private final long commitDbId;
    /**
     * True marks the path as deleted by that commit.
     */
    private final boolean deleted;

    public ManifestDbEntry(long pathId, long commitDbId, boolean deleted) {
        this.pathId = pathId;
        this.commitDbId = commitDbId;
        this.deleted = deleted;
    }

    public long getPathId() {
        return pathId;
    }

    public long getCommitDbId() {
        return commitDbId;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
