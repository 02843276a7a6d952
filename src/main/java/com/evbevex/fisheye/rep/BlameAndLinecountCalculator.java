package com.evbevex.fisheye.rep;

/**
 * Works out the blame and line counts of a repository's file revisions and stores them.
 */
public interface BlameAndLinecountCalculator {

    /**
     * Computes blame and line counts for the revisions not yet done.
     *
     * @param forceReindex whether to compute them again for revisions that have them
     */
    void calcBlame(boolean forceReindex) throws DbException;

    /**
     * @return the stored line history of the revision
     */
    History getHistory(RevInfoKey revInfoKey) throws DbException;

    /**
     * @return the line history of the revision, asking the scm when none is stored
     */
    History getHistoryWithFallback(RevInfoKey revInfoKey) throws DbException;
}
