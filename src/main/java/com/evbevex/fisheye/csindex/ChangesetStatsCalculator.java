package com.evbevex.fisheye.csindex;

import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.NonOrderedCollector;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

/**
 * Counts the changesets of the cross-repository index that a query matches.
 */
public class ChangesetStatsCalculator {
    /** A committer and the number of changesets they made. */
    public static class VolumeData implements Comparable<VolumeData> {
        private final String committer;
        private final long commits;

        public VolumeData(String committer, long commits) {
            this.committer = committer;
            this.commits = commits;
        }

        public String getCommitter() {
            return committer;
        }

        public long getCommits() {
            return commits;
        }

        /** Most commits first, then by name. */
        public int compareTo(VolumeData o) {
            if (commits != o.commits) {
                return commits > o.commits ? -1 : 1;
            }
            return committer.compareTo(o.committer);
        }

        @Override
        public String toString() {
            return committer + " (" + commits + ")";
        }
    }

    private final Query query;
    /** Paths documents the changesets must have, or null when any changeset counts. */
    private final Query pathQuery;

    public ChangesetStatsCalculator(Query query) {
        this.query = query;
        this.pathQuery = null;
    }

    /**
     * The changesets of a repository on a branch (null for any), by any of the committers (none
     * for anyone), touching the path.
     */
    public ChangesetStatsCalculator(String repName, String branch, List<String> committers, Path path) {
        this(repName, branch, committers, path == null ? Collections.<Path>emptyList() : Collections.singletonList(path), null, null);
    }

    /** The changesets that the search parameters of an activity search select. */
    public ChangesetStatsCalculator(ActivityItemSearchParams params) {
        this(params.getRepFilter(), params.getBranch(), committers(params), params.getPaths(), params.getMinDate(), params.getMaxDate());
    }

    private ChangesetStatsCalculator(String repName, String branch, Collection<String> committers, Collection<Path> paths,
                                     Date minDate, Date maxDate) {
        final BooleanQuery cs = repositoryQuery(repName, ChangesetIndexer.DOCTYPE_CHANGESET);
        if (branch != null) {
            cs.add(new TermQuery(new Term(ChangesetIndexer.FIELD_BRANCH, branch)), BooleanClause.Occur.MUST);
        }
        if (!committers.isEmpty()) {
            final BooleanQuery any = new BooleanQuery();
            for (String committer : committers) {
                any.add(new TermQuery(new Term(ChangesetIndexer.FIELD_AUTHOR, committer.toLowerCase(Locale.US))), BooleanClause.Occur.SHOULD);
            }
            cs.add(any, BooleanClause.Occur.MUST);
        }
        if (minDate != null || maxDate != null) {
            cs.add(NumericRangeQuery.newLongRange(ChangesetIndexer.FIELD_DATE,
                    minDate == null ? null : minDate.getTime(), maxDate == null ? null : maxDate.getTime(), true, true),
                    BooleanClause.Occur.MUST);
        }
        query = cs;

        final BooleanQuery anyPath = new BooleanQuery();
        for (Path path : paths) {
            if (path == null || path.isRoot()) {
                continue;
            }
            anyPath.add(new TermQuery(new Term(ChangesetIndexer.FIELD_PATH, path.getPath())), BooleanClause.Occur.SHOULD);
            anyPath.add(new PrefixQuery(new Term(ChangesetIndexer.FIELD_PATH, path.getPath() + "/")), BooleanClause.Occur.SHOULD);
        }
        if (anyPath.clauses().isEmpty() || paths.contains(Path.ROOT)) {
            pathQuery = null;
        } else {
            final BooleanQuery p = repositoryQuery(repName, ChangesetIndexer.DOCTYPE_PATH);
            p.add(anyPath, BooleanClause.Occur.MUST);
            pathQuery = p;
        }
    }

    private static Collection<String> committers(ActivityItemSearchParams params) {
        final Set<String> committers = new HashSet<String>(params.getCommitters());
        if (params.getCompulsoryCommitter() != null) {
            committers.add(params.getCompulsoryCommitter());
        }
        return committers;
    }

    private static BooleanQuery repositoryQuery(String repName, String doctype) {
        final BooleanQuery q = new BooleanQuery();
        q.add(new TermQuery(new Term(ChangesetIndexer.FIELD_DOCTYPE, doctype)), BooleanClause.Occur.MUST);
        if (repName != null) {
            q.add(new TermQuery(new Term(ChangesetIndexer.FIELD_REPOSITORY, repName)), BooleanClause.Occur.MUST);
        }
        return q;
    }

    /** The number of changesets the query matches. */
    public long count(LuceneConnection<CrossRepLuceneIndexes> connection) throws DbException {
        if (pathQuery == null) {
            final long[] count = new long[1];
            search(connection, query, new NonOrderedCollector() {
                public void collectDocId(int doc) {
                    count[0]++;
                }
            });
            return count[0];
        }
        final Set<String> changesets = changesetKeys(connection, query);
        changesets.retainAll(changesetKeys(connection, pathQuery));
        return changesets.size();
    }

    /**
     * The changesets the query matches, by "repository NUL csid", with their dates.
     */
    public Map<String, Long> findChangesetDates(LuceneConnection<CrossRepLuceneIndexes> connection) throws DbException {
        final Map<String, Long> dates = new HashMap<String, Long>();
        search(connection, query, new StoredFieldsCollector() {
            void collect(Document doc) {
                final String date = doc.get(ChangesetIndexer.FIELD_DATE);
                dates.put(key(doc), date == null ? 0L : Long.parseLong(date));
            }
        });
        if (pathQuery != null) {
            dates.keySet().retainAll(changesetKeys(connection, pathQuery));
        }
        return dates;
    }

    /**
     * The committers with the most changesets under the path of the engine's repository, in the
     * last numDays days (counted in the time zone; 0 for all time), most active first.
     */
    public static List<VolumeData> calculateMostActiveCommitters(RepositoryEngine engine, Path path, TimeZone tz,
                                                                 int numDays, int maxCommitters) throws DbException {
        Date minDate = null;
        if (numDays > 0) {
            final Calendar calendar = Calendar.getInstance(tz);
            calendar.add(Calendar.DAY_OF_YEAR, -numDays);
            minDate = calendar.getTime();
        }
        final ChangesetStatsCalculator calculator = new ChangesetStatsCalculator(engine.getName(), null,
                Collections.<String>emptyList(), Collections.singletonList(path == null ? Path.ROOT : path), minDate, null);
        final LuceneConnection<CrossRepLuceneIndexes> connection = engine.getCrossRepLuceneConnection();
        final Map<String, String> authors = calculator.authorsByChangeset(connection);
        if (calculator.pathQuery != null) {
            authors.keySet().retainAll(changesetKeys(connection, calculator.pathQuery));
        }
        final Map<String, Long> counts = new HashMap<String, Long>();
        for (String author : authors.values()) {
            final Long n = counts.get(author);
            counts.put(author, n == null ? 1L : n + 1);
        }
        final List<VolumeData> volumes = new ArrayList<VolumeData>();
        for (Map.Entry<String, Long> e : counts.entrySet()) {
            volumes.add(new VolumeData(e.getKey(), e.getValue()));
        }
        Collections.sort(volumes);
        return volumes.size() > maxCommitters ? new ArrayList<VolumeData>(volumes.subList(0, maxCommitters)) : volumes;
    }

    private Map<String, String> authorsByChangeset(LuceneConnection<CrossRepLuceneIndexes> connection) throws DbException {
        final Map<String, String> authors = new HashMap<String, String>();
        search(connection, query, new StoredFieldsCollector() {
            void collect(Document doc) {
                final String author = doc.get(ChangesetIndexer.FIELD_AUTHOR);
                if (author != null) {
                    authors.put(key(doc), author);
                }
            }
        });
        return authors;
    }

    private static Set<String> changesetKeys(LuceneConnection<CrossRepLuceneIndexes> connection, Query q) throws DbException {
        final Set<String> keys = new HashSet<String>();
        search(connection, q, new StoredFieldsCollector() {
            void collect(Document doc) {
                keys.add(key(doc));
            }
        });
        return keys;
    }

    /** The repository and the changeset id of a key of {@link #findChangesetDates}. */
    public static String[] splitKey(String key) {
        return key.split("\u0000", 2);
    }

    private static String key(Document doc) {
        return doc.get(ChangesetIndexer.FIELD_REPOSITORY) + "\u0000" + doc.get(ChangesetIndexer.FIELD_CSID);
    }

    /** Hands each matching document's stored fields on; it needs the searcher to read them. */
    private abstract static class StoredFieldsCollector extends NonOrderedCollector {
        IndexSearcher searcher;

        abstract void collect(Document doc);

        public void collectDocId(int doc) {
            try {
                collect(searcher.doc(doc));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void search(LuceneConnection<CrossRepLuceneIndexes> connection, final Query q,
                               final NonOrderedCollector collector) throws DbException {
        connection.withIndexSearchers(EnumSet.of(CrossRepLuceneIndexes.METADATA),
                new LuceneConnection.IndexSearcherActionN<CrossRepLuceneIndexes>() {
                    public void perform(Map<CrossRepLuceneIndexes, IndexSearcher> searchers) throws DbException {
                        final IndexSearcher searcher = searchers.get(CrossRepLuceneIndexes.METADATA);
                        if (collector instanceof StoredFieldsCollector) {
                            ((StoredFieldsCollector) collector).searcher = searcher;
                        }
                        try {
                            searcher.search(q, collector);
                        } catch (IOException e) {
                            throw new DbException(e);
                        }
                    }
                });
    }
}
