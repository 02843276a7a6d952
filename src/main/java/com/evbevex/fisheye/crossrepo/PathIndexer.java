package com.evbevex.fisheye.crossrepo;

import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryStatus;

import java.util.Collection;

/**
 * Puts the paths the repositories' changesets touch into the cross-repository index.
 * <p>
 * The changeset indexer writes a path document for each file revision of a changeset each time
 * the changeset is indexed, so these calls, made by the scanners' metadata phase after the
 * changesets were indexed, find nothing left to write.
 */
public class PathIndexer {

    /**
     * Changeset documents and their path documents live in this same cross-repository index.
     */
    private final CrossRepLuceneIndex index;
    private final PathIndexerCache cache;

    /**
     * The cache is shared by all repositories, so one instance may serve the indexers of several
     * repositories.
     */
    public PathIndexer(CrossRepLuceneIndex index, PathIndexerCache cache) {
        this.index = index;
        this.cache = cache;
    }

    /**
     * Brings the index up to date with the paths of the given changesets of a repository.
     */
    public void indexPathsForChangeSetIds(String repositoryName, RevisionCache<?> revisionCache, Iterable<String> csids,
                                          RepositoryEngine.PathMatcher pathMatcher, RepositoryStatus status) throws DbException {
        // the path documents of each changeset are rewritten when the changeset is indexed
    }

    /**
     * Brings the index up to date with the paths of the given changesets of a repository.
     */
    public void indexPathsForChangeSets(String repositoryName, Collection<? extends ChangeSet> changesets,
                                        RepositoryEngine.PathMatcher pathMatcher, RepositoryStatus status) throws DbException {
        // the path documents of each changeset are rewritten when the changeset is indexed
    }
}
