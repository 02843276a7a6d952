package com.evbevex.fisheye.csindex;

import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.NonOrderedCollector;
import com.evbevex.fisheye.rep.DbException;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Map;

import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

/**
 * Counts the changesets of the cross-repository index that a query matches.
 */
public class ChangesetStatsCalculator {
    private final Query query;

    public ChangesetStatsCalculator(Query query) {
        this.query = query;
    }

    /** The number of documents the query matches. */
    public long count(LuceneConnection<CrossRepLuceneIndexes> connection) throws DbException {
        final long[] count = new long[1];
        connection.withIndexSearchers(EnumSet.of(CrossRepLuceneIndexes.METADATA),
                new LuceneConnection.IndexSearcherActionN<CrossRepLuceneIndexes>() {
                    public void perform(Map<CrossRepLuceneIndexes, IndexSearcher> searchers) throws DbException {
                        try {
                            searchers.get(CrossRepLuceneIndexes.METADATA).search(query, new NonOrderedCollector() {
                                public void collectDocId(int doc) {
                                    count[0]++;
                                }
                            });
                        } catch (IOException e) {
                            throw new DbException(e);
                        }
                    }
                });
        return count[0];
    }
}
