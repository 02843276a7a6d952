/*
 * Rebuilds the index of which branches each revision is head on, deriving it from the existing
 * head-in-branch-to-revision entries. The task first deletes the whole target subspace. For each
 * source entry it reads the branch name and revision id and inserts a key made of the revision id
 * and the branch's id from branchDB. It then commits the database handle and the internal revision
 * cache and marks the task complete. IOExceptions raised during the rebuild are rethrown as
 * DbException.
 */
package com.evbevex.fisheye.rep.upgrade;

import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.cache.RevisionCacheProperties;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.evbevex.fisheye.util.Timer;
import com.google.common.collect.ImmutableMap;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;

/**
 * Migrate topological branches to E_REVID_TO_HEAD_IN_BRANCHES all repos
 */
public class HeadFlagsUpgradeTask extends AbstractRepositoryVersionUpgradeTask
{
    public HeadFlagsUpgradeTask()
    {
        // Passes the base class one integer for each of the five SCM types.
        super( ImmutableMap.of(ScmType.CVS, 14, ScmType.SVN, 24, ScmType.P4, 4, ScmType.HG, 4, ScmType.GIT, 12));
    }

    @Override
    public void upgradeRepository(RepositoryEngine engine, RevisionCacheProperties props) throws IOException
    {
        Timer timer = new Timer("Running UpgradeHeadFlags");

        ItemSpace db = engine.getDatabaseHandle().get();

        Cu key = Cu.alloc()
            .append(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID);

        Cu keyWhichBranches = Cu.alloc().append(CommonSchema.E_REVID_TO_HEAD_IN_BRANCHES);

        // Assumes the engine's revision cache is a BaseRevisionCache; any other type throws
        // ClassCastException before the database is changed.
        CommonStringTables stringTables = ((BaseRevisionCache)engine.getRevisionCache()).getStringTables();
        UniqueStringTable branchDB = stringTables.branchDB;
        try
        {
            // delete all the existing stuff
            db.deleteSubspace(keyWhichBranches);

            // The source layout is the branch name as a string followed by the revision id as a
            // long.
            final int pl = key.length();
            while ( db.next(key, pl) )
            {
                String branch = key.stringAt(pl);
                int pl2 = key.skipString(pl);
                long revId = key.longAt(pl2);

                // The target key reverses the order, putting the revision id first and then the
                // branch's numeric id in place of its name.
                keyWhichBranches.clear()
                    .append(CommonSchema.E_REVID_TO_HEAD_IN_BRANCHES)
                    .append(revId)
                    .append(branchDB.find(branch));

                // No existence check is needed here because the subspace was emptied before the
                // loop.
                db.insert(keyWhichBranches);
            }
        }
        catch (IOException e)
        {
            // Only failures inside the rebuild are wrapped; an IOException from the commit below
            // propagates unchanged through the throws clause.
            throw new DbException(e);
        }
        finally
        {
            Cu.dispose(key);
            Cu.dispose(keyWhichBranches);
        }
        // Runs only if the rebuild finished, since an exception above skips it.
        engine.getDatabaseHandle().commit();

        // The timer stops before the cache commit and completion marking, so the measured time
        // excludes them.
        timer.end();        

        InternalRevisionCache<? extends ChangeSet> cache = engine.getInternalRevisionCache();
        cache.commit();
        markUpgradeTaskComplete(cache, props);
    }

    @Override
    public String getName()
    {
        return "2.7 Store which branches a revision is head on";
    }
}
