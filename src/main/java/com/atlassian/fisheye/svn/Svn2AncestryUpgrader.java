package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.rep.AncestryUpgrader;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.MutableChangeSet;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out the parent of a Subversion changeset stored before changesets kept their parents:
 * the stored revision before it, as the scan links a new changeset.
 */
public class Svn2AncestryUpgrader implements AncestryUpgrader {

    private final Svn2RepositoryEngine engine;

    public Svn2AncestryUpgrader(Svn2RepositoryEngine engine) {
        this.engine = engine;
    }

    public void doUpgrade(MutableChangeSet cs) throws DbException {
        SvnChangeSetDAO changeSetDAO = engine.getInternalRevisionCache().getChangeSetDAO();
        long previous = changeSetDAO.getPreviousCsid(Long.parseLong(cs.getId()));
        List<String> parents = new ArrayList<String>();
        if (previous != -1) {
            parents.add(Long.toString(previous));
        }
        cs.setParents(parents);
    }
}
