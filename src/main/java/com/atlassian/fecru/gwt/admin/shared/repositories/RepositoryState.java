/*
 * Lists the five running states a repository can be in, each carrying a fixed display label.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

/**
 * The running state of a repository.
 */
public enum RepositoryState
{
    STOPPED("Stopped"),
    STARTING("Starting"),
    RUNNING("Running"),
    STOPPING("Stopping"),
    DISABLED("Disabled");

    private final String prettyName;

    RepositoryState(String prettyName)
    {
        this.prettyName = prettyName;
    }

    /**
     * Returns the label given in the constant's declaration, so STOPPING yields "Stopping",
     * whereas name() yields "STOPPING".
     */
    public String getPrettyName()
    {
        return prettyName;
    }
}
