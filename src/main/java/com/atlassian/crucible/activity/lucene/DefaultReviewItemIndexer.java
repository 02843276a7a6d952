package com.atlassian.crucible.activity.lucene;

import com.evbevex.fisheye.logging.Logs;

/**
 * Keeps the index of review activity. (Guest of part 05 with the member the start calls; part 11
 * owns this type and writes the indexing.)
 */
public class DefaultReviewItemIndexer {
    private static volatile boolean started;

    /** Starts the indexer once the server runs; later calls do nothing. */
    public static synchronized void doStart() {
        if (!started) {
            started = true;
            Logs.APP_LOG.debug("Review item indexer started");
        }
    }
}
