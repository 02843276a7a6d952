package com.evbevex.fisheye;

/**
 * When repositories last changed, so that pages and caches can tell whether they are stale.
 */
public interface RepositoryModificationTracker {
    /**
     * Records when the repository changed, so getLastModified can report it and readers can tell
     * stale pages.
     */
    void setModified(String repoName, long timestamp);

    /** When the repository last changed, or -1 when unknown. */
    long getLastModified(String repoName);

    /** When any repository last changed. */
    long getLastModified();
}
