/*
 * processMerges looks at each path whose properties the revision changed and compares the
 * svn:mergeinfo the path holds now with the value it held at its last change before this revision.
 * Revisions newly listed and older than this one are gathered, and those that have a stored
 * changeset are appended to the changeset's parent ids. lastRevisions turns a mergeinfo value into
 * the last revision of each range. All reads and writes go through the DAOs of the shared cache.
 */
package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.svn.SvnRepositoryInfo;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;
import com.evbevex.fisheye.svn.db.SvnRevInfoDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Reads the svn:mergeinfo property a revision set and records the revisions it newly merged as
 * parents of the revision's changeset, beside the revision before it, so the changeset graph
 * shows the merge.
 */
public class SvnMergeInfoProcessor {
    private static final String MERGEINFO = "svn:mergeinfo";

    private final SvnRepositoryInfo repositoryInfo;
    private final Svn2Cache cache;

    public SvnMergeInfoProcessor(SvnRepositoryInfo repositoryInfo, Svn2Cache cache) {
        this.repositoryInfo = repositoryInfo;
        this.cache = cache;
    }

    /**
     * @param pathProperties the properties of the paths whose properties the revision changed
     * @param revision       the revision
     */
    public void processMerges(Map<Path, Map<String, String>> pathProperties, long revision) throws DbException {
        final SvnRevInfoDAO fileRevDAO = cache.getFileRevisionDAO();
        final SvnChangeSetDAO changeSetDAO = cache.getChangeSetDAO();
        // A sorted set removes revisions listed by several paths and logs them in ascending order.
        final Set<Long> merged = new TreeSet<Long>();

        for (Map.Entry<Path, Map<String, String>> entry : pathProperties.entrySet()) {
            String mergeInfo = entry.getValue() == null ? null : entry.getValue().get(MERGEINFO);
            if (mergeInfo == null) {
                continue;
            }
            Set<Long> before = new TreeSet<Long>();
            // The search stops at revision - 1 so that the value set by this revision is not
            // compared with itself. A result of -1 means the path had no earlier change, so every
            // listed revision counts as new.
            long previousCsid = fileRevDAO.getLatestPathChangeUpto(entry.getKey(), revision - 1, false);
            if (previousCsid != -1) {
                int previousRevid = fileRevDAO.getRevId(entry.getKey(), previousCsid);
                if (previousRevid != -1) {
                    before.addAll(lastRevisions(fileRevDAO.getSvnProperty(previousRevid, MERGEINFO)));
                }
            }
            for (Long mergedRevision : lastRevisions(mergeInfo)) {
                // Example: the earlier value gives {5} and the new value "/b:3-5,8" gives {5, 8},
                // so only 8 is added. A number not below the revision being processed is never
                // taken as a parent.
                if (!before.contains(mergedRevision) && mergedRevision < revision) {
                    merged.add(mergedRevision);
                }
            }
        }

        if (merged.isEmpty()) {
            return;
        }
        String csid = Long.toString(revision);
        // The stored parents are copied so that they are kept, and new parents are added after
        // them.
        List<String> parents = new ArrayList<String>(changeSetDAO.loadParentIds(csid));
        for (Long mergedRevision : merged) {
            String parent = Long.toString(mergedRevision);
            // Revisions already among the parents, and revisions with no stored changeset, are
            // skipped.
            if (!parents.contains(parent) && changeSetDAO.exists(parent)) {
                parents.add(parent);
            }
        }
        Logs.APP_LOG.debug("[" + repositoryInfo.getName() + "] revision " + revision + " merges " + merged);
        changeSetDAO.updateChangesetParents(csid, parents);
    }

    /**
     * @return the last revision of each merged range of an svn:mergeinfo value, whose lines read
     * "/branches/b:3-5,7*,9"
     */
    static Set<Long> lastRevisions(String mergeInfo) {
        Set<Long> revisions = new TreeSet<Long>();
        if (mergeInfo == null) {
            return revisions;
        }
        for (String line : mergeInfo.split("\n")) {
            // The last colon is used so that a colon inside the path does not cut the range list.
            // Lines with no colon are skipped.
            int colon = line.lastIndexOf(':');
            if (colon < 0) {
                continue;
            }
            for (String range : line.substring(colon + 1).split(",")) {
                String r = range.trim();
                // A trailing "*" marks a range that is not inherited, and it is removed before
                // parsing.
                if (r.endsWith("*")) {
                    r = r.substring(0, r.length() - 1);
                }
                int dash = r.indexOf('-');
                // Example: "3-5" gives 5, "7*" gives 7 and "9" gives 9. A part that does not parse
                // is logged and left out.
                String last = dash < 0 ? r : r.substring(dash + 1);
                try {
                    revisions.add(Long.parseLong(last));
                } catch (NumberFormatException e) {
                    Logs.APP_LOG.debug("Ignoring merge range " + range);
                }
            }
        }
        return revisions;
    }
}
