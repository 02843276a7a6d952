package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.rep.AncestryUpgrader;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.MutableChangeSet;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a Subversion changeset stored before changesets kept their parents its parent: the
 * revision stored before it. Parents it already has (from merges) are kept.
 */
public class Svn2AncestryUpgrader implements AncestryUpgrader {
    private final Svn2RepositoryEngine engine;

    public Svn2AncestryUpgrader(Svn2RepositoryEngine engine) {
        this.engine = engine;
    }

    public void doUpgrade(MutableChangeSet cs) throws DbException {
        SvnChangeSetDAO changeSetDAO = engine.getInternalRevisionCache().getChangeSetDAO();
        // The id must be numeric; Long.parseLong throws NumberFormatException otherwise.
        long previous = changeSetDAO.getPreviousCsid(Long.parseLong(cs.getId()));
        // -1 means no earlier revision is stored, so the changeset keeps its parents as they are.
        if (previous == -1) {
            return;
        }
        // Copied so the DAO's list is not changed in place.
        List<String> parents = new ArrayList<String>(changeSetDAO.loadParentIds(cs.getId()));
        String parent = Long.toString(previous);
        if (!parents.contains(parent)) {
            // The previous revision goes first, ahead of merge parents. Example: id 42, previous
            // 41, parents ["30"] become ["41", "30"].
            parents.add(0, parent);
            // Written only when a parent was added, so a changeset already upgraded is left as is.
            changeSetDAO.updateChangesetParents(cs.getId(), parents);
        }
    }
}
