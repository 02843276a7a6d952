/*
 * Builds a Perforce repository engine on the shared base engine by supplying its parts: a cache
 * made of a database file and a search index under the repository folder, a scanner bound to this
 * engine, and the poll period from the repository settings. The factory makes an engine and starts
 * it before handing it out, and stops it on request.
 */
package com.evbevex.fisheye.perforce;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.BaseRepositoryEngine;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.rep.RepositoryInfo;

import java.io.File;
import java.io.IOException;

/**
 * The engine of a Perforce repository: its change lists are read from the server with the p4
 * command line into a cache in the repository's folder.
 */
public class P4RepositoryEngine extends BaseRepositoryEngine<P4Scanner, P4Cache> {

    /** Makes and ends the engines of Perforce repositories. */
    public static class Factory implements RepositoryHandle.EngineFactory {
        public RepositoryEngine createEngine(RepositoryConfig config, IndexingContext indexingContext, boolean backgroundUpdater)
                throws Exception {
            // The engine is started before it is returned, so callers get a running engine;
            // backgroundUpdater is passed straight to start.
            P4RepositoryEngine engine = new P4RepositoryEngine(config, indexingContext);
            engine.start(backgroundUpdater);
            return engine;
        }

        public void stopEngine(RepositoryEngine engine) {
            ((P4RepositoryEngine) engine).stop();
        }
    }

    /** The layout version of the caches this engine writes. */
    private static final int CACHE_VERSION = 9;

    /**
     * Read from the configuration once, in the constructor; the cache, the poll period and
     * getRepoInfo all share this one instance.
     */
    private final P4RepositoryInfo repoInfo;

    public P4RepositoryEngine(RepositoryConfig cfg, IndexingContext indexingContext) {
        super(cfg, indexingContext);
        this.repoInfo = new P4RepositoryInfo(cfg);
    }

    public RepositoryInfo getRepoInfo() {
        return repoInfo;
    }

    @Override
    protected P4Cache createCache() throws ConfigException {
        File file = new File(new File(getCfg().getRepositoryDir(), "cache"), "cache.db");
        DorsaVoHandle dbh;
        int version;
        try {
            // The stored version is read before the database file is created when absent, and the
            // version goes into the cache along with the current time. Any IOException from these
            // steps becomes a ConfigException that names the repository and the file.
            version = readCacheVersion(file, CACHE_VERSION);
            DorsaVoUtil.createIfNeccessary(file);
            dbh = new DorsaVoHandle(file);
        } catch (IOException e) {
            throw new ConfigException("Unable to open the cache of " + getName() + " at " + file, e);
        }
        LuceneConnection<LuceneIndexes> index = new LuceneConnection<LuceneIndexes>(getCfg().getRepositoryDir(),
                LuceneIndexes.class, getCfg().getMasterAnalyzer());
        return new P4Cache(repoInfo, System.currentTimeMillis(), version, dbh, index, getIndexingContext());
    }

    @Override
    protected P4Scanner createScanner() {
        return new P4Scanner(this);
    }

    @Override
    protected long getPollPeriod() {
        return repoInfo.getPollPeriod();
    }



    /**
     * @return a matcher of no path: Perforce labels are not folders
     */
    public PathMatcher getPathMatcher() {
        return new PathMatcher() {
            public boolean isTag(Path path) {
                // Every path answers false, so no path is ever treated as a tag.
                return false;
            }
        };
    }

}
