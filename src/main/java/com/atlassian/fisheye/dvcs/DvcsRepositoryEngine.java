package com.atlassian.fisheye.dvcs;

import com.atlassian.fisheye.dvcs.client.DvcsContext;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.BaseRepositoryEngine;
import com.evbevex.fisheye.rep.IndexingContext;

import java.io.File;
import java.io.IOException;

/**
 * The engine of a Git or Mercurial repository: the local clone lives in the repository's folder
 * beside its cache database and content index.
 *
 * @param <S> the repository's scanner
 * @param <C> the repository's cache
 */
public abstract class DvcsRepositoryEngine<S extends DvcsScanner<?, ?, C, ?>, C extends DvcsCache<?, ?, ?>>
        extends BaseRepositoryEngine<S, C> {


    protected DvcsRepositoryEngine(RepositoryConfig cfg, IndexingContext indexingContext) {
        super(cfg, indexingContext);
    }

    public abstract DvcsContext<?> getContext();

    /**
     * @return where the local clone of the repository is kept
     */
    protected File getCloneDir() {
        // The clone lives under the repository folder, in "clone".
        return new File(getCfg().getRepositoryDir(), "clone");
    }

    /**
     * Opens the cache database, making it on first use.
     */
    protected DorsaVoHandle openDatabase() throws ConfigException {
        File file = getDatabaseFile();
        try {
            // The file is made first, so on first start there is a database to open.
            DorsaVoUtil.createIfNeccessary(file);
            return new DorsaVoHandle(file);
        } catch (IOException e) {
            // The error names the repository and the file.
            throw new ConfigException("Unable to open the cache of " + getName() + " at " + file, e);
        }
    }

    private File getDatabaseFile() {
        // openDatabase and getCacheVersion both use repository folder/cache/cache.db.
        return new File(new File(getCfg().getRepositoryDir(), "cache"), "cache.db");
    }

    /**
     * @param currentVersion the layout version of the caches this engine writes
     * @return the recorded layout version of the cache, which a new cache is recorded at
     */
    protected int getCacheVersion(int currentVersion) throws ConfigException {
        try {
            // Errors reading the version are reported as a ConfigException naming the repository.
            return readCacheVersion(getDatabaseFile(), currentVersion);
        } catch (IOException e) {
            throw new ConfigException("Unable to read the cache version of " + getName(), e);
        }
    }

    protected LuceneConnection<LuceneIndexes> openIndex() {
        return new LuceneConnection<LuceneIndexes>(getCfg().getRepositoryDir(), LuceneIndexes.class,
                getCfg().getMasterAnalyzer());
    }

    @Override
    protected long getPollPeriod() {
        // This is the pollPeriod attribute of the updater, or 15 minutes when it is absent.
        return getContext().getScmConfig().getPollPeriod();
    }



    /**
     * @return a matcher of no path: the tags of a DVCS repository are not folders
     */
    public PathMatcher getPathMatcher() {
        // isTag is always false, so no path is ever taken for a tag.
        return new PathMatcher() {
            public boolean isTag(Path path) {
                return false;
            }
        };
    }

}
