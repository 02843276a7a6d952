package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells that a repository was started, stopped, restarted, enabled or disabled.
 */
public class RepositoryStateChangedEvent extends GwtEvent<RepositoryStateChangedHandler>
{
    public static final Type<RepositoryStateChangedHandler> TYPE = new Type<RepositoryStateChangedHandler>();

    private final String repositoryName;
    private final Action action;

    private RepositoryStateChangedEvent(String repositoryName, Action action)
    {
        this.repositoryName = repositoryName;
        this.action = action;
    }

    public String getRepositoryName()
    {
        return repositoryName;
    }

    public Action getAction()
    {
        return action;
    }

    @Override
    public Type<RepositoryStateChangedHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryStateChangedHandler handler)
    {
        handler.onRepositoryStateChanged(this);
    }

    public static void fire(HasRepositoryStateChangedHandlers source, String repositoryName, Action action)
    {
        source.fireEvent(new RepositoryStateChangedEvent(repositoryName, action));
    }

    /**
     * What was done to the repository.
     */
    public enum Action
    {
        STARTED, STOPPED, RESTARTED, ENABLED, DISABLED
    }
}
