package com.evbevex.fisheye.rep;

import com.atlassian.fisheye.event.RepositoryStoppedEvent;
import com.atlassian.fisheye.git.GitRepositoryEngine;
import com.atlassian.fisheye.hg.HgRepositoryEngine;
import com.atlassian.fisheye.svn.Svn2RepositoryEngine;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cvsrep.CvsRepositoryEngine;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.perforce.P4RepositoryEngine;
import com.google.common.base.Function;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one configured repository across its life: its configuration and, while it runs, its
 * engine. A handle exists for every configured repository, running or not.
 */
public class RepositoryHandle {

    /**
     * The repository is not in a state that allows what was asked (it is stopped, say).
     */
    public static class StateException extends Exception {
        public StateException(String message) {
            super(message);
        }

        public StateException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Makes the engine of a repository of one scm type.
     */
    public interface EngineFactory {
        /**
         * @param backgroundUpdater whether the engine starts scanning the repository by itself
         */
        RepositoryEngine createEngine(RepositoryConfig config, IndexingContext indexingContext, boolean backgroundUpdater) throws Exception;

        /**
         * Ends an engine made by this factory.
         */
        void stopEngine(RepositoryEngine engine);
    }

    /**
     * run() moves STOPPED or ERROR to STARTING, then to RUNNING, or to ERROR on failure. stop()
     * moves STARTING or RUNNING to STOPPING, then to STOPPED.
     */
    private enum State {
        STOPPED("Stopped"),
        STARTING("Starting"),
        RUNNING("Running"),
        STOPPING("Stopping"),
        ERROR("Error");

        private final String description;

        State(String description) {
            this.description = description;
        }
    }

    /**
     * Static, so all handles share it. A ConcurrentHashMap lets run and stop read it without the
     * handle's lock.
     */
    private static final Map<ScmType, EngineFactory> ENGINE_FACTORIES = new ConcurrentHashMap<ScmType, EngineFactory>();

    // The one place where each scm's engine factory is registered.
    static {
        registerEngineFactory(ScmType.SVN, new Svn2RepositoryEngine.Factory());
        registerEngineFactory(ScmType.CVS, new CvsRepositoryEngine.Factory());
        registerEngineFactory(ScmType.GIT, new GitRepositoryEngine.Factory());
        registerEngineFactory(ScmType.HG, new HgRepositoryEngine.Factory());
        registerEngineFactory(ScmType.P4, new P4RepositoryEngine.Factory());
    }

    private final IndexingContext indexingContext;
    private final PassivateManager passivateManager;
    /**
     * Guards each state change together with engine and stateDetail. The fields are volatile so
     * getters read them without the lock.
     */
    private final Object lock = new Object();
    private volatile RepositoryConfig config;
    private volatile RepositoryEngine engine;
    private volatile State state = State.STOPPED;
    private volatile String stateDetail;
    /**
     * Read only when run() makes an engine; a change applies from the next start.
     */
    private volatile boolean disableBackgroundUpdaterOnInit;

    public RepositoryHandle(RepositoryConfig config, IndexingContext indexingContext, PassivateManager passivateManager) {
        this.config = config;
        this.indexingContext = indexingContext;
        this.passivateManager = passivateManager;
    }

    /**
     * Sets how engines of the given scm type are made.
     */
    public static void registerEngineFactory(ScmType type, EngineFactory factory) {
        // Replaces any earlier factory for the type. Later run and stop calls use the new one.
        ENGINE_FACTORIES.put(type, factory);
    }

    /**
     * @param disable true to start the repository without its background updater
     */
    public void setDisableBackgroundUpdaterOnInit(boolean disable) {
        this.disableBackgroundUpdaterOnInit = disable;
    }

    public String getName() {
        return config.getName();
    }

    public String getDisplayName() {
        return config.getDisplayName();
    }

    public RepositoryConfig getCfg() {
        return config;
    }

    public RepositoryStatus getStatus() {
        return config.getStatus();
    }

    public boolean isRunning() {
        return state == State.RUNNING;
    }

    /**
     * ERROR counts as stopped, so run() can retry a failed start and stop() returns at once.
     */
    public boolean isStopped() {
        return state == State.STOPPED || state == State.ERROR;
    }

    /**
     * @return true if the repository's changesets go through the changeset pipeline
     */
    public boolean isPipelined() {
        return config.getRepositoryType() == ScmType.SVN;
    }

    public String getStateDescription() {
        String detail = stateDetail;
        // stateDetail is read once, so it cannot become null between the check and its use.
        return detail == null ? state.description : state.description + ": " + detail;
    }

    /**
     * Starts the repository with the given configuration.
     *
     * @return true if the repository now runs
     * @throws StateException if it is not stopped
     */
    public boolean run(RepositoryConfig newConfig) throws StateException {
        synchronized (lock) {
            if (!isStopped()) {
                throw new StateException("Repository " + getName() + " is " + getStateDescription());
            }
            // The status object moves to the new config, so its errors and stop flag stay with the
            // repository.
            newConfig.setStatus(config.getStatus());
            config = newConfig;
            state = State.STARTING;
            stateDetail = null;
        }
        // Looked up and used outside the lock, so a slow engine creation never holds up stop() or
        // the getters.
        EngineFactory factory = ENGINE_FACTORIES.get(newConfig.getRepositoryType());
        try {
            // Thrown inside the try, so a missing factory ends in ERROR and false like any other
            // failed start.
            if (factory == null) {
                throw new StateException("No engine for repositories of type " + newConfig.getRepositoryType());
            }
            RepositoryEngine newEngine = factory.createEngine(newConfig, indexingContext, !disableBackgroundUpdaterOnInit);
            synchronized (lock) {
                // stop() during creation changes STARTING to STOPPING. That stop found no engine
                // to end, so the new one is not kept.
                if (state == State.STARTING) {
                    engine = newEngine;
                    state = State.RUNNING;
                    newEngine = null;
                }
            }
            if (newEngine != null) {
                // stop() was called while the engine was being created
                factory.stopEngine(newEngine);
                // No stopped event here; the stop() that interrupted the start has already
                // published one.
                return false;
            }
            Logs.APP_LOG.info("Started repository " + getName());
            // The manager is optional, and is told only once the engine is in place.
            if (passivateManager != null) {
                passivateManager.repositoryBecameRunnable(this);
            }
            return true;
        } catch (Exception e) {
            Logs.APP_LOG.error("Could not start repository " + getName(), e);
            synchronized (lock) {
                engine = null;
                // ERROR keeps the message for getStateDescription and counts as stopped, so the
                // start can be tried again.
                state = State.ERROR;
                stateDetail = e.getMessage();
            }
            getStatus().setEngineError("Could not start repository: " + e.getMessage(), e);
            // Listeners get the same event for a failed start as for a stop.
            publishStopped();
            return false;
        }
    }

    /**
     * Stops the repository; its tasks end at their next safe point.
     */
    public void stop() {
        RepositoryEngine stopping;
        synchronized (lock) {
            // Stopping a stopped or failed repository does nothing and publishes no event.
            if (isStopped()) {
                return;
            }
            state = State.STOPPING;
            stopping = engine;
            // Cleared under the lock, so acquireEngine fails from here on, even before the engine
            // has ended.
            engine = null;
        }
        // Set while the engine is ended and cleared afterwards, so a later run() starts without
        // it.
        getStatus().setStopRequested(true);
        try {
            EngineFactory factory = ENGINE_FACTORIES.get(config.getRepositoryType());
            if (stopping != null && factory != null) {
                factory.stopEngine(stopping);
            }
        } finally {
            // In the finally, so the state reaches STOPPED and the event goes out even if
            // stopEngine throws.
            synchronized (lock) {
                state = State.STOPPED;
                stateDetail = null;
            }
            getStatus().setStopRequested(false);
            publishStopped();
        }
    }

    /**
     * Tells the program that the repository no longer runs, which frees it to be started again.
     */
    private void publishStopped() {
        // With no context or no event publisher, no event is sent.
        if (indexingContext != null && indexingContext.getEventPublisher() != null) {
            indexingContext.getEventPublisher().publish(new RepositoryStoppedEvent(getName()));
        }
    }

    /**
     * @return the engine of the running repository
     * @throws StateException if the repository does not run
     */
    public RepositoryEngine acquireEngine() throws StateException {
        // Read once into a local, so the null check and the return see the same engine.
        RepositoryEngine current = engine;
        if (current == null || state != State.RUNNING) {
            throw new StateException("Repository " + getName() + " is not running (" + getStateDescription() + ")");
        }
        return current;
    }

    /**
     * Applies the function to the engine of the running repository.
     *
     * @return what the function returns
     * @throws StateException if the repository does not run
     */
    public <T> T withEngine(Function<RepositoryEngine, T> function) throws StateException {
        // No lock is held while the function runs, so a stop may end the engine meanwhile.
        return function.apply(acquireEngine());
    }

    @Override
    public String toString() {
        return getName() + " (" + getStateDescription() + ")";
    }
}
