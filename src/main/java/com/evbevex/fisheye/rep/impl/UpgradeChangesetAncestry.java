/*
 * Rebuilds changeset ancestry data for one repository as an upgrade task whose target schema
 * version depends on the SCM type. For Git and Mercurial it first moves deprecated DVCS tables and
 * attributes to their common names. It then clears position and branch data, and parents, children
 * and tags too for other types, and walks every changeset in topological order, storing each one
 * once its parents have positions. A CVS, SVN or Perforce upgrader sees each changeset first. Git
 * repositories then get branch ancestry recomputed for every branch.
 */
package com.evbevex.fisheye.rep.impl;

import com.atlassian.fisheye.dvcs.DvcsCache;
import com.atlassian.fisheye.dvcs.db.DvcsSchema;
import com.atlassian.fisheye.svn.Svn2AncestryUpgrader;
import com.atlassian.fisheye.svn.Svn2RepositoryEngine;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.cvsrep.cache.CvsCache;
import com.evbevex.fisheye.cvsrep.cache.CvsChangeSetAncestryProcessor;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.perforce.P4Cache;
import com.evbevex.fisheye.perforce.P4ChangeSetAncestryProcessor;
import com.evbevex.fisheye.rep.AncestryUpgrader;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.MutableChangeSet;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.util.Timer;
import com.dorsavo.Attribute;
import com.dorsavo.ItemSpace;

public class UpgradeChangesetAncestry extends BaseUpgradeTask {
    /**
     * ChangeSet attributes cleared before the ancestry is recalculated for DVCS repositories.
     */
    private static final Attribute[] DVCS_ATTRIBUTES_TO_CLEAR = new Attribute[]{CommonSchema.ChangeSetInfo.A_NEXT_COMMITS,
            CommonSchema.ChangeSetInfo.A_ON_BRANCH, CommonSchema.ChangeSetInfo.A_POSITION};

    /**
     * Same attributes as for DVCS repositories, plus the parents and tags attributes.
     */
    private static final Attribute[] NON_DVCS_ATTRIBUTES_TO_CLEAR = new Attribute[]{CommonSchema.ChangeSetInfo.A_NEXT_COMMITS,
            CommonSchema.ChangeSetInfo.A_ON_BRANCH, CommonSchema.ChangeSetInfo.A_POSITION,
            CommonSchema.ChangeSetInfo.A_PARENTS, CommonSchema.ChangeSetInfo.A_TAGS};


    /**
     * Minimum gap between status messages, 10 s.
     */
    private static final int UPDATE_STATUS_PERIOD_MILLIS = 10000;
    /**
     * Log lines are written only inside a status update, so they appear at most once per 10
     * minutes and only when a status update is due.
     */
    private static final int LOG_INFO_PERIOD_MILLIS = 600000;

    private static final String TASK_ID = "upgrade-changeset-ancestry-3";

    /**
     * Any SCM type without a case here gets -1.
     */
    @Override
    protected int getTargetedSchemaVersion(ScmType scmType) {
        switch (scmType) {
            case CVS:
                return 13;
            case SVN:
                return 23;
            case P4:
                return 3;
            case HG:
                return 3;
            case GIT:
                return 11;
        }

        return -1;
    }

    @Override
    protected String getTaskId() {
        return TASK_ID;
    }

    @Override
    protected void doUpgrade(RepositoryEngine engine, RepositoryStatus status) throws DbException {
        Timer timer = new Timer("Running upgrade-changeset-ancestry-3");

        // Must run before upgradeChangesets, which keeps the DVCS parent, child and tag-head
        // tables under their CommonSchema names instead of clearing them.
        moveInfDbTables(engine.getInternalRevisionCache());

        timer.mark("finished moving tables");

        upgradeChangesets(engine, status);

        timer.mark("finished upgrading changesets");

        // Runs only for Git, after every changeset has been stored by upgradeChangesets.
        if (engine.getInternalRevisionCache().getRepositoryType() == ScmType.GIT) {
            upgradeBranchAncestry(engine.getInternalRevisionCache());
            timer.mark("finished upgrading branch ancestry");
        }

        timer.end();
    }

    /**
     * Moves the deprecated tables and attributes declared in DvcsSchema to their CommonSchema counterparts.
     */
    private void moveInfDbTables(InternalRevisionCache cache) throws DbException {
        // do this routine only for DVCS repos
        if (cache.getRepositoryType() == ScmType.GIT || cache.getRepositoryType() == ScmType.HG) {
            ItemSpace db = cache.getInfDb().get();

            moveTable(db, DvcsSchema.DEPRECATED_E_COMMIT_CHILDREN, CommonSchema.E_CHANGESET_CHILDREN);
            moveTable(db, DvcsSchema.DEPRECATED_E_COMMIT_PARENTS, CommonSchema.E_CHANGESET_PARENTS);
            moveTable(db, DvcsSchema.DEPRECATED_E_TAG_HEADS, CommonSchema.E_TAG_HEADS);
            moveTable(db, DvcsSchema.DEPRECATED_E_BRANCH, CommonSchema.E_BRANCH);

            moveAttribute(db, DvcsSchema.DvcsChangeSetInfo.DEPRECATED_A_PARENTS, CommonSchema.ChangeSetInfo.A_PARENTS, CommonSchema.ChangeSetInfo.ENTITY);
            moveAttribute(db, DvcsSchema.DvcsChangeSetInfo.DEPRECATED_A_TAGS, CommonSchema.ChangeSetInfo.A_TAGS, CommonSchema.ChangeSetInfo.ENTITY);
        }
    }

    /**
     * Iterate over all ChangeSets in repository, upgrading ancestry from one changeset to next. Unprocessed parent ChangeSets are taken out of iteration using {@link TopologicalOrderChangesetIterator}
     * and will be encountered later.
     *
     * @param engine
     * @param status
     * @throws com.evbevex.fisheye.rep.DbException
     *
     */
    private void upgradeChangesets(RepositoryEngine engine, RepositoryStatus status) throws DbException {
        try {
            InternalRevisionCache<? extends ChangeSet> cache = engine.getInternalRevisionCache();
            ItemSpace db = cache.getInfDb().get();

            // Position and branch tables are rebuilt by the loop below, so they are emptied first.
            super.clearTable(db, CommonSchema.E_BRANCH_TO_POSITION);
            super.clearTable(db, CommonSchema.E_POSITION_TO_CHANGESET);

            super.clearTable(db, CommonSchema.E_BRANCH_TO_DESCENDANT_CS_POSITION);

            // Non-DVCS repositories also lose tag heads, children and parents, matching the longer
            // attribute list cleared in clearAttributes.
            if (cache.getRepositoryType() != ScmType.GIT && cache.getRepositoryType() != ScmType.HG) {
                super.clearTable(db, CommonSchema.E_TAG_HEADS);
                super.clearTable(db, CommonSchema.E_CHANGESET_CHILDREN);
                super.clearTable(db, CommonSchema.E_CHANGESET_PARENTS);
            }

            // Clearing A_POSITION leaves every changeset with a null position, which the parent
            // check below uses to recognise a parent not yet processed in this run.
            clearAttributes(cache);

            final AncestryUpgrader ancestryUpgrader = createAncestryProcessor(engine);

            TopologicalOrderChangesetIterator it = new TopologicalOrderChangesetIterator(cache);
            ChangeSetDAO csDAO = cache.getChangeSetDAO();

            // When the count is 0 the status message shows "so far" instead of "of N".
            long totalCSs = cache.countChangeSets(null, null);

            long lastStatus = 0;
            long lastLog = 0;
            long count = 0;
            // Id of the changeset just handed back to the iterator; if the very next changeset is
            // the same one, its parents could not be ordered first.
            String lastTakeBackId = null;

            while (it.hasNext()) {
                MutableChangeSet cs = it.next();
                // Example: A has parent B with a null position, so A is taken back; if the
                // iterator returns A again at once, this is true and A is stored anyway. The reset
                // below means only the immediately preceding step is compared.
                boolean loopInAncestryDetected = cs != null && cs.getId().equals(lastTakeBackId);
                lastTakeBackId = null;

                ++count;

                long time = System.currentTimeMillis();
                // Because lastStatus starts at 0, the first changeset always produces a status
                // message.
                if (time - lastStatus > UPDATE_STATUS_PERIOD_MILLIS) {
                    lastStatus = time;
                    StringBuilder sb = new StringBuilder("Upgrading Ancestry for ChangeSet: ")
                            .append(cs == null ? "null" : cs.getDisplayId())
                            .append(" (").append(count);
                    if (totalCSs == 0) {
                        sb.append(" so far");
                    } else {
                        sb.append(" of ").append(totalCSs);
                    }
                    sb.append(")");
                    String message = sb.toString();
                    status.setMessage(message);
                    if (time - lastLog > LOG_INFO_PERIOD_MILLIS) {
                        lastLog = time;
                        Logs.APP_LOG.info(message);
                    }
                }

                // A null changeset still counts towards progress but is otherwise skipped.
                if (cs == null) {
                    continue;
                }

                // give engine chance to upgrade ancestry and other information
                // bits we can't calculate
                if (null != ancestryUpgrader) {
                    ancestryUpgrader.doUpgrade(cs);
                }

                // A changeset that is its own parent is only logged here. Its own position is
                // still null, so the check below takes it back, and when it returns it is treated
                // as a loop and stored.
                for (String p : cs.getParents()) {
                    if (p.equals(cs.getId())) {
                        StringBuilder sb = new StringBuilder("Detected ChangeSet that is it's own parent!: ")
                                .append(cs.getDisplayId())
                                .append(" pos:").append(cs.getPosition())
                                .append("; parents:[");
                        for (String pa : cs.getParents()) {
                            MutableChangeSet parentCs = csDAO.load(pa);
                            sb.append(pa).append("; pos:").append(parentCs == null ? null : parentCs.getPosition()).append(";");
                        }
                        sb.append("]");

                        Logs.APP_LOG.warn(sb);
                    }
                }

                // Parents missing from the DAO are ignored. At the first parent without a position
                // the changeset is taken back and the scan stops; in a detected loop the scan
                // continues without taking it back.
                boolean isAllParentsProcessed = true;
                for (String parentId : cs.getParents()) {
                    MutableChangeSet parent = csDAO.load(parentId);

                    if (parent == null) {
                        continue;
                    }

                    if (parent.getPosition() == null) {
                        isAllParentsProcessed = false;
                        if (!loopInAncestryDetected) {
                            it.takeBack(cs);
                            lastTakeBackId = cs.getId();

                            --count; // counted again when it comes back from the iterator
                            break;
                        }
                    }
                }

                if (loopInAncestryDetected) {
                    StringBuilder sb = new StringBuilder("Infinite Loop detected during upgrade of ChangeSet ancestry: ").append(cs.getId())
                        .append(" pos:").append(cs.getPosition())
                        .append("; parents:[");

                    for (String pa : cs.getParents()) {
                        MutableChangeSet parentCs = csDAO.load(pa);
                        sb.append(pa).append("; pos:").append(parentCs == null ? null : parentCs.getPosition()).append(";");
                    }
                    sb.append("]: breaking: position may be incorrect for this ChangeSet");

                    Logs.APP_LOG.warn(sb.toString());
                }

                // Stored when every known parent has a position, or forced when a loop was
                // detected. The cast requires the iterator to yield ChangeSetImpl instances.
                if (isAllParentsProcessed || loopInAncestryDetected) {
                    cs.setPosition(null);

                    csDAO.store((ChangeSetImpl) cs);
                }
            }
        } catch (LicensePolicyException ex) {
            // The CVS upgrader can throw LicensePolicyException; it leaves this method as a
            // DbException.
            throw new DbException(ex);
        }
    }

    private void clearAttributes(InternalRevisionCache cache) {
        // Chosen by the cache's class rather than by repository type. DVCS caches keep parents and
        // tags, which moveInfDbTables has just moved from their deprecated attributes.
        Attribute[] attributes = cache instanceof DvcsCache ? DVCS_ATTRIBUTES_TO_CLEAR : NON_DVCS_ATTRIBUTES_TO_CLEAR;

        ItemSpace dorsaVo = cache.getInfDb().get();
        for (Attribute attribute : attributes) {
            clearAttribute(dorsaVo, attribute, CommonSchema.ChangeSetInfo.ENTITY);
        }
    }

    /**
     * Git and Mercurial get null, and the loop then skips the upgrader call. SVN casts the engine
     * itself, so an SVN repository needs an Svn2RepositoryEngine.
     */
    private AncestryUpgrader createAncestryProcessor(final RepositoryEngine engine) {
        InternalRevisionCache<? extends ChangeSet> cache = engine.getInternalRevisionCache();

        switch (cache.getRepositoryType()) {
            case CVS:
                return new CVSAncestryUpgrader((CvsCache)cache);

            case SVN:
                Svn2RepositoryEngine svnEngine = (Svn2RepositoryEngine) engine;
                return new Svn2AncestryUpgrader(svnEngine);

            case P4:
                return new P4AncestryUpgrader((P4Cache)cache);

            default:
                return null;
        }
    }

    /**
     * Passes each branch from the cache as both arguments of updateBranchAncestry.
     */
    private void upgradeBranchAncestry(InternalRevisionCache<? extends ChangeSet> cache) throws DbException {
        ChangeSetDAO<?, ?> csDAO = cache.getChangeSetDAO();

        for (Branch branch : cache.getBranches()) {
            csDAO.updateBranchAncestry(branch, branch);
        }
    }

    /**
     * Adapts a P4ChangeSetAncestryProcessor, built once from the Perforce cache, to
     * AncestryUpgrader.
     */
    public static class P4AncestryUpgrader implements AncestryUpgrader {

        private final P4ChangeSetAncestryProcessor ancestryProcessor;

        P4AncestryUpgrader(P4Cache cache) {
            ancestryProcessor = new P4ChangeSetAncestryProcessor(cache);
        }

        @Override
        public void doUpgrade(MutableChangeSet cs) {
            ancestryProcessor.process(cs);
        }
    }

    /**
     * Adapts a CvsChangeSetAncestryProcessor to AncestryUpgrader. Its LicensePolicyException is
     * wrapped by upgradeChangesets.
     */
    public static class CVSAncestryUpgrader implements AncestryUpgrader {

        private final CvsChangeSetAncestryProcessor ancestryProcessor;

        public CVSAncestryUpgrader(CvsCache cvsCache) {
            ancestryProcessor = new CvsChangeSetAncestryProcessor(cvsCache);
        }

        @Override
        public void doUpgrade(MutableChangeSet cs) throws LicensePolicyException {
            ancestryProcessor.process(cs);
        }
    }
}
