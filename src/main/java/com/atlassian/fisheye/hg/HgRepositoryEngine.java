package com.atlassian.fisheye.hg;

import com.atlassian.fisheye.dvcs.DvcsRepositoryEngine;
import com.atlassian.fisheye.hg.client.HgContext;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.rep.IndexingContext;

/**
 * The engine of a Mercurial repository: a local clone read with the hg command line.
 */
public class HgRepositoryEngine extends DvcsRepositoryEngine<HgScanner, HgCache> {

    private final HgContext context;

    public HgRepositoryEngine(RepositoryConfig cfg, IndexingContext indexingContext) {
        super(cfg, indexingContext);
        this.context = new HgContext(cfg.getName(), (HgScmConfig) cfg.getScmConfig(), getCloneDir(), cfg);
    }

    @Override
    public HgContext getContext() {
        return context;
    }

    @Override
    protected HgCache createCache() throws ConfigException {
        return new HgCache(getCfg(), context, System.currentTimeMillis(), CACHE_VERSION, openDatabase(), openIndex(),
                getIndexingContext());
    }

    @Override
    protected HgScanner createScanner() {
        return new HgScanner(this);
    }
}
