/*
 * Writes one repository's file-revision text into its Lucene indexes through a shared
 * LuceneConnection. Each write runs inside a writer action handed to connection.withWriter, and
 * CommonIndexer builds the documents. Diff text arrives as temporary added and removed files. They
 * are read as UTF-8, indexed as one document under the revision id, then deleted and cleared from
 * the revision record. Content can be given as a reader, which the caller closes, or as a file in
 * a chosen encoding, which is opened and closed here. The content index can also be checked for
 * any document and pruned by path.
 */
package com.evbevex.fisheye.rep;

import com.atlassian.event.api.EventPublisher;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.impl.CommonIndexer;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;

import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.IndexSearcher;

/**
 * Indexes the text of one repository's file revisions, their content and the lines they added
 * and removed, into the repository's own Lucene indexes.
 */
public class RepositoryIndexer {

    private final CommonIndexer indexer;
    private final LuceneConnection<LuceneIndexes> connection;
    /**
     * Used only to name the repository in the message logged when a diff text file cannot be
     * deleted.
     */
    private final RepositoryConfig cfg;

    public RepositoryIndexer(CommonIndexer indexer, LuceneConnection<LuceneIndexes> connection, RepositoryConfig cfg,
                             EventPublisher eventPublisher) {
        this.indexer = indexer;
        this.connection = connection;
        this.cfg = cfg;
    }

    /**
     * Indexes the diff text the revision's scan left in temporary files, then deletes the files
     * and forgets them in the revision's record.
     */
    public void indexDiffText(FileRevision revInfo, final int revid, DiffTextCache diffTextCache, CommonRevInfoDAO revInfoDAO) {
        final File addedFile = revInfo.getTmpDiffAddedFile();
        final File removedFile = revInfo.getTmpDiffRemovedFile();
        // Nothing is written when the diff text cache is off or neither file exists. When only one
        // file is present, the other side is passed to addDiffDocument as a null reader.
        if (!diffTextCache.isEnabled() || (addedFile == null && removedFile == null)) {
            return;
        }
        // If this write throws, the lines after it never run, so the temporary files and the
        // record's reference to them are left as they were.
        connection.withWriter(LuceneIndexes.DIFFTEXT, new LuceneConnection.WriterAction<Void>() {
            public Void perform(IndexWriter writer) throws IOException {
                Reader added = open(addedFile, StandardCharsets.UTF_8);
                Reader removed = open(removedFile, StandardCharsets.UTF_8);
                // Both readers are closed in finally whether or not the document was added.
                try {
                    indexer.addDiffDocument(writer, revid, added, removed);
                } finally {
                    close(added);
                    close(removed);
                }
                return null;
            }
        });
        delete(addedFile);
        delete(removedFile);
        revInfoDAO.deleteTmpDiffAddedFiles(revid);
    }

    /**
     * Indexes the content of a revision read from the given reader.
     */
    public void indexContent(final IndexableFileRevision revision, final Reader content) throws IOException {
        try {
            connection.withWriter(LuceneIndexes.CONTENT, new LuceneConnection.WriterAction<Void>() {
                public Void perform(IndexWriter writer) throws IOException {
                    indexer.addContentDocument(writer, revision, content);
                    return null;
                }
            });
        } catch (DbException e) {
            // a failure reading the content is the caller's to handle
            if (e.getCause() instanceof IOException) {
                // An IOException carried as the cause is rethrown as itself, to fit this method's
                // throws clause; any other DbException propagates unchanged.
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }

    /**
     * Indexes the content of a revision held in a file in the given encoding.
     */
    public void indexContent(IndexableFileRevision revision, File contentFile, Charset encoding) throws IOException {
        // This overload opens the reader and closes it in finally, so the caller keeps nothing
        // open.
        Reader content = open(contentFile, encoding);
        try {
            indexContent(revision, content);
        } finally {
            close(content);
        }
    }

    /**
     * @return true if the content index holds any document
     */
    public boolean hasContentDocuments() {
        // A one-element array lets the anonymous action hand back its result, since it may only
        // capture effectively final locals.
        final boolean[] any = new boolean[1];
        connection.withIndexSearchers(EnumSet.of(LuceneIndexes.CONTENT), new LuceneConnection.IndexSearcherActionN<LuceneIndexes>() {
            public void perform(Map<LuceneIndexes, IndexSearcher> searchers) {
                // Lucene's numDocs counts only live documents, so an index whose documents were
                // all deleted reports false.
                any[0] = searchers.get(LuceneIndexes.CONTENT).getIndexReader().numDocs() > 0;
            }
        });
        return any[0];
    }

    /**
     * Removes the content documents of the given paths.
     */
    public void deleteContent(final Collection<Path> paths) {
        connection.withWriter(LuceneIndexes.CONTENT, new LuceneConnection.WriterAction<Void>() {
            public Void perform(IndexWriter writer) {
                indexer.deleteDocumentsForPaths(writer, paths);
                return null;
            }
        });
    }

    private static Reader open(File file, Charset encoding) throws IOException {
        // A null file gives a null reader, which close then skips.
        return file == null ? null : new InputStreamReader(new FileInputStream(file), encoding);
    }

    private static void close(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // A failed close is logged at debug and swallowed, so it never replaces the
                // outcome of the indexing step.
                Logs.APP_LOG.debug("Unable to close " + reader, e);
            }
        }
    }

    private void delete(File file) {
        // Null or already missing files are skipped; a failed delete is only logged, and the file
        // stays on disk.
        if (file != null && file.exists() && !file.delete()) {
            Logs.APP_LOG.debug("[" + cfg.getName() + "] Unable to delete diff text file " + file);
        }
    }
}
