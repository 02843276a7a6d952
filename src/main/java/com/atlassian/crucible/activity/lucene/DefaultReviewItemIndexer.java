/*
 * Builds a Lucene index of review activity under the cache folder, with one document per review
 * and one per published comment. doStart skips the work when an index is present; otherwise it
 * runs rebuild on a daemon thread. rebuild reads every review inside one database transaction and
 * turns each item into a document through item, which sets the fields named by the constants. The
 * indexer thread field is the only shared state, and it is read and set under doStart's class
 * lock.
 */
package com.atlassian.crucible.activity.lucene;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.Review;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.logging.Logs;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.DateTools;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * Keeps the index of review activity items: each review's creation and each of its published
 * comments, with the review, project, user, date and text. Started once the server is up; the
 * index is built from the review database in the background when it is missing.
 */
public class DefaultReviewItemIndexer {

    /**
     * These are the field names that item writes. All except text are stored unanalysed, so they
     * match only whole values; text is split into words by the standard analyzer.
     */
    public static final String TYPE = "type";
    public static final String REVIEW = "review";
    public static final String PROJECT = "project";
    public static final String USER = "user";
    public static final String DATE = "date";
    public static final String TEXT = "text";

    /**
     * The last build thread started; doStart reads it under the class lock, so a call made during
     * a build does nothing.
     */
    private static Thread indexer;

    private DefaultReviewItemIndexer() {
    }

    public static File getIndexDir() {
        return new File(new File(AppConfig.getCacheDir(), "cruidx"), "idx0");
    }

    /**
     * Starts building the index in a background thread, unless it exists or is being built.
     */
    public static synchronized void doStart() {
        if (indexer != null && indexer.isAlive()) {
            return;
        }
        final File dir = getIndexDir();
        // The presence of Lucene's segments.gen is taken to mean the index exists; a folder
        // without that file is rebuilt.
        if (new File(dir, "segments.gen").exists()) {
            Logs.APP_LOG.debug("The review item index exists at " + dir);
            return;
        }
        indexer = new Thread(new Runnable() {
            public void run() {
                try {
                    final int items = rebuild(dir);
                    Logs.APP_LOG.info("Indexed " + items + " review items");
                } catch (Exception e) {
                    Logs.APP_LOG.error("Could not index the review items: " + e.getMessage(), e);
                }
            }
        }, "review item indexer");
        // As a daemon thread, the build does not keep the JVM from exiting.
        indexer.setDaemon(true);
        indexer.start();
    }

    /**
     * Writes the index anew from the review database.
     *
     * @return the number of items indexed
     */
    static int rebuild(File dir) throws IOException {
        int items = 0;
        // CREATE mode replaces whatever index the folder already holds.
        final IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_36, new StandardAnalyzer(Version.LUCENE_36))
                .setOpenMode(IndexWriterConfig.OpenMode.CREATE);
        final IndexWriter writer = new IndexWriter(FSDirectory.open(dir), config);
        // done becomes true only after every review was read, so close keeps the written
        // documents; a failure takes the rollback path and discards the partial writes.
        boolean done = false;
        try {
            // The transaction is only read from and never committed, so the finally below always
            // rolls it back, even when reading fails.
            HibernateUtil.beginTransaction();
            try {
                final List<Review> reviews = HibernateUtil.typedList(HibernateUtil.currentSession().createQuery("from Review"));
                for (Review review : reviews) {
                    // The text is the name, a newline, then the description, with an empty string
                    // for a missing description: a name of "Fix" and no description give "Fix\n".
                    writer.addDocument(item("review", review, review.getCreator() == null ? null : review.getCreator().getUsername(),
                            review.getCreateDate(), review.getName() + "\n" + (review.getDescription() == null ? "" : review.getDescription())));
                    items++;
                    for (Comment comment : review.getComments()) {
                        // Draft and deleted comments are never indexed.
                        if (!comment.isDraft() && !comment.isDeleted()) {
                            writer.addDocument(item("comment", review, comment.getUser() == null ? null : comment.getUser().getUsername(),
                                    comment.getCreateDate(), comment.getMessage()));
                            items++;
                        }
                    }
                }
            } finally {
                HibernateUtil.rollbackTransactionIfNotCommitted();
            }
            done = true;
        } finally {
            if (done) {
                writer.close();
            } else {
                writer.rollback();
            }
        }
        return items;
    }

    private static Document item(String type, Review review, String user, Date date, String text) {
        final Document doc = new Document();
        doc.add(new Field(TYPE, type, Field.Store.YES, Field.Index.NOT_ANALYZED));
        doc.add(new Field(REVIEW, review.getPermaId(), Field.Store.YES, Field.Index.NOT_ANALYZED));
        doc.add(new Field(PROJECT, review.getProject().getProjKey(), Field.Store.YES, Field.Index.NOT_ANALYZED));
        // A missing user or date leaves that field out of the document. Dates are written at
        // millisecond resolution as a 17-digit UTC string that sorts in time order.
        if (user != null) {
            doc.add(new Field(USER, user, Field.Store.YES, Field.Index.NOT_ANALYZED));
        }
        if (date != null) {
            doc.add(new Field(DATE, DateTools.dateToString(date, DateTools.Resolution.MILLISECOND), Field.Store.YES,
                    Field.Index.NOT_ANALYZED));
        }
        doc.add(new Field(TEXT, text == null ? "" : text, Field.Store.YES, Field.Index.ANALYZED));
        return doc;
    }
}
