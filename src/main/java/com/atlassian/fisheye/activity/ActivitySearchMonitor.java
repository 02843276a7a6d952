package com.atlassian.fisheye.activity;

/**
 * The time budget of one request that gathers activity: from its creation, searches may run until
 * the timeout has passed; the work that stops early marks the result truncated.
 */
public class ActivitySearchMonitor {
    /**
     * Taken when the monitor is built, so the budget runs from creation, not from the first
     * search.
     */
    private final long start = System.currentTimeMillis();
    private final Long timeout;
    /**
     * Volatile, so a truncation flag set by one thread is seen by another reading it.
     */
    private volatile boolean searchTruncated;

    /** A monitor with no time limit. */
    public ActivitySearchMonitor() {
        this(null);
    }

    /**
     * @param timeout the budget in milliseconds; null for no limit
     */
    public ActivitySearchMonitor(Long timeout) {
        this.timeout = timeout;
    }

    public boolean isTimeExceeded() {
        // Strictly greater: exactly timeout milliseconds elapsed still counts as within budget. A
        // null timeout never expires.
        return timeout != null && System.currentTimeMillis() - start > timeout;
    }

    public boolean isSearchTruncated() {
        return searchTruncated;
    }

    public void setSearchTruncated(boolean searchTruncated) {
        this.searchTruncated = searchTruncated;
    }
}
