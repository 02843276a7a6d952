package com.evbevex.fisheye.cvsrep.cache;

import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.MutableChangeSet;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works out the parent of a CVS changeset, which CVS does not record: the latest changeset before
 * it among the one last seen on its branch, the latest stored on its branch, and those holding
 * the revisions its own revisions derive from (which finds the changeset a branch forks from).
 * Changesets are to be handed in date order.
 */
public class CvsChangeSetAncestryProcessor {

    private final CvsCache cache;
    /**
     * The changeset last processed on each branch in this processor's lifetime. It is asked before
     * the store, because the store's latest may not be the one just processed.
     */
    private final Map<String, ChangeSet> lastOnBranch = new HashMap<String, ChangeSet>();

    public CvsChangeSetAncestryProcessor(CvsCache cache) {
        this.cache = cache;
    }

    /**
     * Sets the changeset's parents: none for the first changeset, else the one found.
     */
    public void process(MutableChangeSet cs) throws DbException, LicensePolicyException {
        List<ChangeSet> candidates = new ArrayList<ChangeSet>();
        String branch = cs.getBranch();
        // A changeset with no branch gets no branch candidate; only the changesets of its ancestor
        // revisions can become its parent.
        if (branch != null) {
            ChangeSet last = lastOnBranch.get(branch);
            if (last != null) {
                candidates.add(last);
            } else {
                // Only the first changeset of a branch that this processor sees asks the store.
                ChangeSet latest = cache.getChangeSetDAO().getLatestChangesetOnBranch(branch);
                if (latest != null) {
                    candidates.add(latest);
                }
            }
        }
        IntList revids = cache.getFileRevisionDAO().getChangeSetRevids(cs.getId());
        for (int i = 0; i < revids.size(); i++) {
            AncestorLink link = cache.getFileRevisionDAO().getAncestorLink(revids.getInt(i));
            // A revision with no ancestor link adds no candidate.
            if (link == null) {
                continue;
            }
            IntList ancestors = link.getRevids();
            for (int j = 0; j < ancestors.size(); j++) {
                CvsRevInfo ancestor = cache.getRevisionInfoCache().findRevInfo(ancestors.getInt(j));
                // An ancestor revision not grouped into a changeset yet is passed over.
                if (ancestor != null && ancestor.getChangeSetId() != null) {
                    ChangeSet acs = cache.getChangeSetDAO().load(ancestor.getChangeSetId());
                    if (acs != null) {
                        candidates.add(acs);
                    }
                }
            }
        }

        ChangeSet parent = null;
        for (ChangeSet candidate : candidates) {
            // Skips the changeset itself, since an ancestor revision can sit in the same
            // changeset. Also skips anything dated later. A candidate with an equal date is kept.
            if (candidate.getId().equals(cs.getId()) || candidate.getDate() > cs.getDate()) {
                continue;
            }
            // Keeps the latest candidate. On a tie the earlier candidate stays, so the branch
            // candidate, added first, wins ties.
            if (parent == null || ChangeSet.COMPARE_TOWARDS_FUTURE.compare(parent, candidate) < 0) {
                parent = candidate;
            }
        }
        // With no parent the list is empty, not null.
        cs.setParents(parent == null ? new ArrayList<String>() : new ArrayList<String>(Collections.singletonList(parent.getId())));
        if (branch != null) {
            // Recorded even when no parent was found, so the next changeset on this branch takes
            // this one as a candidate.
            lastOnBranch.put(branch, cs);
        }
    }
}
