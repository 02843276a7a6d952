/*
 * Migrates two deprecated entity types that are keyed by numeric changeset database ids into new
 * entries keyed by the changeset id string, which is looked up in changeSetIdDB. upgradeRepository
 * runs the revision-count migration and then the indexing-state migration, commits the cache, and
 * marks the task complete. Each migration scans every entry under its deprecated prefix and skips
 * ids that have no string. It inserts a new entry only when that entry is absent and commits the
 * info database every INSERTS_PER_COMMIT inserts and once at the end. Nothing here deletes the
 * deprecated entries.
 */
package com.evbevex.fisheye.rep.upgrade;

import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.cache.RevisionCacheProperties;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.util.Timer;
import com.google.common.collect.ImmutableMap;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;

/**
 * migrate changeset denormalised search views to use changeset ids
 */
public class ChangesetDenormalisationUpgradeTask extends AbstractRepositoryVersionUpgradeTask
{
    /**
     * Batch size for intermediate commits: with 4500 new entries, commits follow the 2000th and
     * 4000th insert, and the final commit after the loop covers the last 500.
     */
    private static final int INSERTS_PER_COMMIT = 2000;

    public ChangesetDenormalisationUpgradeTask()
    {
        // Passes the base class one integer for each of the five SCM types.
        super( ImmutableMap.of(ScmType.CVS, 18, ScmType.SVN, 30, ScmType.P4, 9, ScmType.HG, 8, ScmType.GIT, 16));
    }

    @Override
    public void upgradeRepository(RepositoryEngine engine, RevisionCacheProperties props) throws IOException
    {
        Timer upgrade = new Timer("Upgrade task - denormalize changeset ids, repo = " + engine.getName());
        InternalRevisionCache<? extends ChangeSet> cache = engine.getInternalRevisionCache();
        upgradeCsidRevCountEntity(cache);
        upgradeIndexingStateEntity(cache);
        cache.commit();
        // Reached only if both migrations and the cache commit return without throwing.
        markUpgradeTaskComplete(cache, props);
        upgrade.end();
    }

    /**
     * Rewrites each deprecated entry (database id, count) as a new entry (changeset id string,
     * count), keeping the count and the field order.
     */
    private void upgradeCsidRevCountEntity(InternalRevisionCache cache) throws IOException
    {
        ItemSpace db = cache.getInfDb().get();
        Cu key = Cu.alloc();
        Cu key2 = Cu.alloc();
        try
        {
            int inserts = 0;
            key.append(CommonSchema.E_DEPRECATED_CSID_TO_REV_COUNT);
            // pl is the length of the deprecated prefix, and each entry's fields are read starting
            // right after it.
            int pl = key.length();
            while(db.next(key, pl))
            {
                int offset = pl;
                // The deprecated layout is the changeset database id as a long followed by the
                // count as a long.
                long csdbid = key.longAt(offset);
                String csid = cache.getStringTables().changeSetIdDB.get(csdbid);
                offset = key.skipLong(offset);
                long count = key.longAt(offset);
                // If the database id has no changeset string, the entry is logged and skipped, so
                // no new entry is written for it.
                if(csid == null)
                {
                    Logs.APP_LOG.warn("missing changeset id for database id " + csdbid + ", ignoring");
                    continue;
                }
                key2.clear().append(CommonSchema.E_CSID_TO_REV_COUNT).append(csid).append(count);
                // The existence check lets a rerun after a partial run proceed without duplicating
                // entries, and entries that already exist do not count toward the batch.
                if(!db.exists(key2))
                {
                    db.insert(key2);
                    inserts++;
                    if(inserts%INSERTS_PER_COMMIT==0)
                        cache.getInfDb().commit();
                }
            }
            // Commits the remainder left over from the last batch, or all inserts if fewer than
            // INSERTS_PER_COMMIT were made.
            cache.getInfDb().commit();
        }
        finally
        {
            Cu.dispose(key);
            Cu.dispose(key2);
        }
    }

    /**
     * Rewrites each deprecated entry (indexing state, database id) as a new entry (indexing state,
     * changeset id string), keeping the state as the leading field.
     */
    private void upgradeIndexingStateEntity(InternalRevisionCache cache) throws IOException
    {
        ItemSpace db = cache.getInfDb().get();
        Cu key = Cu.alloc();
        Cu key2 = Cu.alloc();
        try
        {
            int inserts = 0;
            key.append(CommonSchema.E_DEPRECATED_INDEXING_STATE_TO_CSID);
            int pl = key.length();
            while(db.next(key, pl))
            {
                int offset = pl;
                // The deprecated layout is the state as a long followed by the changeset database
                // id as a long.
                long state = key.longAt(offset);
                offset = key.skipLong(offset);
                long csdbid = key.longAt(offset);
                String csid = cache.getStringTables().changeSetIdDB.get(csdbid);
                if(csid == null)
                {
                    Logs.APP_LOG.warn("missing changeset id for database id " + csdbid + ", ignoring");
                    continue;
                }
                // Only the second field changes, from the numeric database id to the changeset id
                // string.
                key2.clear().append(CommonSchema.E_INDEXING_STATE_TO_CSID).append(state).append(csid);
                if(!db.exists(key2))
                {
                    db.insert(key2);
                    inserts++;
                    if(inserts%INSERTS_PER_COMMIT==0)
                        cache.getInfDb().commit();
                }
            }
            cache.getInfDb().commit();
        }
        finally
        {
            Cu.dispose(key);
            Cu.dispose(key2);
        }
    }

    @Override
    public String getName()
    {
        return "Changeset denormalization repository upgrade";
    }
}
