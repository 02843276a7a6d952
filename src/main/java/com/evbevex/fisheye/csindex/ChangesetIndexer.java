package com.evbevex.fisheye.csindex;

import com.atlassian.fisheye.Visitor;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.crossrepo.ChangesetQueryBuilder;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.google.common.collect.AbstractIterator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.NumericField;
import org.apache.lucene.index.IndexWriter;

/**
 * Writes changesets into the cross-repository index: one "changeset" document each, with its
 * repository, id, author, date, comment and branches, and one "path" document for each path it
 * touched. Documents of one changeset share its repository and csid, which is how a match on a
 * path joins back to the changeset.
 */
public class ChangesetIndexer {
    public static final String FIELD_DOCTYPE = "doctype";
    public static final String FIELD_REPOSITORY = "repository";
    public static final String FIELD_CSID = "csid";
    public static final String FIELD_AUTHOR = "author";
    public static final String FIELD_DATE = "date";
    public static final String FIELD_COMMENT = "comment";
    public static final String FIELD_BRANCH = "branch";
    public static final String FIELD_PATH = "path";
    public static final String FIELD_PATH_WORDS = "pathwords";

    public static final String DOCTYPE_CHANGESET = "changeset";
    public static final String DOCTYPE_PATH = "path";

    /**
     * Indexes the named changesets of a repository, read from its revision cache; see the
     * overload taking changesets.
     */
    public void indexChangesetsAndAuthors(LuceneConnection<CrossRepLuceneIndexes> connection, final RevisionCache<? extends ChangeSet> cache,
                                          Iterable<String> csids, RepositoryStatus status, boolean isUpdate,
                                          Collection<String> indexedChangesets, boolean hasPre24Changesets) throws DbException {
        final Iterator<String> ids = csids.iterator();
        // Reads one changeset per id, only as the writer asks for it. Ids the cache has no
        // changeset for are skipped, so they are neither indexed nor added to indexedChangesets.
        Iterator<ChangeSet> changesets = new AbstractIterator<ChangeSet>() {
            @Override
            protected ChangeSet computeNext() {
                while (ids.hasNext()) {
                    ChangeSet cs = cache.getChangeSet(ids.next());
                    if (cs != null) {
                        return cs;
                    }
                }
                return endOfData();
            }
        };
        indexChangesetsAndAuthors(connection, changesets, status, isUpdate, indexedChangesets, hasPre24Changesets);
    }

    /**
     * Writes each changeset, with its author and the paths of its revisions, into the
     * cross-repository index, replacing what was indexed for it before. The ids of the changesets
     * written are added to indexedChangesets, when given.
     */
    public void indexChangesetsAndAuthors(LuceneConnection<CrossRepLuceneIndexes> connection, final Iterator<? extends ChangeSet> changesets,
                                          RepositoryStatus status, boolean isUpdate,
                                          final Collection<String> indexedChangesets, boolean hasPre24Changesets) throws DbException {
        // Every changeset is written through a single writer of the metadata index.
        connection.withWriter(CrossRepLuceneIndexes.METADATA, new LuceneConnection.WriterAction<Void>() {
            public Void perform(IndexWriter writer) throws IOException, DbException {
                while (changesets.hasNext()) {
                    ChangeSet cs = changesets.next();
                    final List<String> paths = new ArrayList<String>();
                    cs.visitRevisions(new Visitor<FileRevision>() {
                        public void visit(FileRevision rev) {
                            paths.add(rev.getPath().getPath());
                        }
                    });
                    List<String> branches = cs.getBranches();
                    // A null branch list is indexed as no branches, because indexChangeset loops
                    // over it.
                    indexChangeset(writer, cs.getRepName(), cs.getId(), cs.getAuthor(), cs.getDate(), cs.getComment(),
                            branches == null ? Collections.<String>emptyList() : branches, paths);
                    // The id is recorded only after the changeset's documents were added.
                    if (indexedChangesets != null) {
                        indexedChangesets.add(cs.getId());
                    }
                }
                return null;
            }
        });
    }

    /**
     * Replaces what is indexed for one changeset with the given values.
     */
    public void indexChangeset(IndexWriter writer, String repository, String csid, String author, long date,
                               String comment, Collection<String> branches, Collection<String> paths) throws IOException {
        // Removes whatever the query for this repository and csid matches before adding. Indexing
        // a changeset again then replaces its documents instead of adding a second set.
        writer.deleteDocuments(ChangesetQueryBuilder.newBuilder(repository).changesetId(csid).build());

        Document cs = newDocument(DOCTYPE_CHANGESET, repository, csid);
        if (author != null) {
            // Lower-cased with a fixed locale so the term does not depend on the server's default
            // locale. ChangesetStatsCalculator lower-cases committers the same way to match it.
            cs.add(new Field(FIELD_AUTHOR, author.toLowerCase(Locale.US), Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
        }
        // Indexed as a number so date range queries work. It is also stored, because date lookups
        // read it back and parse it as a long.
        cs.add(new NumericField(FIELD_DATE, Field.Store.YES, true).setLongValue(date));
        if (comment != null) {
            cs.add(new Field(FIELD_COMMENT, comment, Field.Store.YES, Field.Index.ANALYZED));
        }
        for (String branch : branches) {
            cs.add(new Field(FIELD_BRANCH, branch, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
        }
        writer.addDocument(cs, CrossRepLuceneIndex.ANALYZER);

        // One document for each entry of paths. A path listed twice gets two documents.
        for (String path : paths) {
            Document p = newDocument(DOCTYPE_PATH, repository, csid);
            // The exact path, not analyzed, so term matches and "dir/" prefix matches work on it.
            p.add(new Field(FIELD_PATH, path, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
            // Split into words and analyzed so that a single part of a name finds the path. It is
            // not stored.
            p.add(new Field(FIELD_PATH_WORDS, pathWords(path), Field.Store.NO, Field.Index.ANALYZED));
            writer.addDocument(p, CrossRepLuceneIndex.ANALYZER);
        }
    }

    /** The words of a path: its parts between separators, dots and other punctuation. */
    public static String pathWords(String path) {
        // For example, "src/main/Foo.java" gives "src main Foo java". A path with no letters or
        // digits gives an empty string.
        return path.replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    private static Document newDocument(String doctype, String repository, String csid) {
        Document d = new Document();
        // Not stored, since it is only used to tell changeset documents from path documents in
        // queries.
        d.add(new Field(FIELD_DOCTYPE, doctype, Field.Store.NO, Field.Index.NOT_ANALYZED_NO_NORMS));
        d.add(new Field(FIELD_REPOSITORY, repository, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
        d.add(new Field(FIELD_CSID, csid, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
        return d;
    }
}
