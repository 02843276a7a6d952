package com.evbevex.fisheye.rep;

import com.atlassian.fisheye.bucket.BucketGraph;
import com.atlassian.fisheye.svn.Svn2UpgradeTask;
import com.atlassian.fisheye.svn.SvnCsidIndexUpgradeTask;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.cache.RevisionCacheProperties;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.blame.BaseBlameAndLinecountCalculator;
import com.evbevex.fisheye.rep.impl.CommonIndexer;
import com.evbevex.fisheye.rep.impl.UpgradeBranchList;
import com.evbevex.fisheye.rep.impl.UpgradeChangeSetDB;
import com.evbevex.fisheye.rep.impl.UpgradeChangesetAncestry;
import com.evbevex.fisheye.rep.impl.UpgradeDataFilenameSearch;
import com.evbevex.fisheye.rep.impl.UpgradeGitAuthorNames;
import com.evbevex.fisheye.rep.impl.UpgradeSuffixPathIndex;
import com.evbevex.fisheye.rep.impl.UpgradeTask;
import com.evbevex.fisheye.rep.upgrade.AbstractRepositoryVersionUpgradeTask;
import com.evbevex.fisheye.rep.upgrade.ChangesetDenormalisationUpgradeTask;
import com.evbevex.fisheye.rep.upgrade.HeadFlagsUpgradeTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The engine of a repository whose history a scanner reads into a cache: it opens the cache,
 * starts the scanner on it and, with a background updater, runs a scan every poll period until
 * it is stopped. The scm's engine makes the cache and the scanner.
 *
 * @param <S> the repository's scanner
 * @param <C> the repository's cache
 */
public abstract class BaseRepositoryEngine<S extends BaseRepositoryScanner<C>, C extends BaseRevisionCache<?, ?, ?>>
        implements RepositoryEngine {

    private final RepositoryConfig cfg;
    private final IndexingContext indexingContext;
    private final DiffTextCache diffTextCache;
    private final CommonIndexer indexer = new CommonIndexer();
    private final Object pollLock = new Object();
    private C cache;
    private S scanner;
    private Thread updater;
    private volatile boolean stopped;
    private BucketGraph bucketGraph;
    private BlameAndLinecountCalculator linecountCalculator;

    protected BaseRepositoryEngine(RepositoryConfig cfg, IndexingContext indexingContext) {
        this.cfg = cfg;
        this.indexingContext = indexingContext;
        // Diff texts live in "difftext" under the repository directory.
        this.diffTextCache = new DiffTextCache(new File(cfg.getRepositoryDir(), "difftext"), cfg.isStoreDiffs());
    }

    /**
     * Opens the repository's cache.
     */
    protected abstract C createCache() throws DbException, ConfigException;

    protected abstract S createScanner();

    /**
     * @return the time between two scans, in milliseconds
     */
    protected abstract long getPollPeriod();

    /**
     * @return the file that records the version of the cache's data layout
     */
    protected File getCachePropertiesFile() {
        return new File(new File(cfg.getRepositoryDir(), "cache"), "cache.properties");
    }

    /**
     * @param dbFile the cache's database
     * @return the recorded version of the cache's data layout; a cache not made yet is recorded at
     * the current version
     */
    protected int readCacheVersion(File dbFile, int currentVersion) throws IOException {
        RevisionCacheProperties props = new RevisionCacheProperties(getCachePropertiesFile());
        // A missing database means a new cache: it is recorded at the current version, so no
        // version upgrade runs on it.
        if (!dbFile.exists()) {
            // The cache directory may not exist yet for a new repository.
            getCachePropertiesFile().getParentFile().mkdirs();
            props.setVersion(currentVersion);
            props.save();
        }
        return props.getVersion();
    }

    /**
     * Opens the cache, brings its data up to date and starts the scanner on it; with
     * backgroundUpdater the scans begin.
     */
    public void start(boolean backgroundUpdater) throws DbException, ConfigException {
        // Cleared so a stopped engine started again polls again.
        stopped = false;
        cache = createCache();
        try {
            runUpgradeTasks();
        } catch (DbException e) {
            closeCache();
            throw e;
        }
        scanner = createScanner();
        scanner.start(cache);
        if (backgroundUpdater) {
            updater = new Thread(new Runnable() {
                public void run() {
                    pollLoop();
                }
            }, "updater-" + getName());
            // A daemon thread, so it does not keep the process alive.
            updater.setDaemon(true);
            updater.start();
        }
    }

    /**
     * Runs the upgrade tasks the cache's data needs: the filename and suffix path searches are
     * built if missing, then the tasks kept in the store's list of tasks run, then the
     * layout-version ones in the order of the versions they bring the data to.
     */
    private void runUpgradeTasks() throws DbException {
        // These two check for themselves whether the search data is missing and build it only
        // then.
        new UpgradeDataFilenameSearch(getName(), getStatus(), cache.getInfDb(), cache.getStringTables(),
                cache.isCaseSensitive(), getLinecountCalculator()).upgradeIfNecessary();
        new UpgradeSuffixPathIndex(getName(), getStatus(), cache.getInfDb(), cache.getStringTables(),
                cache.isCaseSensitive()).upgradeIfNecessary();
        for (UpgradeTask task : Arrays.asList(new UpgradeChangeSetDB(), new UpgradeBranchList(),
                new UpgradeChangesetAncestry(), new UpgradeGitAuthorNames())) {
            task.upgrade(this, getStatus());
        }
        final ScmType type = cache.getRepositoryType();
        List<AbstractRepositoryVersionUpgradeTask> versionTasks = new ArrayList<AbstractRepositoryVersionUpgradeTask>(
                Arrays.asList(new HeadFlagsUpgradeTask(), new Svn2UpgradeTask(), new SvnCsidIndexUpgradeTask(),
                        new ChangesetDenormalisationUpgradeTask()));
        // Tasks run by the version they bring the data to; a task with no version for this type
        // goes last. Targets 3, none, 2 run as 2, 3, none. The sort is stable, so equal targets
        // keep list order.
        Collections.sort(versionTasks, new Comparator<AbstractRepositoryVersionUpgradeTask>() {
            public int compare(AbstractRepositoryVersionUpgradeTask a, AbstractRepositoryVersionUpgradeTask b) {
                Integer va = a.getTargetVersion(type);
                Integer vb = b.getTargetVersion(type);
                return (va == null ? Integer.MAX_VALUE : va) - (vb == null ? Integer.MAX_VALUE : vb);
            }
        });
        try {
            // Every version task reads and updates the same cache properties file.
            RevisionCacheProperties props = new RevisionCacheProperties(getCachePropertiesFile());
            for (AbstractRepositoryVersionUpgradeTask task : versionTasks) {
                task.upgrade(this, props);
            }
        } catch (IOException e) {
            // A file error while upgrading is reported as a database error of this repository.
            throw new DbException("Error during repository upgrade of " + getName(), e);
        }
    }

    /**
     * Runs one scan of the repository now.
     */
    public void scan() {
        // Only a lifecycle scanner can be made to scan; any other does nothing here.
        if (scanner instanceof LifecycleRepositoryScanner) {
            ((LifecycleRepositoryScanner<?>) scanner).scan();
        }
    }

    private void pollLoop() {
        while (!stopped) {
            // The first scan runs at once, before any wait.
            scan();
            synchronized (pollLock) {
                // stopped is checked under the lock stop notifies on, so a stop between scan and
                // wait is not missed.
                if (!stopped) {
                    try {
                        pollLock.wait(getEffectivePollPeriod());
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop for good.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Ends the scans and closes the cache.
     */
    public void stop() {
        // Set before the notify so the woken updater sees it and leaves.
        stopped = true;
        // The stop is also posted on the status.
        getStatus().setStopRequested(true);
        synchronized (pollLock) {
            pollLock.notifyAll();
        }
        if (scanner != null) {
            scanner.stop();
        }
        if (updater != null) {
            try {
                // Waits for any running scan to end before the cache it uses is closed.
                updater.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            updater = null;
        }
        closeCache();
        synchronized (this) {
            // Dropped so a later start builds a graph on the new cache; under the lock
            // getBucketGraph takes.
            bucketGraph = null;
        }
    }

    private void closeCache() {
        if (cache != null) {
            // The index connection is closed before the database.
            cache.getLuceneConnection().close();
            try {
                cache.getInfDb().close();
            } catch (IOException e) {
                Logs.APP_LOG.warn("[" + getName() + "] could not close the cache", e);
            }
        }
    }

    /**
     * @return the time a scan may run before the next poll is due, in milliseconds
     */
    public long getEffectivePollPeriod() {
        // Subclasses may override it to wait a different time than getPollPeriod.
        return getPollPeriod();
    }

    public S getScanner() {
        return scanner;
    }

    public IndexingContext getIndexingContext() {
        return indexingContext;
    }

    public CommonIndexer getIndexer() {
        return indexer;
    }

    public DiffTextCache getDiffTextCache() {
        return diffTextCache;
    }

    public String getName() {
        return cfg.getName();
    }

    public RepositoryStatus getStatus() {
        return cfg.getStatus();
    }

    public RepositoryConfig getCfg() {
        return cfg;
    }

    public C getInternalRevisionCache() {
        return cache;
    }

    public RevisionCache<? extends ChangeSet> getRevisionCache() {
        return cache;
    }

    public DorsaVoHandle getDatabaseHandle() {
        // The cache exists only after start has opened it.
        return cache.getInfDb();
    }

    public LuceneConnection<LuceneIndexes> getIndexConnection() {
        return cache.getLuceneConnection();
    }

    public synchronized BucketGraph getBucketGraph() {
        // Built on first use; stop drops it, and the next call builds it again.
        if (bucketGraph == null) {
            bucketGraph = new BucketGraph(cache.getInfDb(), getName(), cache.isCaseSensitive(), cache.getStringTables(), cache);
        }
        return bucketGraph;
    }

    public synchronized BlameAndLinecountCalculator getLinecountCalculator() {
        // Built on first use and kept across stop and start; runUpgradeTasks may be the first
        // caller.
        if (linecountCalculator == null) {
            linecountCalculator = new BaseBlameAndLinecountCalculator(this);
        }
        return linecountCalculator;
    }

    public LuceneConnection<CrossRepLuceneIndexes> getCrossRepLuceneConnection() {
        return indexingContext.getCrossRepLuceneIndex().getConnection();
    }
}
