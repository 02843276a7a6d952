package com.evbevex.fisheye.lucene;

import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.csindex.ChangesetIndexer;
import com.evbevex.fisheye.rep.DbException;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.util.Version;

/**
 * The index shared by all repositories, of their changesets, paths and branches. Its text is
 * split by one analyzer, {@link #ANALYZER}, both when written and when searched.
 */
public class CrossRepLuceneIndex {
    /** Splits words and lower-cases them; it drops no stop words. */
    public static final Analyzer ANALYZER = new StandardAnalyzer(Version.LUCENE_36, java.util.Collections.emptySet());

    private final LuceneConnection<CrossRepLuceneIndexes> connection;

    public CrossRepLuceneIndex(File dir) {
        this.connection = new LuceneConnection<CrossRepLuceneIndexes>(dir, CrossRepLuceneIndexes.class, ANALYZER);
    }

    public LuceneConnection<CrossRepLuceneIndexes> getConnection() {
        return connection;
    }

    /**
     * Removes everything indexed for repositories other than the named ones, which are the
     * repositories the configuration still holds.
     */
    public void purgeOldReps(Set<String> repositoryNames) throws DbException {
        final BooleanQuery oldReps = new BooleanQuery();
        // A query made only of MUST_NOT clauses matches nothing in Lucene, so the match-all clause
        // gives the exclusions something to subtract from. With an empty set every document is
        // deleted.
        oldReps.add(new MatchAllDocsQuery(), BooleanClause.Occur.MUST);
        for (String name : repositoryNames) {
            // Names match as whole terms, exactly as indexed. Each adds a clause, so the count is
            // bounded by BooleanQuery's clause limit, 1024 by default.
            oldReps.add(new TermQuery(new Term(ChangesetIndexer.FIELD_REPOSITORY, name)), BooleanClause.Occur.MUST_NOT);
        }
        connection.withWriter(CrossRepLuceneIndexes.METADATA, new LuceneConnection.WriterAction<Void>() {
            public Void perform(IndexWriter writer) throws IOException {
                // The deletion is committed by withWriter before it returns.
                writer.deleteDocuments(oldReps);
                return null;
            }
        });
    }

    /**
     * What a rescan of a repository must take care of in this index.
     */
    public static class RescanStatus {
        private final boolean pre24Changesets;

        public RescanStatus(boolean pre24Changesets) {
            this.pre24Changesets = pre24Changesets;
        }

        /**
         * @return whether the index holds changesets of the repository written in a layout
         *         older than the one keyed by repository and changeset id
         */
        public boolean needsPre24ChangesetHandling() {
            return pre24Changesets;
        }
    }

    /**
     * Every document of this index is written with its repository and changeset id, so a rescan
     * of any repository replaces its changesets by that pair.
     */
    public RescanStatus getRescanStatus(RevisionCache<?> cache) {
        // Always false, whatever the cache holds.
        return new RescanStatus(false);
    }

    public void close() {
        connection.close();
    }
}
