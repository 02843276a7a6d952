package com.evbevex.fisheye.csindex;

import com.evbevex.fisheye.crossrepo.ChangesetQueryBuilder;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;

import java.io.IOException;
import java.util.Collection;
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
     * Replaces what is indexed for one changeset with the given values.
     */
    public void indexChangeset(IndexWriter writer, String repository, String csid, String author, long date,
                               String comment, Collection<String> branches, Collection<String> paths) throws IOException {
        writer.deleteDocuments(ChangesetQueryBuilder.newBuilder(repository).changesetId(csid).build());

        Document cs = newDocument(DOCTYPE_CHANGESET, repository, csid);
        if (author != null) {
            cs.add(new Field(FIELD_AUTHOR, author.toLowerCase(Locale.US), Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
        }
        cs.add(new NumericField(FIELD_DATE, Field.Store.YES, true).setLongValue(date));
        if (comment != null) {
            cs.add(new Field(FIELD_COMMENT, comment, Field.Store.YES, Field.Index.ANALYZED));
        }
        for (String branch : branches) {
            cs.add(new Field(FIELD_BRANCH, branch, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
        }
        writer.addDocument(cs, CrossRepLuceneIndex.ANALYZER);

        for (String path : paths) {
            Document p = newDocument(DOCTYPE_PATH, repository, csid);
            p.add(new Field(FIELD_PATH, path, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
            p.add(new Field(FIELD_PATH_WORDS, pathWords(path), Field.Store.NO, Field.Index.ANALYZED));
            writer.addDocument(p, CrossRepLuceneIndex.ANALYZER);
        }
    }

    /** The words of a path: its parts between separators, dots and other punctuation. */
    public static String pathWords(String path) {
        return path.replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    private static Document newDocument(String doctype, String repository, String csid) {
        Document d = new Document();
        d.add(new Field(FIELD_DOCTYPE, doctype, Field.Store.NO, Field.Index.NOT_ANALYZED_NO_NORMS));
        d.add(new Field(FIELD_REPOSITORY, repository, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
        d.add(new Field(FIELD_CSID, csid, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
        return d;
    }
}
