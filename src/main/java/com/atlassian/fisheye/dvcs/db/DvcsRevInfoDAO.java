/*
 * Stores and queries per-file revisions of distributed repositories on top of the base file
 * revision storage. It adds a path-to-commit index ordered by date, markers for deleted revisions
 * per branch, and head markers per branch. insertNew feeds the first two. getLatestPathChange and
 * getLatestPathRevid read the date index backward from a bound. clearHeadMarkersForBranch and
 * rebuildHeadsMarkersForBranch keep three related head indexes in step, and the rebuild also reads
 * the deletion markers written by insertNew. Ancestor search walks the revision graph
 * breadth-first through two inner function classes.
 */
package com.atlassian.fisheye.dvcs.db;

import com.atlassian.fisheye.Visitor;
import com.atlassian.fisheye.dag.GraphIterator;
import com.atlassian.fisheye.dag.GraphUtils;
import com.atlassian.fisheye.db.BaseFileRevisionDAO;
import com.atlassian.fisheye.dvcs.DvcsUtils;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.Manifest;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DvcsRevInfoDAO<F extends DvcsRevInfo,T extends CommonStringTables>
        extends BaseFileRevisionDAO<F,T>
{
    public DvcsRevInfoDAO(String repositoryName, DorsaVoHandle dbh, T stringTables, LicenseEnforcer licenseEnforcer)
    {
        super(repositoryName, dbh, stringTables, licenseEnforcer);
    }

    /**
     * @inheritDoc
     */
    @Override
    public int insertNew(F revInfo, AncestorLink ancestorLink, boolean storeDiffs) throws DbException, LicensePolicyException
    {
        // The common insert assigns the revid returned to callers; the extra index entries are
        // written only after it returns.
        int revid = commonDAO.insertNew(revInfo, ancestorLink, storeDiffs, isStoreSuffixPaths());
        // The commit is indexed by path and date, so the path's latest change is found by date.
        long commitId = stringTables.changeSetIdDB.add(revInfo.getChangeSetId());
        // changeSetIdDB.add maps the changeset id to the long stored in the index, and
        // getLatestPathChange maps it back with get.
        commonDAO.addPathLongProperty(DvcsSchema.I_PATHID_COMMIT, revInfo.getPath(), revInfo.getDate(), commitId);
        // Only dead revisions that carry a branch are recorded, keyed by branch then revid, for
        // rebuildHeadsMarkersForBranch to scan.
        if (revInfo.isDead() && revInfo.getBranch() != null)
        {
            markForBranch(CommonSchema.E_BRANCH_TO_DEL_REVID, revid, revInfo.getBranch());
        }
        return revid;
    }

    private void markForBranch(EntityClass entity, int revid, String branch) throws DbException
    {
        try {
            dbh.get().insert(Cu.alloc().append(entity).append(branch).append(revid));
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public String getLatestPathChange(Path path, Date upto) throws DbException
    {
        long pathId = commonDAO.getStringTables().pathDB.find(path.getPath());

        // -1 from find means the path was never stored, so it can have no commit.
        if (pathId == -1)
        {
            return null;
        }

        Cu pathIndex = Cu.alloc().append(DvcsSchema.I_PATHID_COMMIT).append(pathId);
        int pl = pathIndex.length();
        // With no bound, infinity places the search key after every date, so previous reaches the
        // newest entry for the path.
        if (upto != null)
        {
            pathIndex.append(upto.getTime());
        }
        else
        {
          pathIndex.appendInfinity();
        }

        ItemSpace db = dbh.get();
        String commit = null;
        try
        {
            // previous moves to the nearest entry below the search key that still shares the path
            // prefix; false means the path has no such entry.
            if (db.previous(pathIndex, pl))
            {
                pathIndex.skipLong(pl);//Skip date
                // skipLong(pl) gives the offset just past the date, where insertNew stored the
                // commit id.
                long commitId = pathIndex.longAt(pathIndex.skipLong(pl));
                commit = stringTables.changeSetIdDB.get(commitId);
            }
        }
        catch (IOException e)
        {
            throw new DbException(e);
        }

        return commit;
    }

    public String getLatestPathChange(Path path) throws DbException
    {
        return getLatestPathChange(path, null);
    }

    public int getLatestPathRevid(Path path) throws DbException
    {
        String commit = getLatestPathChange(path);
        if (commit == null)
        {
            // -1 signals that no commit is known for the path.
            return -1;
        }

        return getRevId(path, commit);
    }

    public Map<String, Integer> getPathRevisions(Path path) throws DbException
    {
        return commonDAO.getPathRevisions(path);
    }


    /**
     * Clears the markers for the branch head revids
     * @param branchName the branch, may not be null
     */
    public void clearHeadMarkersForBranch(String branchName) throws DbException
    {
        ItemSpace db = dbh.get();
        // The forward index is keyed by branch name, but the inverse one by the numeric branch id
        // from the string table.
        long branchId = stringTables.branchDB.find(branchName);

        Cu cuInverse = Cu.alloc(CommonSchema.E_REVID_TO_HEAD_IN_BRANCHES);
        Cu cu = Cu.alloc(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID).append(branchName);
        // pl is the end of the branch prefix, so longAt(pl) reads each entry's head revid.
        int pl = cu.length();
        try {
            while (db.next(cu, pl)) {
                long revId = cu.longAt(pl);

                //Delete the inverse registration of this head revid for this branch
                cuInverse.clear().append(CommonSchema.E_REVID_TO_HEAD_IN_BRANCHES).append(revId);
                // invRevL marks the end of the revid part, so the later check can look for any
                // branch still listed for this revid.
                int invRevL = cuInverse.length();
                cuInverse.append(branchId);
                db.delete(cuInverse);

                //Delete current link; if no other branch has this revid as a head, drop it from the any-branch index
                db.delete(cu);
                // The inverse entry for this branch is already gone, so anything next finds under
                // the revid belongs to another branch. Revid 42 headed in branches A and B keeps
                // its any-branch marker when A is cleared, and loses it only when B is cleared
                // too.
                cuInverse.setLength(invRevL);
                if (!db.next(cuInverse, invRevL)) {
                    cuInverse.clear().append(CommonSchema.E_HEAD_IN_ANY_BRANCH_REVIDS).append(revId);
                    db.delete(cuInverse);
                }
            }

        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
            Cu.dispose(cuInverse);
        }
    }

    /**
     * This will rebuild the markers for the heads in a branch.
     * @param  branchName may not be null
     * @param  manifest the manifest we will analyse
     */
    public void rebuildHeadsMarkersForBranch(final String branchName, final Manifest<F> manifest) throws DbException
    {
        // Clearing first makes the rebuild replace the old markers rather than add to them.
        clearHeadMarkersForBranch(branchName);
        final ItemSpace db = dbh.get();
        // cu is final because the anonymous visitor reuses it; it is cleared before each insert.
        final Cu cu = Cu.alloc();
        Cu cu2 = Cu.alloc();
        final Set<Path> headPaths = new HashSet<Path>();
        try
        {
            final long branchId = stringTables.branchDB.find(branchName);
            manifest.visitFileRevisions(new Visitor<F>()
            {
                @Override
                public void visit(F rev) {
                    try {
                        // Every revision the manifest visits becomes a head of this branch in all
                        // three indexes: forward, inverse and any-branch.
                        db.insert(cu.clear().append(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID).append(branchName).append(rev.getRevID()));
                        db.insert(cu.clear().append(CommonSchema.E_REVID_TO_HEAD_IN_BRANCHES).append(rev.getRevID()).append(branchId));
                        db.insert(cu.clear().append(CommonSchema.E_HEAD_IN_ANY_BRANCH_REVIDS).append(rev.getRevID()));
                    } catch (IOException e) {
                        // visit cannot throw IOException, so the error is wrapped in the unchecked
                        // DbException.
                        throw new DbException(e);
                    }
                    // Paths recorded here already have a head, so the deletion pass below skips
                    // them.
                    headPaths.add(rev.getPath());
                }
            });

            //Deleted revisions on this branch may not have been reported as heads.
            //Go from newest to oldest and add an explicit head marker for the
            //newest deletion of each path that has no head marker yet.

            cu2.append(CommonSchema.E_BRANCH_TO_DEL_REVID).append(branchName);
            int pl = cu2.length();
            // Starting at infinity and calling previous walks the branch's deletion entries from
            // the highest revid down.
            cu2.appendInfinity();
            while (db.previous(cu2,pl))
            {
                int revid = (int)cu2.longAt(pl);
                RevInfoKey key = getKey(revid);
                // Only the first deletion met for each path, the one with the highest revid, gets
                // a marker, because its path then joins headPaths. Revids whose key is not found
                // are skipped. Deletions 90 and 70 of the same unmarked path mark only 90.
                if (key != null && !headPaths.contains(key.getPath()))
                {
                    headPaths.add(key.getPath());
                    db.insert(cu.clear().append(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID).append(branchName).append(revid));
                    db.insert(cu.clear().append(CommonSchema.E_HEAD_IN_ANY_BRANCH_REVIDS).append(revid));
                }
            }

        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
            Cu.dispose(cu2);
        }
    }

    public F getAncestorAtRevision(F fileRev, String revision) throws DbException
    {
        // Breadth-first order means a match is reached in the fewest ancestry steps from fileRev,
        // with revids identifying the graph nodes.
        GraphIterator<F> it = GraphUtils.iterateBreadthFirst(Collections.singleton(fileRev), new AncestorProvider(), new FileRevIdProvider());
        while (it.hasNext())
        {
            F rev = it.next();
            if (revision.equals(rev.getRevision()))
            {
                return rev;
            }
        }
        // Null when no visited revision has the requested revision string.
        return null;
    }

    /**
     * Provides a truncated hash if a display revision is available, otherwise falls back to the default.
     *
     * @return a truncated hash as a String or the default if it is null or empty.
     */
    @Override
    public String getDisplayRevision(int revid)
    {
        String displayRevision = super.getDisplayRevision(revid);
        // emptyToNull lets both null and empty strings fall through and be returned unchanged.
        if (Strings.emptyToNull(displayRevision) != null)
        {
            return DvcsUtils.truncateHash(displayRevision);
        }
        return displayRevision;
    }


    /**
     * Supplies the graph walk with a revision's parents, loaded from the revids in its ancestor
     * link.
     */
    private class AncestorProvider implements Function<F,Collection<F>>
    {
        @Override
        public Collection<F> apply(F from)
        {
            List<F> ancestors = new ArrayList<F>(from.getAncestors().size());
            // A revision without an ancestor link gives an empty list, which ends the walk along
            // that line.
            if (from.getAncestorLink() != null)
            {
                for (int ancestorId : from.getAncestorLink().getRevids())
                {
                    F parent = loadLazy(ancestorId);
                    if (parent != null)
                    {
                        ancestors.add(parent);
                    }
                    else
                    {
                        // A parent that fails to load is logged and left out, so the search
                        // continues through the other parents.
                        Logs.APP_LOG.warn("Could not load parent " + ancestorId + " for file revision " + from.getRevInfoKey() + " (returned null)");
                    }
                }
            }
            return ancestors;
        }
    }

    /**
     * Gives the walk each revision's revid as its identity.
     */
    private class FileRevIdProvider implements Function<F,Integer>
    {
        @Override
        public Integer apply(F from)
        {
            return from.getRevID();
        }
    }
}
