/*
 * Reads a full manifest through the manifest DAO, keyed by the commit's database id. Each visit
 * streams that commit's own stored entries, deleted ones included, each wrapped as a
 * ManifestEntry. Depth 0 marks it as the base that a chain of delta manifests builds on.
 */
package com.atlassian.fisheye.manifest;

import com.atlassian.fisheye.Visitor;

/**
 * A manifest that holds every path of its commit.
 */
public class FullManifest implements CommonManifest {

    protected final InternalManifestDAO dao;
    protected final long commitDbId;

    public FullManifest(InternalManifestDAO dao, long commitDbId) {
        this.dao = dao;
        this.commitDbId = commitDbId;
    }

    public String getCommitId() {
        return dao.getCommitId(commitDbId);
    }

    public int getDepth() {
        return 0;
    }

    public void visitPaths(Visitor<ManifestEntry> visitor) {
        for (ManifestDbEntry entry : dao.getManifestEntryIterable(commitDbId)) {
            visitor.visit(new ManifestEntry(dao.fromManifestEntry(entry), entry.isDeleted()));
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getCommitId() + ", depth " + getDepth() + "]";
    }
}
