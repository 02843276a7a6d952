/*
 * Upgrade task registered for SVN at 26 that moves every csid entry from
 * E_CHANGESET_REV_PROPERTIES to E_SVN_CSID. It first runs Svn2UpgradeTask when the scan properties
 * suggest it was skipped. It then commits and marks itself complete.
 */
package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.RevisionCacheProperties;
import com.evbevex.fisheye.rep.CommonProperties;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.upgrade.AbstractRepositoryVersionUpgradeTask;
import com.evbevex.fisheye.svn.db.SvnSchema;
import com.google.common.collect.ImmutableMap;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;

/**
 * This task moves the csid index entries from the E_CHANGESET_REV_PROPERTIES item family to the E_SVN_CSID family.
 * If an earlier {@link Svn2UpgradeTask} appears not to have run, it is run first.
 */
public class SvnCsidIndexUpgradeTask extends AbstractRepositoryVersionUpgradeTask {

    public SvnCsidIndexUpgradeTask() {
        super(ImmutableMap.of(ScmType.SVN, 26));
    }

    @Override
    public void upgradeRepository(RepositoryEngine engine, RevisionCacheProperties props) throws IOException {
        Svn2Cache cache = (Svn2Cache) engine.getInternalRevisionCache();
        // Must run before the key move so the missed upgrade sees the old layout.
        checkForFailed26Upgrade(engine, props, cache);
        Cu iteratorKey = Cu.alloc();
        Cu workKey = Cu.alloc();
        Cu oldKey = Cu.alloc();
        try {
            ItemSpace db = cache.getInfDb().get();
            iteratorKey.append(SvnSchema.E_CHANGESET_REV_PROPERTIES);
            // pl is the prefix length; db.next advances iteratorKey in place to the next key under
            // that prefix, and the csid is read just past it.
            int pl = iteratorKey.length();
            while (db.next(iteratorKey, pl)) {
                long csid = iteratorKey.longAt(pl);
                oldKey.clear().append(SvnSchema.E_CHANGESET_REV_PROPERTIES).append(csid);
                // Only entries whose exact old key exists are moved, so a csid is moved at most
                // once.
                if (db.exists(oldKey)) {
                    workKey.clear().append(SvnSchema.E_SVN_CSID).append(csid);
                    db.update(workKey, workKey.length());//dummy value
                    db.delete(oldKey);

                }
            }
        } finally {
            // Key buffers are disposed in finally so a failed upgrade does not leak them.
            Cu.dispose(iteratorKey);
            Cu.dispose(workKey);
            Cu.dispose(oldKey);
        }
        // Committing before marking completion means a failed commit leaves the task unmarked, so
        // it runs again.
        cache.commit();
        markUpgradeTaskComplete(cache, props);
    }

    private void checkForFailed26Upgrade(RepositoryEngine engine, RevisionCacheProperties props, Svn2Cache cache) throws IOException {
        long phase1 = cache.getScanProperty(CommonProperties.PHASE1_SLURP.value, -1);
        // A first-phase scan was recorded but neither the infill nor the initial-index-target
        // property exists, which is taken as a sign that the earlier upgrade did not run.
        if (phase1 != -1 && !cache.hasScanProperty(CommonProperties.LAST_INFILL.value) && !cache.hasScanProperty(CommonProperties.INITIAL_INDEX_TARGET.value)) {
            Svn2UpgradeTask missedUpgrade = new Svn2UpgradeTask();
            missedUpgrade.upgradeRepository(engine, props);
        }
    }

    @Override
    public String getName() {
        return "SvnCsidIndex Upgrade";
    }
}
