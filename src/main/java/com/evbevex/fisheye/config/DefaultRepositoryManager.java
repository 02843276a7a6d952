/*
 * Spring component that keeps one RepositoryHandle per configured repository, keyed by name
 * without regard to case. init() must run first. It registers for events, checks the config,
 * builds the indexing context and passivation manager that all handles share, and fills the map
 * through reloadList. It then registers METADATA and INDEXING pipeline processors, which send each
 * changeset to its repository's own SCM processor, and starts the pipeline. A repository is
 * started through a run permit from RootConfig. The permit is released right away if no run is
 * attempted, and otherwise when a RepositoryStoppedEvent arrives. The class also tracks
 * last-modified timestamps for each repository and for the whole set.
 */
package com.evbevex.fisheye.config;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.fecru.properties.RepositoryPropertyManager;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.event.RepositoryStoppedEvent;
import com.atlassian.fisheye.pipeline.ChangeSetEntry;
import com.atlassian.fisheye.pipeline.ChangeSetPipeline;
import com.atlassian.fisheye.pipeline.PhaseProcessor;
import com.atlassian.fisheye.pipeline.PipelinePhase;
import com.atlassian.plugin.spring.AvailableToPlugins;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.FishEyeSysProps;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.RepositoryModificationTracker;
import com.evbevex.fisheye.config1.ConfigDocument;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.crossrepo.BranchIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexerCache;
import com.evbevex.fisheye.license.LicenseInfo;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.PassivateManager;
import com.evbevex.fisheye.rep.PassivationStats;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.rep.impl.DefaultLicenseEnforcer;
import com.evbevex.fisheye.rep.ping.PingManager;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.util.ConfigurableThreadFactory;
import com.evbevex.fisheye.util.NamedExecution;
import com.evbevex.fisheye.util.StringComparator;
import com.evbevex.fisheye.web.util.RepositoryUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.MapMaker;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * default implementation of the {@link RepositoryManager} interface.
 *
 */
@Component("repositoryManager")
@AvailableToPlugins(RepositoryManager.class)
public class DefaultRepositoryManager implements RepositoryManager, RepositoryModificationTracker
{
    /**
     * Guards reloadList so that two concurrent reloads cannot both create a handle for the same
     * new name.
     */
    private final Object mLock = new Object();
    private PassivateManager passivateManager;

    /**
     * The case-insensitive comparator makes "Core" and "core" the same key; checkConfig rejects
     * configs that rely on telling them apart.
     */
    private final Map<String, RepositoryHandle> mRepMap = new ConcurrentSkipListMap<String, RepositoryHandle>(StringComparator.IGNORE_CASE_INSTANCE);

    /**
     * Assigned in init only after checkConfig passes; reloadList and getRepositoryDefinition read
     * it, so neither works before init.
     */
    private ConfigDocument.Config mConfig;

    @Resource private RootConfig rootConfig;
    @Resource private EventPublisher eventPublisher;
    @Resource private ChangeSetPipeline changeSetPipeline;
    @Resource private EffectiveUserProvider effectiveUserProvider;
    @Resource private UserManager userManager;
    @Resource private RepositoryPropertyManager repositoryPropertyManager;
    @Resource private PathIndexerCache pathCrossRepoIndexerCache;
    @Resource private RepositoryConfigFactory repositoryConfigFactory;
    private IndexingContext indexingContext;
    private int clearCaseRepoCount;

    public DefaultRepositoryManager(RootConfig rootConfig)
    {
        this.rootConfig = rootConfig;
    }

    public DefaultRepositoryManager()
    {
        this(null);
    }

    /**
     * One timestamp per repository name. reloadList drops the entries of repositories that leave
     * the config.
     */
    private final ConcurrentMap<String, AtomicLong> perRepoLastModified = new MapMaker().makeMap();
    /**
     * Starts at AppConfig.START_TIME in init. setModified only ever raises it.
     */
    private final AtomicLong globalLastModified = new AtomicLong();

    public RepositoryHandle getRepository(String name)
    {
        // The lookup ignores case and returns null for a name that is not in the map.
        return mRepMap.get(name);
    }

    public void fullShutdown()
    {
        // Background passivation and the pipeline are stopped before the handles, so neither keeps
        // working with a repository while it shuts down.
        if (passivateManager != null)
        {
            passivateManager.stopBackgroundThread();
        }

        if (changeSetPipeline != null && changeSetPipeline.isStarted())
        {
            changeSetPipeline.shutdown();
        }

        for (RepositoryHandle rep : getHandles())
        {
            Logs.APP_LOG.info("shutdown repository " + RepositoryUtil.formatRepository(rep.getName(), rep.getDisplayName()));
            rep.stop();
        }

        try
        {
            // Back-off: the sleeps are 100, 200, 400, 800 and 1600 ms, then 2000 ms for each later
            // attempt. Twenty attempts wait at most 3100 + 15×2000 = 33100 ms before the warning.
            int sleep = 100;
            int attempts = 0;

            boolean stillStopping = true;
            while (stillStopping)
            {
                if (++attempts > 20)
                {
                    issueShutdownWarning();
                    return; // NOt going to sit waiting forever
                }

                Thread.sleep(sleep);
                sleep = Math.min(sleep * 2, 2000);
                // Reset on each pass; any handle that is still running sets it again and forces
                // another sleep.
                stillStopping = false;
                for (RepositoryHandle rep : getHandles())
                {
                    if (!rep.isStopped())
                    {
                        stillStopping = true;
                    }
                }
            }
        } catch (InterruptedException e)
        {
            Logs.APP_LOG.info("shutdown interrupted", e);
        }
    }

    private void issueShutdownWarning()
    {
        Logs.APP_LOG.warn("Could not shutdown some repositories after 20 attempts");
        for (RepositoryHandle rep : getHandles())
        {
            if (!rep.isStopped())
            {
                Logs.APP_LOG.warn("Still running: " + rep.getName());
            }
        }
    }

    @PostConstruct
    public void init() throws ConfigException
    {
        // Registration lets repositoryStopped receive stop events and release run permits.
        eventPublisher.register(this);

        ConfigDocument.Config config = rootConfig.getConfig();
        checkConfig(config);
        mConfig = config;

        // Built before reloadList, because every new handle is given this shared context.
        indexingContext = new IndexingContext(
                rootConfig.getCrossRepLuceneIndex(),
                changeSetPipeline,
                eventPublisher,
                this,
                new PathIndexer(rootConfig.getCrossRepLuceneIndex(), pathCrossRepoIndexerCache),
                new BranchIndexer(rootConfig.getCrossRepLuceneIndex())
        );

        // Loaded before reloadList, because reloadList reports each enabled handle to it.
        passivateManager = new PassivateManager(repositoryPropertyManager);
        passivateManager.load();

        if (mConfig.isSetResources())
        {
            PingManager.setThreadConfig(mConfig.getResources());
        }

        // Set before reloadList, which stamps every new repository with the same START_TIME.
        globalLastModified.set(AppConfig.START_TIME);
        reloadList();

        // Each changeset is sent to the handle named in the entry, then to that repository's SCM
        // processor for the METADATA phase. The thread count comes from system properties.
        changeSetPipeline.registerPhaseProcessor(PipelinePhase.METADATA, new PhaseProcessor() {
            public boolean processChangesetEntry(ChangeSetEntry entry) throws Exception {
                RepositoryHandle handle = getRepository(entry.getRepository());
                return handle.getCfg().getScmConfig().getProcessorForPhase(PipelinePhase.METADATA).processChangesetEntry(handle, entry);
            }
        }, FishEyeSysProps.PIPELINE_METADATA_THREAD_COUNT);

        changeSetPipeline.registerPhaseProcessor(PipelinePhase.INDEXING, new PhaseProcessor() {
            public boolean processChangesetEntry(ChangeSetEntry entry) throws Exception {
                RepositoryHandle handle = getRepository(entry.getRepository());
                return handle.getCfg().getScmConfig().getProcessorForPhase(PipelinePhase.INDEXING).processChangesetEntry(handle, entry);
            }
        }, FishEyeSysProps.PIPELINE_INDEXING_THREAD_COUNT);

        // Started only after both phase processors are registered.
        changeSetPipeline.startup(this);
    }

    /**
     * Names and display names are compared in lower case, so repositories "Core" and "core" fail.
     * The first duplicate found throws, and name clashes are checked before display-name clashes.
     */
    protected static void checkConfig(ConfigDocument.Config config) throws ConfigException {
        Set<String> names = Sets.newHashSet();
        Set<String> displayNames = Sets.newHashSet();
        for (RepositoryType repository : config.getRepositoryArray()) {
            if (!names.add(repository.getName().toLowerCase())) {
                throw new ConfigException("Configuration contains duplicate <repository> with name: " + repository.getName());
            }

            if (!displayNames.add(repository.getDisplayName().toLowerCase())) {
                throw new ConfigException("Configuration contains duplicate <repository> with display-name: " + repository.getDisplayName());
            }
        }
    }

    @EventListener
    public void repositoryStopped(RepositoryStoppedEvent repositoryStoppedEvent) {
        rootConfig.releaseRunPermit(repositoryStoppedEvent.getRepositoryName());
    }

    public List<RepositoryHandle> getHandles()
    {
        // Returns a copy, so callers can iterate while reloadList adds or removes handles.
        return new ArrayList<RepositoryHandle>(mRepMap.values());
    }

    public int getNumberNotStopped()
    {
        int count = 0;
        for (RepositoryHandle handle : mRepMap.values())
        {
            if (!handle.isStopped())
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns true when there are no repositories.
     */
    public boolean isRepositoriesAllRunning()
    {
        for (RepositoryHandle handle : mRepMap.values())
        {
            if (!handle.isRunning())
            {
                return false;
            }
        }
        return true;
    }

    public int getNumberNotRunning()
    {
        int count = 0;
        for (RepositoryHandle handle : mRepMap.values())
        {
            if (!handle.isRunning())
            {
                count++;
            }
        }
        return count;
    }

    public Map<String, RepositoryHandle> getHandleMap()
    {
        // Read-only, but a live view: later reloads show through it.
        return Collections.unmodifiableMap(mRepMap);
    }

    public int getClearCaseRepoCount()
    {
        return clearCaseRepoCount;
    }

    /**
     * reload repositories, adding any new ones found in the config
     * @throws ConfigException on config problem. Will leave any previously initialised handles alone.
     */
    public void reloadList() throws ConfigException
    {
        synchronized (mLock)
        {
            // A case-insensitive set, so removing "b" also clears a leftover "B".
            Set<String> existingNames = new TreeSet<String>(StringComparator.IGNORE_CASE_INSTANCE);
            existingNames.addAll(mRepMap.keySet());
            int clearCaseCount = 0;
            RepositoryType[] repEls = mConfig.getRepositoryArray();
            for (RepositoryType repositoryDef : repEls)
            {
                String name = repositoryDef.getName();
                if (repositoryDef.isSetClearcase())
                {
                    clearCaseCount++;
                }
                existingNames.remove(name);
                // A handle is created even when its config failed to parse, so the problem can
                // still be reported for that repository.
                if (!mRepMap.containsKey(name))
                {
                    RepositoryConfig config = createRepositoryConfig(repositoryDef);
                    if (config.getConfigException() != null)
                    {
                        //config error, but still want to make a
                        // handle for reporting
                        Logs.APP_LOG.error("Configuration Problem", config.getConfigException());
                    }
                    RepositoryHandle handle = new RepositoryHandle(config, indexingContext, passivateManager);
                    // Stamped with the start time before the handle is put in the map.
                    setModified(name, AppConfig.START_TIME);
                    mRepMap.put(name, handle);
                    // Disabled repositories get a handle but are not offered to the passivation
                    // manager.
                    if (config.isEnabled())
                    {
                        passivateManager.repositoryBecameRunnable(handle);
                    }
                }
            }
            // Counts every ClearCase definition in the config, old and new, not just the ones
            // added now.
            clearCaseRepoCount = clearCaseCount;
            mRepMap.keySet().removeAll(existingNames);
            perRepoLastModified.keySet().removeAll(existingNames);
            // Drops cross-repository index data for any repository no longer in the map.
            rootConfig.getCrossRepLuceneIndex().purgeOldReps(mRepMap.keySet());
        }
    }

    /**
     * Builds a fresh config from the current definition, which runRepository and testConnection
     * use instead of the handle's stored one.
     */
    private RepositoryConfig parseRepositoryConfig(String repositoryName) throws ConfigException
    {
        RepositoryType repositoryDef = getRepositoryDefinition(repositoryName);
        return createRepositoryConfig(repositoryDef);
    }

    private RepositoryConfig createRepositoryConfig(RepositoryType repositoryDef) throws ConfigException
    {
        LicenseInfo license = rootConfig.getLicense();
        // With no license, a committer limit of 0 is passed to the enforcer.
        int maxCommitters = license == null ? 0 : license.getMaxCommitters();
        return repositoryConfigFactory.createRepositoryConfig(repositoryDef, new DefaultLicenseEnforcer(maxCommitters));
    }

    private RepositoryType getRepositoryDefinition(String repositoryName) throws ConfigException
    {
        RepositoryType[] repEls = mConfig.getRepositoryArray();
        for (RepositoryType repositoryType : repEls)
        {
            String name = repositoryType.getName();
            // The match ignores case, like the map keys.
            if (name.equalsIgnoreCase(repositoryName))
            {
                return repositoryType;
            }
        }
        throw new ConfigException("Unable to find repository " + repositoryName);
    }

    /**
     * attempts to start a background repository run
     * @param name the name of the repository
     * @return the result of {@link RepositoryHandle#run}
     */
    public boolean runRepository(String name) throws RepositoryHandle.StateException, IOException, DbException, ConfigException, LicensePolicyException
    {
        // The permit is taken before anything else. attemptedRun is set only once handle.run
        // returns. If parsing fails, the config holds an error, or run throws, the finally block
        // releases the permit. Once run returns, true or false, the permit stays held until the
        // stop event.
        rootConfig.obtainRunPermit(name);
        boolean attemptedRun = false;
        try {
            RepositoryConfig updatedConfig = parseRepositoryConfig(name);
            if (updatedConfig.getConfigException() != null)
            {
                throw updatedConfig.getConfigException();
            }

            RepositoryHandle handle = getRepository(name);
            boolean success = handle.run(updatedConfig);
            attemptedRun = true;
            return success;
        } finally
        {
            if (!attemptedRun)
            {
                rootConfig.releaseRunPermit(name);
            }
        }

    }

    public void testConnection(String name) throws ConfigException
    {
        // Checks the current config file, not the handle's config, so edits can be tested before a
        // run.
        RepositoryConfig config = parseRepositoryConfig(name);
        if (config.getConfigException() != null)
        {
            throw config.getConfigException();
        }
        config.testConnection();
    }

    public final void visitAccessibleRepositories(StoppableVisitor<RepositoryHandle> visitor)
    {
        // The principal is read once, and only repositories that principal may access are shown. A
        // visitor that returns false ends the walk early.
        Principal principal = effectiveUserProvider.getEffectivePrincipal();
        for (RepositoryHandle repository : getHandles())
        {
            if (userManager.hasPermissionToAccess(principal, repository))
            {
                if (!visitor.visit(repository))
                {
                    break;
                }
            }
        }
    }

    public void runRepositories()
    {
        // Blocks until every start attempt has finished.
        runRepositories(true);
    }

    public void runRepositories(boolean sync) {
        // The pool size comes from PingManager's initial indexing thread setting. Only enabled
        // repositories are submitted, each under a NamedExecution that carries its name.
        ExecutorService repoStartExecutor = Executors.newFixedThreadPool(PingManager.getInitialIndexingThreads(), new ConfigurableThreadFactory("RepoStarter-", true));
        List<Future<Boolean>> results = Lists.newArrayList();
        for (final RepositoryHandle rep : getHandles())
        {
            if (rep.getCfg().isEnabled()) {
                results.add(repoStartExecutor.submit(new Callable<Boolean>() {
                    public Boolean call() throws Exception
                    {
                        return new NamedExecution(rep.getName()).call(new Callable<Boolean>() {
                            public Boolean call() throws Exception
                            {
                                try
                                {
                                    return runRepository(rep.getName());
                                } catch (Exception e)
                                {
                                    Logs.APP_LOG.warn("Problem starting repository " + RepositoryUtil.formatRepository(rep.getName(), rep.getDisplayName()), e);
                                }
                                return false;
                            }
                        });
                    }
                }));
            }
        }
        // Takes no new tasks, but lets those already submitted finish.
        repoStartExecutor.shutdown();
        if (sync)
        {
            for (Future<Boolean> result : results)
            {
                try
                {
                    // The boolean result is ignored; this only waits. Interruption or a task
                    // failure is rethrown unchecked.
                    result.get();
                } catch (InterruptedException e)
                {
                    throw new RuntimeException(e);
                } catch (ExecutionException e)
                {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * The per-repository value is replaced with whatever is passed, even an older time. The global
     * value changes only for a newer one. Trace: with the global at 1000, setModified(x, 900) sets
     * x to 900 and leaves the global at 1000.
     */
    public void setModified(String repoName, long timestamp)
    {
        AtomicLong lastModified = perRepoLastModified.get(repoName);
        if (lastModified == null)
        {
            // If another thread inserted this name first, that thread's timestamp is kept.
            perRepoLastModified.putIfAbsent(repoName, new AtomicLong(timestamp));
        } else
        {
            lastModified.compareAndSet(lastModified.get(), timestamp);
        }
        long oldGlobalTimestamp = globalLastModified.get();
        if (oldGlobalTimestamp < timestamp) {
            globalLastModified.compareAndSet(oldGlobalTimestamp, timestamp);
        }
    }

    public long getLastModified(String repoName)
    {
        AtomicLong lastModified = perRepoLastModified.get(repoName);
        if (lastModified != null)
        {
            return lastModified.get();
        }
        // -1 means the name has no timestamp, because it was never loaded or has been removed.
        return -1;
    }

    public long getLastModified()
    {
        return globalLastModified.get();
    }

    public PassivationStats getPassivationStats()
    {
        // Returns null before init has created the passivation manager.
        return passivateManager == null ? null : passivateManager.getPassivationStats();
    }
}
