package com.atlassian.fisheye.manifest;

import com.atlassian.fisheye.Visitor;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessException;
import com.atlassian.fisheye.git.GitCache;
import com.atlassian.fisheye.git.client.GitAction;
import com.atlassian.fisheye.git.client.GitChangePath;
import com.atlassian.fisheye.git.client.GitCommitDetails;
import com.atlassian.fisheye.git.client.GitContext;
import com.atlassian.fisheye.git.db.GitRevInfo;
import com.atlassian.fisheye.git.db.GitRevInfoDAO;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevInfoKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Saves the manifest of each commit a Git scan stores: a delta on its first parent's manifest,
 * or a full one for a root commit and whenever the chain of deltas would grow past the maximum
 * depth.
 */
public class ManifestProcessor {

    /** Deltas allowed between two full manifests unless set otherwise. */
    public static final int DEFAULT_MAX_MANIFEST_DEPTH = 100;

    /**
     * The destination hash of the deletions built in deletePath.
     */
    private static final String NULL_HASH = "0000000000000000000000000000000000000000";

    /**
     * Stores the deletion of a path that a merge dropped although its first parent had it.
     */
    public interface MergeDeleteCallback {
        void deleteInMerge(String deletedFromParent, GitChangePath path);
    }

    private final RepositoryStatus status;
    private final GitCache cache;
    private final GitContext context;
    private final GitRevInfoDAO fileRevDAO;
    private final CommonManifestDAO manifestDAO;
    /**
     * With the default of 100, a parent at depth 99 still gets a delta child, while one at depth
     * 100 gets a full one.
     */
    private int maxManifestDepth = DEFAULT_MAX_MANIFEST_DEPTH;

    public ManifestProcessor(RepositoryStatus status, GitCache cache, GitContext context, GitRevInfoDAO fileRevDAO) {
        this.status = status;
        this.cache = cache;
        this.context = context;
        this.fileRevDAO = fileRevDAO;
        this.manifestDAO = cache.getManifestDAO();
    }

    public CommonManifestDAO getManifestDAO() {
        return manifestDAO;
    }

    public boolean exists(String csid) {
        return manifestDAO.exists(csid);
    }

    /**
     * Zero or less makes every manifest full, since no depth is below it.
     */
    public void setMaxManifestDepth(int maxManifestDepth) {
        this.maxManifestDepth = maxManifestDepth;
    }

    /**
     * Saves the manifest of a commit with at most one parent: the parent's paths with the
     * commit's own revisions on top.
     *
     * @param parentCsid the parent commit, null for a root commit
     */
    public void saveSimpleManifest(String csid, String parentCsid) throws DbException {
        // A parent with no stored manifest is treated like no parent. The commit then gets a full
        // manifest holding only its own revisions.
        CommonManifest parent = parentCsid == null ? null : manifestDAO.load(parentCsid);
        createManifest(csid, parent);
        addOwnRevisions(csid);
    }

    /**
     * Saves the manifest of a merge: its first parent's paths, the paths the merge took from its
     * other parents, its own revisions, and the deletion of paths the merge dropped, which the
     * callback stores as revisions first.
     */
    public void saveMergeManifest(GitCommitDetails commitDetails, MergeDeleteCallback callback) throws DbException {
        final String csid = commitDetails.getCommitHash();
        List<String> parents = commitDetails.getParents();
        Map<Path, String> result;
        try {
            // The content hash of each path the merge holds; a path missing here was dropped by
            // the merge.
            result = context.getManifestContentHashesForChangeset(csid);
        } catch (DvcsProcessException e) {
            // Rethrown as DbException, the only checked exception this method declares.
            throw new DbException("Unable to list the files of merge " + csid, e);
        }

        // Live paths of each parent, in parent order. A parent with no stored manifest adds none.
        List<Map<Path, RevInfoKey>> parentPaths = new ArrayList<Map<Path, RevInfoKey>>();
        for (String parent : parents) {
            parentPaths.add(livePaths(manifestDAO.load(parent)));
        }
        // The base the merge's entries are compared against, as the delta is written on the first
        // parent.
        Map<Path, RevInfoKey> firstParentPaths = parentPaths.get(0);

        // Based on the first parent only. Paths from other parents enter as explicit entries
        // below.
        createManifest(csid, manifestDAO.load(parents.get(0)));
        // Paths the merge changed itself are final and skipped below, deleted ones included.
        Set<Path> own = addOwnRevisions(csid);

        // The union of all parents' paths, first parent's first.
        Set<Path> all = new LinkedHashSet<Path>();
        for (Map<Path, RevInfoKey> paths : parentPaths) {
            all.addAll(paths.keySet());
        }
        for (Path path : all) {
            if (own.contains(path)) {
                continue;
            }
            String hash = result.get(path);
            // Only a path the first parent had needs a deletion entry. A path only other parents
            // had is never added to this manifest.
            if (hash == null) {
                RevInfoKey dropped = firstParentPaths.get(path);
                if (dropped != null) {
                    status.setMessage("Deleting " + path + " in merge " + csid);
                    // The callback stores the deletion as a revision against the first parent
                    // before the entry below marks the path deleted.
                    callback.deleteInMerge(parents.get(0), deletePath(path, dropped, parents.get(0)));
                    // The merge itself is recorded as the commit that deleted the path.
                    manifestDAO.addManifestEntry(csid, path, csid, true);
                }
                continue;
            }
            RevInfoKey chosen = null;
            // Takes the first parent, in parent order, whose revision of the path has the merge's
            // content hash, so the first parent wins ties.
            for (Map<Path, RevInfoKey> paths : parentPaths) {
                RevInfoKey key = paths.get(path);
                if (key != null && hash.equals(fileRevDAO.getDestHash(fileRevDAO.getRevId(key)))) {
                    chosen = key;
                    break;
                }
            }
            // Only an entry that differs from the first parent's is written. When no parent
            // matches the hash, nothing is written, and the path keeps what the first parent's
            // manifest gives.
            if (chosen != null && !chosen.equals(firstParentPaths.get(path))) {
                manifestDAO.addManifestEntry(csid, path, chosen.getRev(), false);
            }
        }
    }

    private GitChangePath deletePath(Path path, RevInfoKey dropped, String parent) {
        // Prefixed with the context path unless that is empty.
        String clonePath = context.getPath().length() == 0 ? path.getPath()
                : new Path(new Path(context.getPath()), path).getPath();
        GitChangePath deletePath = new GitChangePath(clonePath);
        deletePath.setAction(GitAction.DELETE);
        deletePath.setSrcPath(clonePath);
        // The source hash is the content the first parent had, read from its revision.
        deletePath.setSrcHash(fileRevDAO.getDestHash(fileRevDAO.getRevId(dropped)));
        deletePath.setDestHash(NULL_HASH);
        deletePath.setParentCsId(parent);
        return deletePath;
    }

    /**
     * Starts the commit's manifest: a delta on the parent's, or a full one holding the parent's
     * live paths when there is no parent manifest or the deltas are deep enough.
     */
    private void createManifest(final String csid, CommonManifest parent) throws DbException {
        // A delta only while the parent's chain is shallower than the maximum.
        if (parent != null && parent.getDepth() < maxManifestDepth) {
            manifestDAO.createDeltaManifest(csid, parent);
            return;
        }
        // A full manifest copies only the parent's live paths, so deleted entries of the chain are
        // not carried forward.
        manifestDAO.createFullManifest(csid);
        if (parent != null) {
            for (Map.Entry<Path, RevInfoKey> entry : livePaths(parent).entrySet()) {
                // Each copied path keeps the commit that last changed it, not this commit.
                manifestDAO.addManifestEntry(csid, entry.getKey(), entry.getValue().getRev(), false);
            }
        }
    }

    /**
     * Records the commit's own revisions in its manifest.
     *
     * @return their paths
     */
    private Set<Path> addOwnRevisions(String csid) throws DbException {
        Set<Path> paths = new HashSet<Path>();
        for (int revid : fileRevDAO.getChangeSetRevids(csid)) {
            GitRevInfo rev = fileRevDAO.load(revid);
            // Only revisions with file type 1 enter the manifest; a revision that does not load is
            // skipped.
            if (rev != null && rev.getFileType() == 1) {
                // This commit is the last change of each of its own paths; a dead revision is
                // written as a deletion.
                manifestDAO.addManifestEntry(csid, rev.getPath(), csid, rev.isDead());
                paths.add(rev.getPath());
            }
        }
        return paths;
    }

    /**
     * @return the paths of the manifest that are not deleted, with the commit that last changed
     *         each
     */
    private static Map<Path, RevInfoKey> livePaths(CommonManifest manifest) {
        final Map<Path, RevInfoKey> paths = new LinkedHashMap<Path, RevInfoKey>();
        // No manifest gives an empty map.
        if (manifest != null) {
            manifest.visitPaths(new Visitor<ManifestEntry>() {
                public void visit(ManifestEntry entry) {
                    if (!entry.isDeleted()) {
                        // Keyed by path; the value keeps the commit that last changed it as the
                        // revision.
                        paths.put(entry.getRevInfoKey().getPath(), entry.getRevInfoKey());
                    }
                }
            });
        }
        return paths;
    }
}
