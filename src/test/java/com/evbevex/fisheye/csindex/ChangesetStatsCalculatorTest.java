package com.evbevex.fisheye.csindex;

import static org.junit.Assert.assertEquals;

import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.TreeSet;

import org.apache.lucene.index.IndexWriter;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The changeset counts and matches that the project, user and committer pages and the activity
 * streams take from the cross-repository index.
 */
public class ChangesetStatsCalculatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CrossRepLuceneIndex index;

    @Before
    public void indexTwoRepositories() throws Exception {
        index = new CrossRepLuceneIndex(tmp.newFolder("xrep"));
        final ChangesetIndexer indexer = new ChangesetIndexer();
        index.getConnection().withWriter(CrossRepLuceneIndexes.METADATA, new LuceneConnection.WriterAction<Void>() {
            public Void perform(IndexWriter w) throws IOException {
                indexer.indexChangeset(w, "alpha", "1", "Alice", 1000L, "one",
                        Collections.singleton("trunk"), Arrays.asList("trunk/src/Parser.java", "trunk/src/Lexer.java"));
                indexer.indexChangeset(w, "alpha", "2", "bob", 2000L, "two",
                        Collections.singleton("trunk"), Arrays.asList("trunk/doc/README"));
                indexer.indexChangeset(w, "alpha", "3", "alice", 3000L, "three",
                        Collections.singleton("branch1"), Arrays.asList("trunk/srcx/Other.java"));
                indexer.indexChangeset(w, "beta", "1", "alice", 4000L, "four",
                        Collections.<String>emptySet(), Arrays.asList("trunk/src/Main.java"));
                return null;
            }
        });
    }

    @After
    public void close() {
        index.close();
    }

    private long count(ChangesetStatsCalculator c) throws Exception {
        return c.count(index.getConnection());
    }

    @Test
    public void countsByCommitterIgnoringCase() throws Exception {
        assertEquals(2, count(new ChangesetStatsCalculator("alpha", null, Arrays.asList("ALICE"), Path.ROOT)));
        assertEquals(3, count(new ChangesetStatsCalculator("alpha", null, Collections.<String>emptyList(), Path.ROOT)));
    }

    @Test
    public void countsEachChangesetOnceUnderAPathAndNotItsNamesakes() throws Exception {
        // changeset 1 touches two files under trunk/src; changeset 3's trunk/srcx is not under it
        assertEquals(1, count(new ChangesetStatsCalculator("alpha", null, Collections.<String>emptyList(), new Path("trunk/src"))));
        assertEquals(3, count(new ChangesetStatsCalculator("alpha", null, Collections.<String>emptyList(), new Path("trunk"))));
    }

    @Test
    public void countsOnABranch() throws Exception {
        assertEquals(1, count(new ChangesetStatsCalculator("alpha", "branch1", Collections.<String>emptyList(), Path.ROOT)));
    }

    @Test
    public void activitySearchWindowIncludesItsEnds() throws Exception {
        final ActivityItemSearchParams params = ActivityItemSearchParams.builder().includeFisheye()
                .minDate(new Date(2000L)).maxDate(new Date(3000L)).build();
        assertEquals(new TreeSet<String>(Arrays.asList("alpha\u00002", "alpha\u00003")),
                new TreeSet<String>(new ChangesetStatsCalculator(params).findChangesetDates(index.getConnection()).keySet()));
    }

    @Test
    public void activitySearchForACommitterUnderAPath() throws Exception {
        final ActivityItemSearchParams params = ActivityItemSearchParams.builder().includeFisheye()
                .path("alpha", new Path("trunk/src")).anyCommitter("alpha", "alice").build();
        assertEquals(Collections.singletonMap("alpha\u00001", 1000L),
                new ChangesetStatsCalculator(params).findChangesetDates(index.getConnection()));
    }
}
