package com.atlassian.fisheye.manifest;

import com.atlassian.fisheye.Visitor;

/**
 * The paths of a repository at one commit, each with the commit that last changed it.
 */
public interface CommonManifest {

    /**
     * The commit this manifest belongs to, as its id string.
     */
    String getCommitId();

    /**
     * @return 0 for a full manifest, else how many delta manifests lie between this one and a
     * full one
     */
    int getDepth();

    /**
     * Visits each path of the manifest once, deleted ones included.
     */
    void visitPaths(Visitor<ManifestEntry> visitor);
}
