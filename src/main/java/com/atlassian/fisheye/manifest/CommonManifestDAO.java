package com.atlassian.fisheye.manifest;

import com.evbevex.fisheye.Path;

/**
 * Stores and reads commit manifests.
 */
public interface CommonManifestDAO {

    /**
     * @return the manifest of the commit, or null if none is stored
     */
    CommonManifest load(String commitId);

    /**
     * Whether load would find a manifest for the commit.
     */
    boolean exists(String commitId);

    /**
     * Starts a manifest that lists all the commit's paths.
     */
    CommonManifest createFullManifest(String commitId);

    /**
     * Starts a manifest that lists only the paths changed since the parent's.
     */
    CommonManifest createDeltaManifest(String commitId, CommonManifest parentManifest);

    void addManifestEntry(String commitId, ManifestEntry manifestEntry);

    /**
     * pathLastCommitId is the commit that last changed the path, which need not be the manifest's
     * own commit. isDeleted records a deletion.
     */
    void addManifestEntry(String manifestCommitId, Path path, String pathLastCommitId, boolean isDeleted);
}
