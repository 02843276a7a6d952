package com.atlassian.fisheye.manifest;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.InfDbIterable;
import com.evbevex.fisheye.rep.RevInfoKey;

/**
 * What the manifests themselves read of the database, by string table ids.
 */
public interface InternalManifestDAO {

    CommonManifest loadManifest(long commitDbId);

    /**
     * @return the commit of a delta manifest's parent, -1 for a full manifest
     */
    long getManifestParentDbId(long commitDbId);

    /**
     * The commit id string for its database id.
     */
    String getCommitId(long commitDbId);

    /**
     * The path's string table id.
     */
    long getPathId(Path path);

    /**
     * @return the manifest's own entry for the path, or null
     */
    ManifestDbEntry getManifestEntry(long commitDbId, long pathId);

    /**
     * @return the manifest's own entries
     */
    InfDbIterable<ManifestDbEntry> getManifestEntryIterable(long commitDbId);

    void addManifestEntry(String commitId, ManifestDbEntry manifestDbEntry);

    /**
     * Turns an entry's ids back into the path, with the commit that last changed it.
     */
    RevInfoKey fromManifestEntry(ManifestDbEntry manifestDbEntry);

    /**
     * Logs the manifest, in debug mode.
     */
    void dump(long commitDbId);
}
