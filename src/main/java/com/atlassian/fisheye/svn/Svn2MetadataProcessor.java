/*
 * Marks a batch of changeset ids as metadata indexed. Their paths are first sent to the
 * cross-repository path indexer, then each changeset's indexing state is updated under the
 * database write lock. The overridden hooks give the resulting state, version and lock priority.
 */
package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.crossrepo.PathIndexer;
import com.evbevex.fisheye.dorsavo.DbTask;
import com.evbevex.fisheye.rep.ChangeSetIndexingState;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;
import com.evbevex.fisheye.util.Timer;
import com.google.common.base.Functions;
import com.google.common.collect.Iterables;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.longs.LongBidirectionalIterator;
import it.unimi.dsi.fastutil.longs.LongSortedSet;

public class Svn2MetadataProcessor extends Svn2ChangesetProcessor {
    @Override
    protected ChangeSetIndexingState getResultingState() {
        return ChangeSetIndexingState.METADATA_INDEXED;
    }

    @Override
    protected long getVersion() {
        return 29;
    }

    @Override
    protected int getDbLockPriority() {
        return 40;
    }

    @Override
    protected boolean processChangesets(final Svn2RepositoryEngine engine, final LongSortedSet csids) throws LicensePolicyException {
        // An empty batch succeeds at once, without indexing or timing.
        if (csids.isEmpty()) {
            return true;
        }

        final Timer timer = new Timer("Indexing metadata for " + csids.firstLong() + " to " + csids.lastLong());

        final Svn2Cache cache = engine.getInternalRevisionCache();

        final SvnChangeSetDAO changesetDAO = cache.getChangeSetDAO();

        PathIndexer pathIndexer = engine.getIndexingContext().getPathCrossRepoIndexer();

        try {
            // Ids are passed as strings; this path indexing runs before, and outside, the write
            // lock taken below.
            pathIndexer.indexPathsForChangeSetIds(engine.getRepositoryInfo().getRepositoryName(),
                    cache,
                    Iterables.transform(csids, Functions.toStringFunction()),
                    engine.getPathMatcher(),
                    null);

            // Takes the write lock at the priority from getDbLockPriority and updates states in
            // ascending id order, as the sorted set iterates.
            cache.withDbWriteLock(getDbLockPriority(), new DbTask<Void>() {
                @Override
                public Void perform(ItemSpace itemSpace) {
                    LongBidirectionalIterator iterator = csids.iterator();
                    while (iterator.hasNext()) {
                        long csid = iterator.nextLong();
                        updateIndexingState(changesetDAO, csid);
                    }

                    return null;
                }
            });

            return true;
        } finally {
            // The timer is ended even when indexing or the state update throws.
            timer.end();
        }
    }
}
