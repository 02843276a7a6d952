package com.evbevex.fisheye.perforce;

import com.evbevex.fisheye.perforce.db.P4ChangeSetDAO;
import com.evbevex.fisheye.rep.ChangesetProcessor;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.MutableChangeSet;

import it.unimi.dsi.fastutil.longs.LongIterator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sets the parents of a Perforce change list: for each branch it lies on, the latest earlier
 * stored change list on that branch; a change list on no branch follows the one before it.
 */
public class P4ChangeSetAncestryProcessor implements ChangesetProcessor {

    /** How many earlier change lists are looked at for the parents. */
    private static final int SEARCH_LIMIT = 1000;

    private final P4ChangeSetDAO csDAO;

    public P4ChangeSetAncestryProcessor(P4Cache cache) {
        this.csDAO = cache.getChangeSetDAO();
    }

    public void process(MutableChangeSet changeset) throws DbException {
        // The change set id must be a decimal change list number, or this throws
        // NumberFormatException.
        long id = Long.parseLong(changeset.getId());
        Set<String> branches = new HashSet<String>(changeset.getBranches());
        boolean onBranches = !branches.isEmpty();
        List<String> parents = new ArrayList<String>();
        // At most SEARCH_LIMIT earlier change lists are looked at; a branch whose last change lies
        // further back gets no parent.
        for (LongIterator i = csDAO.getP4ChangeSetIdsWithLimit(id - 1, SEARCH_LIMIT, true).iterator(); i.hasNext(); ) {
            long earlier = i.nextLong();
            // Guards against any id that is not strictly earlier.
            if (earlier >= id) {
                continue;
            }
            P4ChangeSetImpl previous = csDAO.load(Long.toString(earlier));
            // An id that does not load is skipped.
            if (previous == null) {
                continue;
            }
            // A change list on no branch takes only the first earlier one that loads.
            if (!onBranches) {
                parents.add(previous.getId());
                break;
            }
            for (String branch : previous.getBranches()) {
                // Removing the branch lets only the first earlier change list found on it claim
                // it. The contains check keeps one that shares several branches from being added
                // twice.
                if (branches.remove(branch) && !parents.contains(previous.getId())) {
                    parents.add(previous.getId());
                }
            }
            // Every branch has its parent, so nothing further back is needed.
            if (branches.isEmpty()) {
                break;
            }
        }
        // Empty when no parent was found.
        changeset.setParents(parents);
    }
}
