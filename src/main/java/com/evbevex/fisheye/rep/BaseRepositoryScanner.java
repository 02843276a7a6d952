package com.evbevex.fisheye.rep;

import com.atlassian.fecru.util.EggTimer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.crossrepo.BranchIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexer;
import com.evbevex.fisheye.csindex.ChangesetIndexer;
import com.evbevex.fisheye.rep.impl.CommonDirInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonIndexer;
import com.evbevex.fisheye.util.Timer;

import java.io.IOException;

/**
 * Reads a repository's history into its cache. The engine starts it with the cache it will fill
 * and asks it to re-read ranges of changesets; the scm's scanner does the reading.
 *
 * @param <C> the repository's cache
 */
public abstract class BaseRepositoryScanner<C extends BaseRevisionCache<?, ?, ?>> {

    /**
     * Set once here; the scanner cannot be moved to another engine.
     */
    private final BaseRepositoryEngine<? extends BaseRepositoryScanner<C>, C> engine;
    /**
     * Made with the scanner rather than in start, so it lasts across restarts with a new cache.
     */
    private final ChangesetIndexer changesetIndexer = new ChangesetIndexer();

    protected final RepositoryStatus status;
    protected final IndexingContext indexingContext;
    /**
     * Null until start is called, and then the cache last passed to start.
     */
    protected C cache;
    /**
     * Null until start is called, so getRepositoryIndexer returns null before then.
     */
    private RepositoryIndexer repositoryIndexer;

    protected BaseRepositoryScanner(BaseRepositoryEngine<? extends BaseRepositoryScanner<C>, C> engine) {
        this.engine = engine;
        this.status = engine.getStatus();
        this.indexingContext = engine.getIndexingContext();
    }

    /**
     * Starts scanning into the given cache.
     */
    public void start(C newCache) throws DbException, ConfigException {
        // The cache is set before the indexer is built, and the indexer writes to that cache's
        // Lucene connection; each start makes a new indexer for the new cache.
        this.cache = newCache;
        this.repositoryIndexer = new RepositoryIndexer(engine.getIndexer(), newCache.getLuceneConnection(), engine.getCfg(),
                indexingContext.getEventPublisher());
    }

    /**
     * Ends what the scanner runs outside the engine's thread; the engine's stop flag ends the rest.
     */
    public void stop() {
    }

    /**
     * Reads the changesets from start to end again, replacing what the cache holds of them.
     *
     * @return a message telling what was re-read
     */
    public abstract String updateRevisions(String start, String end)
            throws RepositoryClientException, DbException, LicensePolicyException;

    /**
     * Reindexes stored changesets backwards from the given one until the egg timer expires.
     *
     * @return where to resume, or -1 when all are done
     */
    public abstract long reindexChangesets(Long endChangeset, EggTimer eggTimer) throws DbException;

    public BaseRepositoryEngine<? extends BaseRepositoryScanner<C>, C> getEngine() {
        return engine;
    }

    public C getCache() {
        return cache;
    }

    public RepositoryStatus getStatus() {
        return status;
    }

    public String getRepoName() {
        return engine.getName();
    }

    public RepositoryConfig getRepositoryConfig() {
        return engine.getCfg();
    }

    /**
     * @return the settings that switch optional parts of a scan on or off, such as storing diffs
     */
    protected RepositoryConfig getFeatures() {
        // Returns the same config as getRepositoryConfig.
        return engine.getCfg();
    }

    protected boolean isStopRequested() {
        return status.isStopRequested();
    }

    protected RepositoryEngine.PathMatcher getPathMatcher() {
        return engine.getPathMatcher();
    }

    protected DiffTextCache getDiffTextCache() {
        return engine.getDiffTextCache();
    }

    protected CommonIndexer getIndexer() {
        return engine.getIndexer();
    }

    protected RepositoryIndexer getRepositoryIndexer() {
        return repositoryIndexer;
    }

    protected ChangesetIndexer getChangesetIndexer() {
        return changesetIndexer;
    }

    protected PathIndexer getPathCrossRepoIndexer() {
        return indexingContext.getPathCrossRepoIndexer();
    }

    protected BranchIndexer getBranchCrossRepoIndexer() {
        return indexingContext.getBranchCrossRepoIndexer();
    }

    /**
     * Lists the directory, and each of its ancestors not yet listed, under its parent, so the
     * directory can be browsed before a file revision in it is stored.
     */
    protected void createParentDir(Path dir) throws DbException {
        // The recursion ends at the root or at a null parent.
        if (dir == null || dir.isRoot()) {
            return;
        }
        // Built on the current cache, so this must run after start has set it.
        CommonDirInfoDAO dirDAO = new CommonDirInfoDAO(cache.getInfDb(), cache.getStringTables(), cache.isCaseSensitive());
        if (!dirDAO.exists(dir)) {
            // Ancestors are added before this directory, so each parent is listed before its
            // child. When a directory exists already, its ancestors are not checked again.
            createParentDir(dir.getParent());
            try {
                dirDAO.addDirToParent(dir);
            } catch (IOException e) {
                // Wrapped so callers see only DbException.
                throw new DbException(e);
            }
        }
    }

    /**
     * Takes end before start, unlike startIndexingTimer, but the message reads start first. For
     * example (200, 100) gives "Reindexing changesets 100 to 200".
     */
    protected void setStatusReindexingChangesets(long end, long start) {
        status.setMessage("Reindexing changesets " + start + " to " + end);
    }

    protected Timer startIndexingTimer(long start, long end) {
        return new Timer("[" + getRepoName() + "] indexing changesets " + start + " to " + end);
    }

    protected void stopIndexingTimer(Timer timer, int count) {
        timer.end(count + " changesets");
    }
}
