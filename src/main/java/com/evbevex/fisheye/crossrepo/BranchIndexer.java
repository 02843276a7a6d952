package com.evbevex.fisheye.crossrepo;

import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;

/**
 * Puts the branches of the repositories' changesets into the cross-repository index.
 */
public class BranchIndexer {

    private final CrossRepLuceneIndex index;

    public BranchIndexer(CrossRepLuceneIndex index) {
        this.index = index;
    }
}
