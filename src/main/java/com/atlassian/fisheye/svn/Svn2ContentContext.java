package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.rep.RepositoryIndexer;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.svn.SvnRepositoryInfo;

/**
 * What the content indexing step of a Subversion repository works with: the engine, its cache,
 * the repository's settings and status, and the indexer of the repository's own Lucene indexes.
 */
public class Svn2ContentContext {
    private final Svn2RepositoryEngine engine;
    private final Svn2Cache cache;
    private final RepositoryIndexer repositoryIndexer;

    public Svn2ContentContext(Svn2RepositoryEngine engine) {
        this.engine = engine;
        // The cache is read once, when the context is made. A context made before the engine
        // changes its cache keeps the old cache.
        this.cache = engine.getInternalRevisionCache();
        // The repository indexer writes through the cache's own Lucene connection and publishes to
        // the engine's event publisher, so it is built once here and every user of this context
        // shares it.
        this.repositoryIndexer = new RepositoryIndexer(engine.getIndexer(), cache.getLuceneConnection(), engine.getCfg(),
                engine.getIndexingContext().getEventPublisher());
    }

    public Svn2RepositoryEngine getEngine() {
        return engine;
    }

    public Svn2Cache getCache() {
        return cache;
    }

    public SvnRepositoryInfo getRepositoryInfo() {
        return engine.getRepositoryInfo();
    }

    public RepositoryStatus getStatus() {
        return engine.getStatus();
    }

    public RepositoryIndexer getRepositoryIndexer() {
        return repositoryIndexer;
    }
}
