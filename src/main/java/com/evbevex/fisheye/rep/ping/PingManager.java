package com.evbevex.fisheye.rep.ping;

import com.evbevex.fisheye.config1.ResourceCountType;
import com.evbevex.fisheye.config1.ResourcesType;

/**
 * Holds the thread counts that the &lt;resources&gt; element of the configuration gives for indexing
 * repositories.
 */
public final class PingManager {

    /** The schema's default for a resource count. */
    private static final int DEFAULT_THREADS = 1;

    /**
     * Volatile so a new setting is seen by other threads without locking. It holds the default
     * until setThreadConfig runs.
     */
    private static volatile int initialIndexingThreads = DEFAULT_THREADS;

    private PingManager() {
    }

    /**
     * Takes the thread counts from the configuration's resources element.
     */
    public static void setThreadConfig(ResourcesType resources) {
        // A missing setting goes back to the default rather than keeping the previous value.
        initialIndexingThreads = resources.isSetInitialIndexThreads()
                ? count(resources.getInitialIndexThreads())
                : DEFAULT_THREADS;
    }

    /**
     * @return how many repositories may run their initial index at once
     */
    public static int getInitialIndexingThreads() {
        return initialIndexingThreads;
    }

    /**
     * For example, a max of 0 or -2 gives 1, and a max of 4 gives 4.
     */
    private static int count(ResourceCountType count) {
        // the most threads the setting allows, and never none at all
        return Math.max(1, count.getMax().intValue());
    }
}
