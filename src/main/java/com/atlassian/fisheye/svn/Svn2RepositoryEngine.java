/*
 * Scan properties in the cache act as cursors that order a scan's work. PHASE1_SLURP is the last
 * revision read and LAST_INFILL the last infilled. LAST_WRAPUP is the last one wrapped up and
 * META_LASTCHANGESETID the last indexed across repositories, so each step picks up where the one
 * before it stopped. All Subversion calls go through one client pool per engine, and its clients
 * share one throttle. After startPause, a failure stops scans for five minutes by means of the
 * volatile pausedUntil time.
 */
package com.atlassian.fisheye.svn;

import com.atlassian.fecru.util.EggTimer;
import com.atlassian.fisheye.RuntimeWrappedException;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.cache.RevisionCacheProperties;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.dorsavo.DbTask;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.BaseRepositoryEngine;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.CommonProperties;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.LifecycleRepositoryScanner;
import com.evbevex.fisheye.rep.NetworkRepositorySettings;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.svn.SvnAction;
import com.evbevex.fisheye.svn.SvnChangePath;
import com.evbevex.fisheye.svn.SvnChangeSet;
import com.evbevex.fisheye.svn.SvnClientFactory;
import com.evbevex.fisheye.svn.SvnLogMessage;
import com.evbevex.fisheye.svn.SvnPasswordSupplier;
import com.evbevex.fisheye.svn.SvnRepositoryInfo;
import com.evbevex.fisheye.svn.SvnRepositoryTester;
import com.evbevex.fisheye.svn.SvnScmConfig;
import com.evbevex.fisheye.svn.SvnThrottledClient;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;
import com.evbevex.fisheye.svn.db.SvnRevInfo;
import com.evbevex.fisheye.util.Throttle;
import com.dorsavo.ItemSpace;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.types.ChangePath;
import org.apache.subversion.javahl.types.Revision;

/**
 * The engine of a Subversion repository. Its scanner reads new revisions from the repository's
 * log into the cache (their changesets and the file revisions their change paths name), then
 * infills them (file types, copies, deletions, properties and diffs) and hands them to the
 * changeset pipeline, whose metadata and content steps index them. A later scan wraps up what
 * the pipeline finished (ancestry, line counts, tags) and indexes the changesets across
 * repositories.
 */
public class Svn2RepositoryEngine extends BaseRepositoryEngine<Svn2RepositoryEngine.Svn2Scanner, Svn2Cache> {

    /**
     * The layout version a new cache gets: that of the last upgrade task for Subversion caches.
     */
    static final int CACHE_VERSION = 30;

    /**
     * 5 × 60 × 1000 = 300,000 ms.
     */
    private static final long PAUSE_MILLIS = 5 * 60 * 1000L;
    /**
     * Also sets the batch size in reindexChangesets: 100 changesets per indexing call.
     */
    private static final int PIPELINE_BATCH_SIZE = 100;
    /**
     * The number of revisions per log request when the configured block size is zero or negative.
     */
    private static final int DEFAULT_BLOCK_SIZE = 1000;

    private final SvnRepositoryInfo repositoryInfo;
    private final Svn2ClientPool clientPool;
    /**
     * Zero at first, so the engine starts unpaused. The field is volatile so that a value written
     * by startPause is seen by scan and isPaused on other threads.
     */
    private volatile long pausedUntil;

    /**
     * Makes and stops the engines of Subversion repositories for {@link RepositoryHandle}.
     */
    public static class Factory implements RepositoryHandle.EngineFactory {
        /**
         * The engine is started before it is returned, so callers always receive a running engine.
         */
        public RepositoryEngine createEngine(RepositoryConfig config, IndexingContext indexingContext, boolean backgroundUpdater)
                throws Exception {
            Svn2RepositoryEngine engine = new Svn2RepositoryEngine(config, indexingContext);
            engine.start(backgroundUpdater);
            Logs.APP_LOG.info("Started Subversion repository " + config.getName() + " at "
                    + engine.getRepositoryInfo().getObfuscatedRepositoryDescriptor());
            return engine;
        }

        /**
         * Expects an engine made by this factory; any other type fails the cast.
         */
        public void stopEngine(RepositoryEngine engine) {
            ((Svn2RepositoryEngine) engine).stop();
        }
    }

    public Svn2RepositoryEngine(RepositoryConfig cfg, IndexingContext indexingContext) {
        super(cfg, indexingContext);
        this.repositoryInfo = new SvnRepositoryInfo(cfg);
        SvnScmConfig svnConfig = repositoryInfo.getSvnConfig();
        NetworkRepositorySettings networkSettings = svnConfig.getNetworkSettings();
        SvnPasswordSupplier passwordSupplier = new SvnPasswordSupplier(networkSettings.getUsername(),
                networkSettings.getPassword(), cfg.getStatus());
        // A positive connections-per-second setting limits the rate. Zero or a negative value
        // gives a Throttle built with its default constructor.
        Throttle throttle = svnConfig.getConnectionsPerSecond() > 0 ? new Throttle(svnConfig.getConnectionsPerSecond()) : new Throttle();
        this.clientPool = new Svn2ClientPool(repositoryInfo.getRepositoryDescriptor(), throttle,
                new SvnClientFactory(passwordSupplier, repositoryInfo.getRepositoryURL()), repositoryInfo.getCommandTimeout());
    }

    @Override
    protected File getCachePropertiesFile() {
        // This is the same file that createCache reads and stamps.
        return new File(getCfg().getRepositoryDir(), "cache.properties");
    }

    @Override
    protected Svn2Cache createCache() throws DbException, ConfigException {
        File dir = getCfg().getRepositoryDir();
        // Creates the repository directory first, so the database file can be made in it on first
        // use.
        dir.mkdirs();
        try {
            File dbFile = new File(dir, "svn.db");
            RevisionCacheProperties props = new RevisionCacheProperties(new File(dir, "cache.properties"));
            // Only a newly created database gets CACHE_VERSION. An existing cache keeps the
            // version already saved in cache.properties, and that version is what reaches
            // Svn2Cache.
            if (DorsaVoUtil.createIfNeccessary(dbFile)) {
                props.setVersion(CACHE_VERSION);
                props.save();
            }
            DorsaVoHandle dbh = new DorsaVoHandle(dbFile);
            LuceneConnection<LuceneIndexes> luceneConnection =
                    new LuceneConnection<LuceneIndexes>(dir, LuceneIndexes.class, getCfg().getMasterAnalyzer());
            Svn2Cache cache = new Svn2Cache(dbFile.lastModified(), props.getVersion(), dbh, luceneConnection,
                    getCfg().getLicenseEnforcer(), getIndexingContext(), repositoryInfo, clientPool);
            cache.setConfig(getCfg());
            return cache;
        } catch (IOException e) {
            // Open failures are reported as a DbException that names the repository.
            throw new DbException("Unable to open the cache of " + getName(), e);
        }
    }

    @Override
    protected Svn2Scanner createScanner() {
        return new Svn2Scanner(this);
    }

    @Override
    protected long getPollPeriod() {
        return repositoryInfo.getSvnConfig().getPollPeriod();
    }

    @Override
    public void scan() {
        // A paused engine returns without scanning; the next poll checks again.
        if (System.currentTimeMillis() < pausedUntil) {
            return;
        }
        super.scan();
    }

    @Override
    public void stop() {
        // Idle clients are disposed of now. Clients still in use are disposed of by the pool when
        // they are returned.
        super.stop();
        clientPool.dispose();
    }

    /**
     * Pauses the scans after a step failed: the failure shows as the repository's engine error
     * and the next scans wait a while before trying again.
     */
    public void startPause(Exception e) {
        // Each call restarts the wait from now, so a second failure pushes the pause another
        // 300,000 ms ahead.
        pausedUntil = System.currentTimeMillis() + PAUSE_MILLIS;
        getStatus().setEngineError("Indexing paused after an error: " + e.getMessage(), e, getCfg());
    }

    public boolean isPaused() {
        return System.currentTimeMillis() < pausedUntil;
    }

    public SvnRepositoryInfo getRepositoryInfo() {
        return repositoryInfo;
    }

    public Svn2ClientPool getClientPool() {
        return clientPool;
    }

    /**
     * @return how many infilled changesets go to the pipeline in one entry
     */
    public int getPipelineBatchSize() {
        return PIPELINE_BATCH_SIZE;
    }

    public PathMatcher getPathMatcher() {
        // The matcher answers only whether a path is a tag in the repository's path matcher.
        return path -> repositoryInfo.getPathMatcher().isTag(path);
    }

    /**
     * The scan of a Subversion repository: read new revisions, infill them and hand them to the
     * pipeline, wrap up what the pipeline finished, and index the completed changesets across
     * repositories.
     */
    public static class Svn2Scanner extends LifecycleRepositoryScanner<Svn2Cache> {
        private final Svn2RepositoryEngine engine;

        Svn2Scanner(Svn2RepositoryEngine engine) {
            super(engine);
            this.engine = engine;
        }

        private SvnRepositoryInfo getRepositoryInfo() {
            return engine.getRepositoryInfo();
        }

        @Override
        protected void validateRepository() throws ConfigException {
            // The client goes back to the pool in the finally block even when the connection test
            // throws.
            SvnThrottledClient client = engine.getClientPool().allocateClient();
            try {
                new SvnRepositoryTester(client, getRepositoryInfo(), getRepositoryInfo().getSvnConfig().getAccessKey()).testConnection();
                getRepositoryInfo().fillInRepositoryBasePathHistory(client);
            } finally {
                engine.getClientPool().returnClient(client);
            }
        }

        @Override
        protected boolean updateLocalRepoClone() {
            // Subversion is read from the server; no local copy is kept.
            return false;
        }

        /**
         * Reads the revisions after the last one read, infills the changesets not yet infilled
         * and hands them to the pipeline.
         *
         * @return true if revisions were read, or changesets still wait to be wrapped up
         */
        @Override
        protected boolean processRevisions() throws DbException, RepositoryClientException, ConfigException {
            boolean stored;
            try {
                stored = readNewRevisions();
                // Reached only when reading finished with no license refusal, so an earlier
                // refusal flag is cleared.
                clearLicensePolicyReached();
            } catch (LicensePolicyException e) {
                // The revisions read before the one refused are still infilled below: the refused
                // revision was rolled back, so the enforcer counts the committers stored again.
                stored = setLicensePolicyReached(e);
                cache.getLicenseEnforcer().reInitialize();
            }
            try {
                // Infill runs even when nothing new was read, which lets changesets stored by
                // earlier scans catch up. Its time budget is one effective poll period from now.
                new Svn2Infill2Processor(engine).process(System.currentTimeMillis() + engine.getEffectivePollPeriod());
            } catch (LicensePolicyException e) {
                stored = setLicensePolicyReached(e);
            } catch (IOException e) {
                throw new DbException(e);
            }
            long lastScanned = cache.getChangeSetDAO().getLastCsid();
            // For example, if LAST_WRAPUP is 41 and the last changeset is 45, this returns true
            // although no revision was read. A LAST_WRAPUP of -1 means nothing has been wrapped up
            // yet.
            return stored || cache.getScanProperty(CommonProperties.LAST_WRAPUP.value, -1) < lastScanned;
        }

        private boolean readNewRevisions() throws RepositoryClientException, LicensePolicyException {
            final Svn2RepositoryClient repositoryClient;
            // A single client serves the whole read and is returned in the finally block, which
            // also clears the status message.
            final SvnThrottledClient client = engine.getClientPool().allocateClient();
            final List<SvnLogMessage> messages = new ArrayList<SvnLogMessage>();
            boolean stored = false;
            try {
                repositoryClient = new Svn2RepositoryClient(getRepositoryInfo(), status, client);
                if (repositoryClient.isEmptyRepo()) {
                    return false;
                }
                final long latest = repositoryClient.getLatestRevision();
                // The head revision is recorded before any block is read.
                cache.setLatestRevision(latest);

                long start;
                // A scan resumes right after the last revision read, so PHASE1_SLURP 120 means
                // reading starts at 121. On the first scan it starts at the later of the
                // configured start revision and the repository's first revision.
                if (cache.hasScanProperty(CommonProperties.PHASE1_SLURP.value)) {
                    start = cache.getScanProperty(CommonProperties.PHASE1_SLURP.value, 0) + 1;
                } else {
                    start = Math.max(getRepositoryInfo().getStartRev(), repositoryClient.getFirstRevision());
                }
                // Set only once, to the head revision at the first scan, and committed at once;
                // processMetadata later passes it to the wrap-up.
                if (!cache.hasScanProperty(CommonProperties.INITIAL_INDEX_TARGET.value)) {
                    cache.setScanProperty(CommonProperties.INITIAL_INDEX_TARGET.value, latest);
                    cache.commit();
                }

                int blockSize = getRepositoryInfo().getSvnConfig().getBlockSize() > 0
                        ? getRepositoryInfo().getSvnConfig().getBlockSize() : DEFAULT_BLOCK_SIZE;
                while (start <= latest) {
                    status.throwOnStopRequested();
                    // With start 1, latest 2500 and a block size of 1000, the blocks are 1–1000,
                    // 1001–2000 and 2001–2500.
                    long end = Math.min(latest, start + blockSize - 1);
                    // The log callback only collects messages. Storing them happens after the log
                    // call for the block returns.
                    messages.clear();
                    status.setMessage("Reading revisions " + start + " to " + end);
                    client.logMessages(getRepositoryInfo().getLatestRepositoryRoot(), Revision.HEAD,
                            Svn2Utils.createRevisionRange(new Revision.Number(start), new Revision.Number(end)),
                            !getRepositoryInfo().isFollowBaseHistory(), true, false, null, 0,
                            (changePaths, revision, revProps, hasChildren) -> {
                                // Checking for a stop inside the callback lets a long block be cut
                                // short.
                                status.throwOnStopRequested();
                                messages.add(SvnLogMessage.fromLog(changePaths, revision, revProps));
                            });
                    for (SvnLogMessage message : messages) {
                        // Each message is stored in its own transaction, and the result is true if
                        // any message stored a changeset.
                        stored |= storeMessage(message);
                    }
                    start = end + 1;
                }
            } finally {
                status.setMessage("");
                engine.getClientPool().returnClient(client);
            }
            return stored;
        }

        /**
         * Stores the changeset of one log message and the file revisions of its change paths, in
         * one transaction, and records the revision as read.
         *
         * @return true if the revision changed anything in the indexed part of the repository
         */
        private boolean storeMessage(final SvnLogMessage message) throws LicensePolicyException, RepositoryClientException {
            try {
                // perform cannot throw checked exceptions, so they are wrapped in
                // RuntimeWrappedException and unwrapped into their original types by the catch
                // below.
                return cache.withDbWriteLock(40, new DbTask<Boolean>() {
                    public Boolean perform(ItemSpace itemSpace) {
                        try {
                            boolean stored = storeChangeset(message, itemSpace);
                            // Written in the same transaction even when nothing was stored, so
                            // revisions outside the indexed part are not read again.
                            cache.setScanProperty(CommonProperties.PHASE1_SLURP.value, message.getRevisionNumber());
                            return stored;
                        } catch (LicensePolicyException e) {
                            throw new RuntimeWrappedException(e);
                        } catch (RepositoryClientException e) {
                            throw new RuntimeWrappedException(e);
                        }
                    }
                });
            } catch (RuntimeWrappedException e) {
                // Rethrows the license or client exception in its original type, and anything else
                // as a runtime exception.
                e.rethrowCause(LicensePolicyException.class);
                e.rethrowCause(RepositoryClientException.class);
                e.rethrowAsRuntime();
                return false;
            }
        }

        private boolean storeChangeset(SvnLogMessage message, ItemSpace itemSpace)
                throws LicensePolicyException, RepositoryClientException {
            final SvnRepositoryInfo repositoryInfo = getRepositoryInfo();
            final long revision = message.getRevisionNumber();
            final Svn2MessageContext context = new Svn2MessageContext(engine,
                    Svn2Utils.getDiffTextCache(engine, revision, true), message);
            context.setDb(itemSpace);

            final Set<String> branches = new LinkedHashSet<String>();
            for (SvnChangePath changePath : context.getChangePaths()) {
                status.throwOnStopRequested();
                Path path = context.getLocalPath(changePath);
                // Skips change paths that have no local path or lie outside the indexed part.
                if (path == null || !repositoryInfo.isPathInRepo(path)) {
                    continue;
                }
                SvnRevInfo revInfo = context.createFileRevision(path);
                ChangePath.Action action = changePath.getAction();
                revInfo.setAdded(SvnAction.isAddAction(action));
                revInfo.setDead(action == ChangePath.Action.delete);
                revInfo.setModify(action == ChangePath.Action.modify);
                if (changePath.getCopySrcPath() != null) {
                    Path source = repositoryInfo.getLocalPath(changePath.getCopySrcPath(), changePath.getCopySrcRevision());
                    // A copy source outside the indexed part is dropped, and the path is then
                    // recorded without a copy source.
                    if (source != null && repositoryInfo.isPathInRepo(source)) {
                        // A copy is marked as either a move or a copy, never both.
                        boolean moved = context.isPathMoved(changePath.getCopySrcPath());
                        revInfo.setCopySourcePath(source);
                        revInfo.setCopySourceRevision(changePath.getCopySrcRevision());
                        revInfo.setMove(moved);
                        revInfo.setCopy(!moved);
                    }
                }
                revInfo.setFileType(context.getFileType(path));
                context.insertFileRevision(revInfo);
                if (revInfo.getBranch() != null) {
                    branches.add(revInfo.getBranch());
                }
            }
            if (branches.isEmpty()) {
                // Nothing in the indexed part of the repository changed.
                return false;
            }

            final SvnChangeSetDAO changeSetDAO = cache.getChangeSetDAO();
            SvnChangeSet changeset = changeSetDAO.createChangeSet(Long.toString(revision));
            changeset.setRepName(engine.getName());
            changeset.setAuthor(message.getAuthor());
            changeset.setDate(context.getDate());
            changeset.setComment(message.getMessage());
            changeset.setRevProps(context.getRevProps());
            changeset.setBranches(new ArrayList<String>(branches));
            // The parent is the changeset stored before this revision. When -1 is returned there
            // is none, and the first changeset gets no parents.
            long previous = changeSetDAO.getPreviousCsid(revision);
            if (previous != -1) {
                List<String> parents = new ArrayList<String>();
                parents.add(Long.toString(previous));
                changeset.setParents(parents);
            }
            changeSetDAO.store(changeset);

            // Each branch the revision touched now points to this changeset; branches not seen
            // before are created.
            for (String branchName : branches) {
                Branch branch = cache.getBranch(branchName);
                if (branch == null) {
                    branch = new Branch(branchName);
                }
                branch.setLatestChangeSetId(changeset.getId());
                cache.storeBranch(branch);
            }
            return true;
        }

        /**
         * Wraps up the changesets the pipeline finished, waiting (up to a poll period) for it to
         * finish the ones this scan infilled, so that they are wrapped up in this scan.
         */
        @Override
        protected boolean processMetadata() throws DbException {
            // The target is -1 if INITIAL_INDEX_TARGET was never set.
            long target = cache.getScanProperty(CommonProperties.INITIAL_INDEX_TARGET.value, -1);
            long until = System.currentTimeMillis() + engine.getEffectivePollPeriod();
            long last = new Svn2WrapUpProcessor(engine).process(until, target);
            // The wrap-up is retried every 100 ms while it lags behind infill, the pipeline is
            // running and the deadline has not passed. The largest id returned is kept, and -1
            // means nothing was wrapped up.
            while (cache.getScanProperty(CommonProperties.LAST_WRAPUP.value, -1) < cache.getScanProperty(CommonProperties.LAST_INFILL.value, -1)
                    && engine.getIndexingContext().getChangeSetPipeline().isStarted() && System.currentTimeMillis() < until) {
                status.throwOnStopRequested();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Restores the thread's interrupt flag and stops waiting; the processing done
                    // so far still counts.
                    Thread.currentThread().interrupt();
                    break;
                }
                last = Math.max(last, new Svn2WrapUpProcessor(engine).process(until, target));
            }
            return last != -1;
        }

        /**
         * The wrap-up works out the line counts of the changesets it completes.
         */
        @Override
        protected void processLinecounts() {
        }

        /**
         * Indexes the changesets wrapped up since the last scan across repositories.
         */
        @Override
        protected boolean processContent() throws DbException {
            // With lastIndexed 40 and lastWrapped 45, the changesets in 41–45 are indexed.
            long lastIndexed = cache.getScanProperty(CommonProperties.META_LASTCHANGESETID.value, -1);
            long lastWrapped = cache.getScanProperty(CommonProperties.LAST_WRAPUP.value, -1);
            if (lastWrapped <= lastIndexed) {
                return false;
            }
            List<String> csids = new ArrayList<String>();
            for (long csid : cache.getChangeSetDAO().getSvnChangeSetIds(lastIndexed + 1, lastWrapped)) {
                csids.add(Long.toString(csid));
            }
            getChangesetIndexer().indexChangesetsAndAuthors(cache.getCrossRepLuceneConnection(), cache, csids, status,
                    false, null, false);
            // The cursor moves to lastWrapped even when the range held no changesets, so the same
            // ids are not looked up again.
            cache.setScanProperty(CommonProperties.META_LASTCHANGESETID.value, lastWrapped);
            return !csids.isEmpty();
        }

        @Override
        protected void resetScmMetaData() throws DbException {
            // One before the start revision, so the next read starts at the start revision. A
            // start revision of 1 sets every cursor to 0.
            long before = getRepositoryInfo().getStartRev() - 1;
            cache.setScanProperty(CommonProperties.PHASE1_SLURP.value, before);
            cache.setScanProperty(CommonProperties.LAST_INFILL.value, before);
            cache.setScanProperty(CommonProperties.LAST_WRAPUP.value, before);
            cache.setScanProperty(CommonProperties.META_LASTCHANGESETID.value, before);
            cache.commit();
        }

        @Override
        public String updateRevisions(String start, String end)
                throws RepositoryClientException, DbException, LicensePolicyException {
            Svn2RescanProcessor rescan = new Svn2RescanProcessor(cache, engine.getClientPool(), getRepositoryInfo(),
                    getIndexer(), getChangesetIndexer(), getPathCrossRepoIndexer(), getBranchCrossRepoIndexer(), status);
            // Revision bounds that are not numbers fail in Long.parseLong.
            return rescan.updateChangesets(Long.parseLong(start), Long.parseLong(end));
        }

        @Override
        public long reindexChangesets(Long endChangeset, EggTimer eggTimer) throws DbException {
            SvnChangeSetDAO changeSetDAO = cache.getChangeSetDAO();
            // A null end means reindexing starts from the last changeset.
            long end = endChangeset == null ? changeSetDAO.getLastCsid() : endChangeset;
            while (end >= 0) {
                // Works backwards in batches of 100, never going below 0. With end 250 the batches
                // are 151–250, 51–150 and 0–50.
                long start = Math.max(0, end - PIPELINE_BATCH_SIZE + 1);
                setStatusReindexingChangesets(end, start);
                List<String> csids = new ArrayList<String>();
                for (long csid : changeSetDAO.getSvnChangeSetIds(start, end)) {
                    csids.add(Long.toString(csid));
                }
                getChangesetIndexer().indexChangesetsAndAuthors(cache.getCrossRepLuceneConnection(), cache, csids, status,
                        true, null, false);
                end = start - 1;
                // The timer and stop request are checked after each batch, so the batch in
                // progress always finishes.
                if (eggTimer.isTimeExpired() || isStopRequested()) {
                    break;
                }
            }
            status.setMessage("");
            // An end below 0 means every changeset was reindexed, which is reported as -1.
            // Otherwise the returned end is where a later call should resume.
            if (end < 0) {
                Logs.APP_LOG.info("[" + getRepoName() + "] reindexed all changesets");
                return -1;
            }
            return end;
        }
    }
}
