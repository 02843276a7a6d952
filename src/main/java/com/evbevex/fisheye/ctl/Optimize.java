/*
 * Opens each given folder as a Lucene index and force-merges it into a single segment, one folder
 * after another. A failure on one folder is logged with its stack trace, and the loop goes on to
 * the next folder. The writer opens in APPEND mode, so each folder must already hold an index. No
 * documents are added, so the keyword analyzer is there only because the writer config needs one.
 */
package com.evbevex.fisheye.ctl;

import com.evbevex.fisheye.logging.Logs;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.analysis.KeywordAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * Merges each of the given Lucene index folders into a single segment.
 */
public class Optimize implements Runnable {
    private final String[] indexes;
    private final boolean verbose;

    /**
     * @param verbose true to log each index as it is done
     */
    public Optimize(String[] indexes, boolean verbose) {
        this.indexes = indexes;
        this.verbose = verbose;
    }

    public void run() {
        for (String index : indexes) {
            try {
                optimize(new File(index));
                if (verbose) {
                    Logs.APP_LOG.info("   optimized " + index);
                }
            } catch (IOException e) {
                Logs.APP_LOG.error("Could not optimize index " + index + ": " + e.getMessage(), e);
            }
        }
    }

    /**
     * The writer closes before the directory, each in its own finally block, so both are released
     * even when the merge throws.
     */
    private static void optimize(File dir) throws IOException {
        final Directory directory = FSDirectory.open(dir);
        try {
            final IndexWriterConfig cfg = new IndexWriterConfig(Version.LUCENE_36, new KeywordAnalyzer())
                    .setOpenMode(IndexWriterConfig.OpenMode.APPEND);
            final IndexWriter writer = new IndexWriter(directory, cfg);
            try {
                // Rewrites every segment into one and returns only when the merge is done, so the
                // run takes about as long as copying the whole index.
                writer.forceMerge(1);
            } finally {
                writer.close();
            }
        } finally {
            directory.close();
        }
    }
}
