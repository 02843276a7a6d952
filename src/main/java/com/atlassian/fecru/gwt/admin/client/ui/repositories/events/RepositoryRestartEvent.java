/*
 * GWT event that passes a repository name to RepositoryRestartEventHandlers through a
 * HasRepositoryRestartEventHandler source.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells that a repository was restarted.
 */
public class RepositoryRestartEvent extends GwtEvent<RepositoryRestartEventHandler>
{
    /**
     * Shared key; dispatch calls onRepositoryRestart on each handler registered under it.
     */
    public static final Type<RepositoryRestartEventHandler> TYPE = new Type<RepositoryRestartEventHandler>();

    private final String repositoryName;

    private RepositoryRestartEvent(String repositoryName)
    {
        this.repositoryName = repositoryName;
    }

    public String getRepositoryName()
    {
        return repositoryName;
    }

    @Override
    public Type<RepositoryRestartEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryRestartEventHandler handler)
    {
        handler.onRepositoryRestart(this);
    }

    /**
     * The only way to build one, as the constructor is private; a null name is passed through as
     * is.
     */
    public static void fire(HasRepositoryRestartEventHandler source, String repositoryName)
    {
        source.fireEvent(new RepositoryRestartEvent(repositoryName));
    }
}
