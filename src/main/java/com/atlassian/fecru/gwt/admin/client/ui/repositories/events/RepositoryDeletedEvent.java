/*
 * GWT event carrying a repository name to RepositoryDeletedHandlers; the repositories page builder
 * fires it only after the server's delete call succeeds.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells that a repository was deleted.
 */
public class RepositoryDeletedEvent extends GwtEvent<RepositoryDeletedHandler>
{
    /**
     * One TYPE for all instances; every handler registered under it receives each one.
     */
    public static final Type<RepositoryDeletedHandler> TYPE = new Type<RepositoryDeletedHandler>();

    private final String repositoryName;

    private RepositoryDeletedEvent(String repositoryName)
    {
        this.repositoryName = repositoryName;
    }

    public String getRepositoryName()
    {
        return repositoryName;
    }

    @Override
    public Type<RepositoryDeletedHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryDeletedHandler handler)
    {
        handler.onRepositoryDeleted(this);
    }

    /**
     * The only way to create one, as the constructor is private.
     */
    public static void fire(HasRepositoryDeletedHandlers source, String repositoryName)
    {
        source.fireEvent(new RepositoryDeletedEvent(repositoryName));
    }
}
