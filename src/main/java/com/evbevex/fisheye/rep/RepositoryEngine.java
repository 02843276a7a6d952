package com.evbevex.fisheye.rep;

import com.atlassian.fisheye.bucket.BucketGraph;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;

/**
 * A running repository: its configuration, its stored history and indexes, and what it is doing.
 * A {@link RepositoryHandle} hands it out while the repository runs.
 */
public interface RepositoryEngine {

    /**
     * Tells which paths of a repository are tags.
     */
    interface PathMatcher {
        boolean isTag(Path path);
    }

    /**
     * RepositoryHandle hands an engine out only while RUNNING. Its stop() drops the handle's
     * reference and ends the engine, whoever still holds it.
     */
    String getName();

    RepositoryStatus getStatus();

    RepositoryConfig getCfg();

    RevisionCache<? extends ChangeSet> getRevisionCache();

    InternalRevisionCache<? extends ChangeSet> getInternalRevisionCache();

    /**
     * @return the handle of the repository's item-space database
     */
    DorsaVoHandle getDatabaseHandle();

    /**
     * @return the repository's line-of-code data by period
     */
    BucketGraph getBucketGraph();

    BlameAndLinecountCalculator getLinecountCalculator();

    PathMatcher getPathMatcher();

    LuceneConnection<LuceneIndexes> getIndexConnection();

    LuceneConnection<CrossRepLuceneIndexes> getCrossRepLuceneConnection();
}
