/*
 * Wires a Git repository's parts together. The factory builds an engine and starts it, with or
 * without background updating, and later stops it. Each engine makes one GitContext over its clone
 * directory when constructed. That context is passed to every cache the engine creates, while each
 * scanner is given the engine itself.
 */
package com.atlassian.fisheye.git;

import com.atlassian.fisheye.dvcs.DvcsRepositoryEngine;
import com.atlassian.fisheye.git.client.GitContext;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;

/**
 * The engine of a Git repository: a bare clone read with the git command line.
 */
public class GitRepositoryEngine extends DvcsRepositoryEngine<GitScanner, GitCache> {

    /** Makes and ends the engines of Git repositories. */
    public static class Factory implements RepositoryHandle.EngineFactory {
        public RepositoryEngine createEngine(RepositoryConfig config, IndexingContext indexingContext, boolean backgroundUpdater)
                throws Exception {
            GitRepositoryEngine engine = new GitRepositoryEngine(config, indexingContext);
            engine.start(backgroundUpdater);
            return engine;
        }

        /**
         * Expects an engine this factory made; any other engine type fails the cast.
         */
        public void stopEngine(RepositoryEngine engine) {
            ((GitRepositoryEngine) engine).stop();
        }
    }

    /** The layout version of the caches this engine writes. */
    private static final int CACHE_VERSION = 16;

    private final GitContext context;

    public GitRepositoryEngine(RepositoryConfig cfg, IndexingContext indexingContext) {
        super(cfg, indexingContext);
        // The config's SCM settings must be a GitScmConfig. The clone directory comes from the
        // super class, so the super constructor has to run first.
        this.context = new GitContext(cfg.getName(), (GitScmConfig) cfg.getScmConfig(), getCloneDir(), cfg);
    }

    @Override
    public GitContext getContext() {
        return context;
    }

    @Override
    protected GitCache createCache() throws ConfigException {
        // The cache serial is taken from the clock when the cache is created, and the database and
        // index are opened anew for it.
        return new GitCache(getCfg(), context, System.currentTimeMillis(), getCacheVersion(CACHE_VERSION), openDatabase(), openIndex(),
                getIndexingContext());
    }

    @Override
    protected GitScanner createScanner() {
        return new GitScanner(this);
    }
}
