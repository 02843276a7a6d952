/*
 * GWT event that passes a repository name to RepositoryReindexEventHandlers, fired through any
 * HasRepositoryReindexEventHandler source.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells that a repository's re-index was started.
 */
public class RepositoryReindexEvent extends GwtEvent<RepositoryReindexEventHandler>
{
    /**
     * Shared key; dispatch calls onRepositoryReindex on each handler registered under it.
     */
    public static final Type<RepositoryReindexEventHandler> TYPE = new Type<RepositoryReindexEventHandler>();

    private final String repositoryName;

    private RepositoryReindexEvent(String repositoryName)
    {
        this.repositoryName = repositoryName;
    }

    public String getRepositoryName()
    {
        return repositoryName;
    }

    @Override
    public Type<RepositoryReindexEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryReindexEventHandler handler)
    {
        handler.onRepositoryReindex(this);
    }

    /**
     * With the constructor private, this is the only way to build one; the name is passed through
     * unchecked.
     */
    public static void fire(HasRepositoryReindexEventHandler source, String repositoryName)
    {
        source.fireEvent(new RepositoryReindexEvent(repositoryName));
    }
}
