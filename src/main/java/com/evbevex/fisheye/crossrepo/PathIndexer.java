package com.evbevex.fisheye.crossrepo;

import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;

/**
 * Puts the paths the repositories' changesets touch into the cross-repository index.
 */
public class PathIndexer {

    private final CrossRepLuceneIndex index;
    private final PathIndexerCache cache;

    public PathIndexer(CrossRepLuceneIndex index, PathIndexerCache cache) {
        this.index = index;
        this.cache = cache;
    }
}
