package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells that the view/edit dialog of a repository opened.
 */
public class RepositoryViewEditStartedEvent extends GwtEvent<RepositoryViewEditStartedHandler>
{
    public static final Type<RepositoryViewEditStartedHandler> TYPE = new Type<RepositoryViewEditStartedHandler>();

    private final String repositoryName;

    private RepositoryViewEditStartedEvent(String repositoryName)
    {
        this.repositoryName = repositoryName;
    }

    public String getRepositoryName()
    {
        return repositoryName;
    }

    @Override
    public Type<RepositoryViewEditStartedHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryViewEditStartedHandler handler)
    {
        handler.onRepositoryViewEditStarted(this);
    }

    public static void fire(HasRepositoryViewEditStartedHandlers source, String repositoryName)
    {
        source.fireEvent(new RepositoryViewEditStartedEvent(repositoryName));
    }
}
