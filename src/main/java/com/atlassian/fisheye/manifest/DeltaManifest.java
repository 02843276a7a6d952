package com.atlassian.fisheye.manifest;

import com.atlassian.fisheye.Visitor;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

/**
 * A manifest that holds only the paths changed since its parent's; the rest are read from the
 * parent, and so on up to a full manifest.
 */
public class DeltaManifest extends FullManifest {

    private final long parentCommitDbId;
    private final int depth;

    public DeltaManifest(InternalManifestDAO dao, long commitDbId, long parentCommitDbId, int depth) {
        super(dao, commitDbId);
        this.parentCommitDbId = parentCommitDbId;
        this.depth = depth;
    }

    @Override
    public int getDepth() {
        return depth;
    }

    /**
     * Visits this manifest's own entries, then those of its ancestors for paths not yet seen.
     */
    @Override
    public void visitPaths(Visitor<ManifestEntry> visitor) {
        // Path ids already visited. The nearest manifest's entry for a path wins, so a deletion in
        // a child hides the parent's live entry.
        LongSet seen = new LongOpenHashSet();
        long manifest = commitDbId;
        // Walks up through the parents until it reaches a full manifest, whose parent id is -1.
        while (manifest != -1) {
            for (ManifestDbEntry entry : dao.getManifestEntryIterable(manifest)) {
                if (seen.add(entry.getPathId())) {
                    visitor.visit(new ManifestEntry(dao.fromManifestEntry(entry), entry.isDeleted()));
                }
            }
            manifest = dao.getManifestParentDbId(manifest);
        }
    }
}
