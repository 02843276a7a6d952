package com.atlassian.fisheye.manifest;

import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessException;
import com.atlassian.fisheye.git.GitCache;
import com.atlassian.fisheye.git.client.GitChangePath;
import com.atlassian.fisheye.git.client.GitCommitDetails;
import com.atlassian.fisheye.git.client.GitContext;
import com.atlassian.fisheye.git.db.GitChangeSet;
import com.evbevex.fisheye.crossrepo.PathIndexer;
import com.evbevex.fisheye.csindex.ChangesetIndexer;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.CommonProperties;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryStatus;

import java.util.Collections;
import java.util.List;

/**
 * Saves manifests for the commits of a Git repository that were stored before manifests were
 * kept, oldest first along each branch, so every parent has its manifest before its children.
 * The work is spread over scans by a time limit; when no commit is left without a manifest the
 * upgrade is recorded as done.
 */
public class ManifestUpgrader {

    private final String repoName;
    private final GitCache cache;
    private final RepositoryStatus status;
    private final ManifestProcessor manifestProcessor;
    private final GitContext context;

    public ManifestUpgrader(String repoName, GitCache cache, RepositoryStatus status, ChangesetIndexer changesetIndexer,
                            PathIndexer pathIndexer, RepositoryEngine.PathMatcher pathMatcher,
                            ManifestProcessor manifestProcessor, String[] renameOption, GitContext context) {
        this.repoName = repoName;
        this.cache = cache;
        this.status = status;
        this.manifestProcessor = manifestProcessor;
        this.context = context;
    }

    /**
     * Saves missing manifests until the time limit passes.
     *
     * @param timeLimit the time, in milliseconds, after which no more manifests are begun; 0 for
     *                  no limit
     */
    public void doUpgrade(final long timeLimit) throws DvcsProcessException {
        // This is an array because the anonymous visitor cannot assign a local. Once it is set,
        // the remaining branches are skipped.
        final boolean[] timedOut = {false};
        for (Branch branch : cache.getBranches()) {
            // A branch with no latest commit has nothing to walk.
            if (branch.getLatestChangeSetId() == null || timedOut[0]) {
                continue;
            }
            context.visitChangesetIds(branch.getLatestChangeSetId(), Collections.<String>emptyList(), true,
                    new StoppableVisitor<String>() {
                        public boolean visit(String csid) {
                            // The check runs before each commit, so a manifest already begun is
                            // always finished. Stopping by request counts as a timeout too.
                            if (status.isStopRequested() || (timeLimit != 0 && System.currentTimeMillis() > timeLimit)) {
                                timedOut[0] = true;
                                return false;
                            }
                            saveManifest(csid);
                            return true;
                        }
                    });
        }
        // The upgrade is recorded as done only when every branch was walked to its end; otherwise
        // a later scan carries on.
        if (!timedOut[0]) {
            cache.setScanProperty(CommonProperties.GIT_MANIFEST_UPGRADE.value, 1L);
            Logs.APP_LOG.info("[" + repoName + "] every commit has its manifest");
        }
        // This runs whether or not time ran out, so the manifests saved so far are committed.
        cache.commit();
    }

    private void saveManifest(String csid) throws DbException {
        // Commits that already have a manifest, or that the cache does not hold, are skipped, so
        // history shared by several branches is saved once.
        if (manifestProcessor.exists(csid) || !cache.existsChangeSet(csid)) {
            return;
        }
        GitChangeSet cs = cache.getChangeSet(csid);
        List<String> parents = cs.getParents();
        for (String parent : parents) {
            if (!manifestProcessor.exists(parent)) {
                // a parent outside the stored commits has no manifest to build on
                return;
            }
        }
        status.setMessage("Saving the manifest of " + csid);
        // A merge is built from all its parents. A root commit has no parents and passes null as
        // its parent.
        if (parents.size() > 1) {
            GitCommitDetails details = new GitCommitDetails(csid);
            details.setParents(parents);
            manifestProcessor.saveMergeManifest(details, new ManifestProcessor.MergeDeleteCallback() {
                public void deleteInMerge(String deletedFromParent, GitChangePath path) {
                    // the merge's stored revisions are left as the scan made them
                }
            });
        } else {
            manifestProcessor.saveSimpleManifest(csid, parents.isEmpty() ? null : parents.get(0));
        }
    }
}
