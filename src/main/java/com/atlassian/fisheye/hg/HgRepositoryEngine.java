/*
 * Builds the Mercurial engine on the shared DVCS engine. The factory constructs an engine and
 * starts it, and stops it again through a cast. The constructor makes one HgContext over the
 * engine's clone folder. The engine hands that context out, passes it to each cache it makes, and
 * creates each scanner with the engine itself.
 */
package com.atlassian.fisheye.hg;

import com.atlassian.fisheye.dvcs.DvcsRepositoryEngine;
import com.atlassian.fisheye.hg.client.HgContext;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;

/**
 * The engine of a Mercurial repository: a local clone read with the hg command line.
 */
public class HgRepositoryEngine extends DvcsRepositoryEngine<HgScanner, HgCache> {

    /** Makes and ends the engines of Mercurial repositories. */
    public static class Factory implements RepositoryHandle.EngineFactory {
        public RepositoryEngine createEngine(RepositoryConfig config, IndexingContext indexingContext, boolean backgroundUpdater)
                throws Exception {
            HgRepositoryEngine engine = new HgRepositoryEngine(config, indexingContext);
            // Start runs only after construction, since the context is set only once the
            // constructor ends. backgroundUpdater is passed on unchanged.
            engine.start(backgroundUpdater);
            return engine;
        }

        /**
         * The cast is unchecked, so this accepts only engines that this factory made.
         */
        public void stopEngine(RepositoryEngine engine) {
            ((HgRepositoryEngine) engine).stop();
        }
    }

    /** The layout version of the caches this engine writes. */
    private static final int CACHE_VERSION = 8;

    private final HgContext context;

    public HgRepositoryEngine(RepositoryConfig cfg, IndexingContext indexingContext) {
        super(cfg, indexingContext);
        // The context is built after super, because it needs getCloneDir() from the base engine
        // and the repository's name and settings from the config.
        this.context = new HgContext(cfg.getName(), (HgScmConfig) cfg.getScmConfig(), getCloneDir(), cfg);
    }

    @Override
    public HgContext getContext() {
        return context;
    }

    @Override
    protected HgCache createCache() throws ConfigException {
        // Each cache is stamped with the time it is made and is given the version that
        // getCacheVersion returns for CACHE_VERSION.
        return new HgCache(getCfg(), context, System.currentTimeMillis(), getCacheVersion(CACHE_VERSION), openDatabase(), openIndex(),
                getIndexingContext());
    }

    @Override
    protected HgScanner createScanner() {
        return new HgScanner(this);
    }
}
