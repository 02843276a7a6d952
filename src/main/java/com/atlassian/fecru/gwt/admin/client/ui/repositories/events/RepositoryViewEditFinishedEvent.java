package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells that the view/edit dialog of a repository closed.
 */
public class RepositoryViewEditFinishedEvent extends GwtEvent<RepositoryViewEditFinishedHandler>
{
    public static final Type<RepositoryViewEditFinishedHandler> TYPE = new Type<RepositoryViewEditFinishedHandler>();

    private final String repositoryName;

    private RepositoryViewEditFinishedEvent(String repositoryName)
    {
        this.repositoryName = repositoryName;
    }

    public String getRepositoryName()
    {
        return repositoryName;
    }

    @Override
    public Type<RepositoryViewEditFinishedHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryViewEditFinishedHandler handler)
    {
        handler.onRepositoryViewEditFinished(this);
    }

    public static void fire(HasRepositoryViewEditFinishedHandlers source, String repositoryName)
    {
        source.fireEvent(new RepositoryViewEditFinishedEvent(repositoryName));
    }
}
