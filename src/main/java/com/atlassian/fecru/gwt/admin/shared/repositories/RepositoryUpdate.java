package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * The outcome of saving a repository's settings: whether the repository was restarted to apply them.
 */
public class RepositoryUpdate implements Serializable
{
    private boolean restarted;

    /**
     * Leaves restarted false.
     */
    public RepositoryUpdate()
    {
    }

    public RepositoryUpdate(boolean restarted)
    {
        this.restarted = restarted;
    }

    public boolean isRestarted()
    {
        return restarted;
    }
}
