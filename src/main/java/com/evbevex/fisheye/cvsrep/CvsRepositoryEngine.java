/*
 * Builds and runs the engine of one CVS repository on top of BaseRepositoryEngine. The factory
 * constructs an engine and starts it, and the base class then asks this class for its cache, its
 * scanner and its poll period. The cache lives in a "cache" folder under the repository directory.
 * That folder holds a cvs.db database and a cache.properties file with the layout version, and the
 * cache also gets a Lucene connection over the repository directory. No path is ever treated as a
 * tag, since CVS keeps tags as symbols inside the files.
 */
package com.evbevex.fisheye.cvsrep;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.cache.RevisionCacheProperties;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.cvsrep.cache.CvsCache;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.BaseRepositoryEngine;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The engine of a CVS repository: a {@link CvsCache} in the repository's folder, filled by a
 * {@link CvsScanner} that reads the ",v" files every poll period.
 */
public class CvsRepositoryEngine extends BaseRepositoryEngine<CvsScanner, CvsCache> {

    /** The layout version a new cache gets: that of the last upgrade task for CVS caches. */
    public static final int CACHE_VERSION = 18;

    /**
     * One minute, 60000 ms, between polls of the ",v" files.
     */
    private static final long POLL_PERIOD = TimeUnit.MINUTES.toMillis(1);

    /** Makes and ends the engines of CVS repositories. */
    public static class Factory implements RepositoryHandle.EngineFactory {
        public RepositoryEngine createEngine(RepositoryConfig config, IndexingContext indexingContext, boolean backgroundUpdater)
                throws Exception {
            CvsRepositoryEngine engine = new CvsRepositoryEngine(config, indexingContext);
            // The engine is started before it is handed back, so callers get one that is already
            // running, with or without the background updater as asked.
            engine.start(backgroundUpdater);
            return engine;
        }

        public void stopEngine(RepositoryEngine engine) {
            ((CvsRepositoryEngine) engine).stop();
        }
    }

    /**
     * One instance shared by every CVS engine; isTag answers false for any path.
     */
    private static final PathMatcher NO_TAG_PATHS = new PathMatcher() {
        public boolean isTag(Path path) {
            // CVS tags are symbols in the ",v" files, never paths
            return false;
        }
    };


    public CvsRepositoryEngine(RepositoryConfig cfg, IndexingContext indexingContext) {
        super(cfg, indexingContext);
    }

    protected CvsCache createCache() throws DbException, ConfigException {
        File dir = new File(getCfg().getRepositoryDir(), "cache");
        // The folder is made along with any missing parent folders. If it is missing and cannot be
        // made, a ConfigException naming the folder is thrown before cvs.db is touched.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new ConfigException("Can't make the cache folder " + dir);
        }
        try {
            File dbFile = new File(dir, "cvs.db");
            RevisionCacheProperties props = new RevisionCacheProperties(new File(dir, "cache.properties"));
            // CACHE_VERSION is written into cache.properties only when createIfNeccessary returns
            // true. Otherwise the version saved there earlier is kept and handed to CvsCache, so
            // an older cache keeps reporting its own layout version.
            if (DorsaVoUtil.createIfNeccessary(dbFile)) {
                props.setVersion(CACHE_VERSION);
                props.save();
            }
            DorsaVoHandle dbh = new DorsaVoHandle(dbFile);
            LuceneConnection<LuceneIndexes> lucene = new LuceneConnection<LuceneIndexes>(getCfg().getRepositoryDir(), LuceneIndexes.class,
                    getCfg().getMasterAnalyzer());
            return new CvsCache(getName(), getStatus(), props.getVersion(), dbh, lucene, getCfg().getLicenseEnforcer(),
                    getIndexingContext(), getCfg().isStoreDiffs(), getCfg().isAuthorLocEnabled());
        } catch (IOException e) {
            // I/O failures while opening the database, the properties file or the Lucene index are
            // reported as DbException, with the cause kept.
            throw new DbException("Can't open the cache of " + getName(), e);
        }
    }

    protected CvsScanner createScanner() {
        return new CvsScanner(this);
    }

    protected long getPollPeriod() {
        return POLL_PERIOD;
    }



    public PathMatcher getPathMatcher() {
        return NO_TAG_PATHS;
    }

}
