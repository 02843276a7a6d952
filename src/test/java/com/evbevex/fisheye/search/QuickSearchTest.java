package com.evbevex.fisheye.search;

import com.evbevex.fisheye.csindex.ChangesetIndexer;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.lucene.index.IndexWriter;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class QuickSearchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CrossRepLuceneIndex index;

    @Before
    public void indexTwoRepositories() throws Exception {
        index = new CrossRepLuceneIndex(tmp.newFolder("xrep"));
        final ChangesetIndexer indexer = new ChangesetIndexer();
        index.getConnection().withWriter(CrossRepLuceneIndexes.METADATA, new LuceneConnection.WriterAction<Void>() {
            public Void perform(IndexWriter w) throws IOException {
                indexer.indexChangeset(w, "alpha", "1", "Alice", 1000L, "Fix the parser crash",
                        Collections.singleton("trunk"), Arrays.asList("/trunk/src/Parser.java"));
                indexer.indexChangeset(w, "alpha", "2", "bob", 2000L, "Add README",
                        Collections.singleton("trunk"), Arrays.asList("/trunk/doc/Lexer.txt"));
                indexer.indexChangeset(w, "beta", "abc123", "carol", 3000L, "parser: handle crash on empty input",
                        Collections.<String>emptySet(), Arrays.asList("/src/Main.java"));
                return null;
            }
        });
    }

    @After
    public void close() {
        index.close();
    }

    @Test
    public void quickSearchFindsWordsInCommitMessagesAndPathsAcrossRepositories() throws Exception {
        List<QuickSearch.Hit> hits = QuickSearch.search(index.getConnection(), null, "Parser CRASH", 10);
        assertEquals("[beta:abc123, alpha:1]", hits.toString());
        assertEquals("[alpha:2]", QuickSearch.search(index.getConnection(), "alpha", "lexer", 10).toString());
        assertEquals("[alpha:1]", QuickSearch.search(index.getConnection(), "alpha", "parser", 10).toString());
        assertEquals("[beta:abc123]", QuickSearch.search(index.getConnection(), null, "crash", 1).toString());
    }

    @Test
    public void reindexingAChangesetReplacesItAndPurgingDropsARepository() throws Exception {
        index.getConnection().withWriter(CrossRepLuceneIndexes.METADATA, new LuceneConnection.WriterAction<Void>() {
            public Void perform(IndexWriter w) throws IOException {
                new ChangesetIndexer().indexChangeset(w, "alpha", "1", "alice", 1000L, "Reworded",
                        Collections.<String>emptySet(), Collections.<String>emptyList());
                return null;
            }
        });
        assertEquals("[beta:abc123]", QuickSearch.search(index.getConnection(), null, "crash", 10).toString());
        // alpha is the one repository still configured
        index.purgeOldReps(Collections.singleton("alpha"));
        assertEquals("[]", QuickSearch.search(index.getConnection(), null, "crash", 10).toString());
        assertEquals("[alpha:1]", QuickSearch.search(index.getConnection(), null, "reworded", 10).toString());
    }
}
