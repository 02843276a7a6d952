package com.evbevex.fisheye.rep.impl;

import com.atlassian.fecru.search.index.model.ContentDocInfo;
import com.atlassian.fecru.search.index.model.DiffDocInfo;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.IndexableFileRevision;

import java.io.IOException;
import java.io.Reader;
import java.util.Collection;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;

/**
 * Writes and removes the documents of a repository's own text indexes: one content document per
 * file path, holding the text of the revision last indexed there, and one diff document per
 * file revision with the lines it added and removed.
 */
public class CommonIndexer {

    /**
     * Adds the content document of a file revision.
     */
    public void addContentDocument(IndexWriter writer, IndexableFileRevision revision, Reader content) throws IOException {
        Document doc = new Document();
        // Id and path are not analysed, so exact term queries and deletes by path match them.
        doc.add(new Field(ContentDocInfo.FIELD_REVID, Integer.toString(revision.getRevID()), Field.Store.YES, Field.Index.NOT_ANALYZED));
        doc.add(new Field(ContentDocInfo.FIELD_PATH, revision.getPath().getPath(), Field.Store.YES, Field.Index.NOT_ANALYZED));
        // A Reader field is tokenised and indexed but not stored, and the reader is consumed when
        // the document is written.
        doc.add(new Field(ContentDocInfo.FIELD_CONTENT, content));
        // Unlike addDiffDocument, this does not replace anything. An earlier document for the same
        // path stays unless deleteDocumentsForPaths removes it.
        writer.addDocument(doc);
    }

    /**
     * Adds the diff document of a file revision, replacing any it had.
     *
     * @param added   the lines the revision added, or null
     * @param removed the lines it removed, or null
     */
    public void addDiffDocument(IndexWriter writer, int revid, Reader added, Reader removed) throws IOException {
        String key = Integer.toString(revid);
        Document doc = new Document();
        doc.add(new Field(DiffDocInfo.FIELD_REVID, key, Field.Store.YES, Field.Index.NOT_ANALYZED));
        // A missing side is left out rather than indexed as empty.
        if (added != null) {
            doc.add(new Field(DiffDocInfo.FIELD_ADDED, added));
        }
        if (removed != null) {
            doc.add(new Field(DiffDocInfo.FIELD_REMOVED, removed));
        }
        // Deletes every document with this revision id term and adds this one, so indexing a
        // revision again leaves a single diff document.
        writer.updateDocument(new Term(DiffDocInfo.FIELD_REVID, key), doc);
    }

    /**
     * Removes the content documents of the given paths.
     */
    public void deleteDocumentsForPaths(IndexWriter writer, Collection<Path> paths) {
        try {
            for (Path path : paths) {
                // Removes every content document with exactly this path, whatever revision it
                // holds.
                writer.deleteDocuments(new Term(ContentDocInfo.FIELD_PATH, path.getPath()));
            }
        } catch (IOException e) {
            // IOException is rethrown unchecked, so the method declares none.
            throw new DbException(e);
        }
    }
}
