/*
 * Carries a repository name to the RepositoryAddStartedHandler listeners of a source. fire wraps
 * the name in a new event and passes it to fireEvent, which calls dispatch for each handler
 * registered under TYPE.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.GwtEvent;

public class RepositoryAddStartedEvent extends GwtEvent<RepositoryAddStartedHandler> {

    public static final Type<RepositoryAddStartedHandler> TYPE = new Type<RepositoryAddStartedHandler>();

    /**
     * The name passed to fire, returned unchanged by getRepositoryName. It is not checked for null
     * or empty.
     */
    private final String repositoryName;

    /**
     * Private, so events come only from fire.
     */
    private RepositoryAddStartedEvent(String repositoryName) {
        this.repositoryName = repositoryName;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    @Override
    public Type<RepositoryAddStartedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryAddStartedHandler handler) {
        handler.onRepositoryAddStarted(this);
    }

    public static void fire(HasRepositoryAddStartedHandlers source, String repositoryName) {
        source.fireEvent(new RepositoryAddStartedEvent(repositoryName));
    }

}
