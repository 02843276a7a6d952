package com.atlassian.fisheye.manifest;

import com.evbevex.fisheye.rep.RevInfoKey;

/**
 * A path in a commit's manifest: the path with the commit that last changed it, or a mark that
 * the path was deleted.
 */
public class ManifestEntry {

    private final RevInfoKey revInfoKey;
    /**
     * A deleted entry still carries its key, so the path stays known.
     */
    private final boolean deleted;

    public ManifestEntry(RevInfoKey revInfoKey, boolean deleted) {
        this.revInfoKey = revInfoKey;
        this.deleted = deleted;
    }

    /**
     * @return the path, with the commit that last changed it as the revision
     */
    public RevInfoKey getRevInfoKey() {
        return revInfoKey;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public String toString() {
        // The key's text, followed by " (deleted)" for a deletion.
        return revInfoKey + (deleted ? " (deleted)" : "");
    }
}
