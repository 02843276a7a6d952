/*
 * A snapshot of what the indexer is doing: a status message plus three separate flags for full,
 * incremental and lines-of-content indexing, all set by the constructor. Nothing here makes the
 * flags exclusive, so more than one can be true at once, and all three are false after the empty
 * constructor.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * What a repository's indexer is doing now.
 */
public class RepositoryIndexingDetails implements Serializable
{
    private String message;
    private boolean fullIndexingInProgress;
    private boolean incrementalIndexingInProgress;
    private boolean linesOfContentIndexingInProgress;

    public RepositoryIndexingDetails()
    {
    }

    /**
     * The three boolean arguments share a type, so passing them in the wrong order still compiles
     * but sets the wrong kind of indexing as in progress.
     */
    public RepositoryIndexingDetails(String message, boolean fullIndexingInProgress, boolean incrementalIndexingInProgress, boolean linesOfContentIndexingInProgress)
    {
        this.message = message;
        this.fullIndexingInProgress = fullIndexingInProgress;
        this.incrementalIndexingInProgress = incrementalIndexingInProgress;
        this.linesOfContentIndexingInProgress = linesOfContentIndexingInProgress;
    }

    public String getMessage()
    {
        return message;
    }

    public boolean isFullIndexingInProgress()
    {
        return fullIndexingInProgress;
    }

    public boolean isIncrementalIndexingInProgress()
    {
        return incrementalIndexingInProgress;
    }

    public boolean isLinesOfContentIndexingInProgress()
    {
        return linesOfContentIndexingInProgress;
    }
}
