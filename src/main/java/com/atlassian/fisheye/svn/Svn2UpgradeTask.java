package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.RevisionCacheProperties;
import com.evbevex.fisheye.rep.ChangeSetIndexingState;
import com.evbevex.fisheye.rep.CommonProperties;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

/**
 * Brings a Subversion repository scanned before the staged (infill, metadata, content, wrap-up)
 * scan to it: the revisions the earlier scan read are taken as fully processed, so the staged
 * scan carries on after them.
 */
public class Svn2UpgradeTask extends com.evbevex.fisheye.rep.upgrade.AbstractRepositoryVersionUpgradeTask {

    public Svn2UpgradeTask() {
        super(ImmutableMap.of(ScmType.SVN, 25));
    }

    @Override
    public void upgradeRepository(RepositoryEngine engine, RevisionCacheProperties props) throws IOException {
        Svn2Cache cache = (Svn2Cache) engine.getInternalRevisionCache();
        long lastScanned = cache.getScanProperty(CommonProperties.PHASE1_SLURP.value, -1);
        // A PHASE1_SLURP of -1 means no revisions were read, and then only the completion mark is
        // written.
        if (lastScanned != -1) {
            SvnChangeSetDAO changeSetDAO = cache.getChangeSetDAO();
            // Every changeset up to the last revision read is marked complete, so the staged
            // pipeline does not take them up again.
            for (long csid : changeSetDAO.getSvnChangeSetIds(0, lastScanned)) {
                changeSetDAO.setIndexingState(Long.toString(csid), ChangeSetIndexingState.COMPLETE);
            }
            // Infill, wrap-up and the initial target all point at the last revision read, so the
            // staged scan resumes after it. META_LASTCHANGESETID is left as it is, so
            // processContent still indexes across repositories every wrapped-up changeset above
            // its value.
            cache.setScanProperty(CommonProperties.LAST_INFILL.value, lastScanned);
            cache.setScanProperty(CommonProperties.LAST_WRAPUP.value, lastScanned);
            cache.setScanProperty(CommonProperties.INITIAL_INDEX_TARGET.value, lastScanned);
            cache.commit();
        }
        // Marked complete whether or not any revisions had been read.
        markUpgradeTaskComplete(cache, props);
    }

    @Override
    public String getName() {
        return "Svn2 Upgrade";
    }
}
