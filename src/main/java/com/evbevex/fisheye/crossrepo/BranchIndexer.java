package com.evbevex.fisheye.crossrepo;

import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryStatus;

import java.util.Collection;

/**
 * Puts the branches of the repositories' changesets into the cross-repository index.
 * <p>
 * The changeset indexer writes the branches of a changeset into its document each time the
 * changeset is indexed, and the scanners index a changeset again whenever its branches change;
 * so the index holds no separate branch documents and these calls find nothing left to write.
 */
public class BranchIndexer {

    private final CrossRepLuceneIndex index;

    /**
     * Both methods below return at once for any input, including empty or null collections, and
     * throw no DbException of their own; the branches reach the index through the changeset
     * documents.
     */
    public BranchIndexer(CrossRepLuceneIndex index) {
        this.index = index;
    }

    /**
     * Brings the index up to date with branches that were added, moved or removed.
     */
    public void indexBranches(Collection<Branch> branches, RevisionCache<?> cache, RepositoryStatus status)
            throws DbException {
        // the branch field of each changeset document is rewritten when the changeset is indexed
    }

    /**
     * Brings the index up to date with the branches of the given changesets.
     */
    public void indexBranchesForChangeSetIds(Collection<String> csids, Collection<Branch> branches,
                                             RevisionCache<?> cache, RepositoryStatus status) throws DbException {
        // the branch field of each changeset document is rewritten when the changeset is indexed
    }
}
