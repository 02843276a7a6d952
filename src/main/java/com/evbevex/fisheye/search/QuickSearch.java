package com.evbevex.fisheye.search;

import com.evbevex.fisheye.crossrepo.ChangesetQueryBuilder;
import com.evbevex.fisheye.csindex.ChangesetIndexer;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.NonOrderedCollector;
import com.evbevex.fisheye.rep.DbException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

/**
 * Quick search: the changesets whose comment holds all the words given, or that touched a path
 * holding them, in one repository or across all, newest first.
 */
public class QuickSearch {

    /** One changeset found. */
    public static class Hit {
        private final String repository;
        private final String csid;
        private final long date;
        private final String comment;

        Hit(String repository, String csid, long date, String comment) {
            this.repository = repository;
            this.csid = csid;
            this.date = date;
            this.comment = comment;
        }

        public String getRepository() {
            return repository;
        }

        public String getCsid() {
            return csid;
        }

        public long getDate() {
            return date;
        }

        public String getComment() {
            return comment;
        }

        @Override
        public String toString() {
            return repository + ":" + csid;
        }
    }

    /**
     * @param repository the repository to search, or null for all of them
     * @param max        the most hits to answer
     */
    public static List<Hit> search(LuceneConnection<CrossRepLuceneIndexes> connection, final String repository,
                                   final String words, final int max) throws DbException {
        final List<Hit> hits = new ArrayList<Hit>();
        connection.withIndexSearchers(EnumSet.of(CrossRepLuceneIndexes.METADATA),
                new LuceneConnection.IndexSearcherActionN<CrossRepLuceneIndexes>() {
                    public void perform(Map<CrossRepLuceneIndexes, IndexSearcher> searchers) throws DbException {
                        IndexSearcher searcher = searchers.get(CrossRepLuceneIndexes.METADATA);
                        try {
                            Map<String, Hit> found = new LinkedHashMap<String, Hit>();
                            for (Document d : find(searcher, ChangesetQueryBuilder.newBuilder(repository)
                                    .changesetsOnly().withComment(words).build())) {
                                add(found, d);
                            }
                            for (Document p : find(searcher, ChangesetQueryBuilder.newBuilder(repository)
                                    .pathsOnly().withPathWords(words).build())) {
                                String rep = p.get(ChangesetIndexer.FIELD_REPOSITORY);
                                String csid = p.get(ChangesetIndexer.FIELD_CSID);
                                if (!found.containsKey(rep + '\n' + csid)) {
                                    for (Document d : find(searcher, ChangesetQueryBuilder.newBuilder(rep)
                                            .changesetsOnly().changesetId(csid).build())) {
                                        add(found, d);
                                    }
                                }
                            }
                            hits.addAll(found.values());
                        } catch (IOException e) {
                            throw new DbException(e);
                        }
                    }
                });
        Collections.sort(hits, new Comparator<Hit>() {
            public int compare(Hit a, Hit b) {
                return Long.compare(b.date, a.date);
            }
        });
        return hits.size() > max ? new ArrayList<Hit>(hits.subList(0, max)) : hits;
    }

    private static void add(Map<String, Hit> found, Document d) {
        String rep = d.get(ChangesetIndexer.FIELD_REPOSITORY);
        String csid = d.get(ChangesetIndexer.FIELD_CSID);
        String date = d.get(ChangesetIndexer.FIELD_DATE);
        found.put(rep + '\n' + csid, new Hit(rep, csid, date == null ? 0 : Long.parseLong(date),
                d.get(ChangesetIndexer.FIELD_COMMENT)));
    }

    private static List<Document> find(final IndexSearcher searcher, Query q) throws IOException {
        final List<Integer> docs = new ArrayList<Integer>();
        searcher.search(q, new NonOrderedCollector() {
            public void collectDocId(int doc) {
                docs.add(doc);
            }
        });
        List<Document> result = new ArrayList<Document>(docs.size());
        for (int doc : docs) {
            result.add(searcher.doc(doc));
        }
        return result;
    }
}
