/*
 * Carries a RepositoriesSummary to the RepositoriesListedHandler listeners of a source. fire wraps
 * the summary in a new event and hands it to the source's fireEvent, which calls dispatch once for
 * each handler registered under TYPE.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoriesSummary;
import com.google.gwt.event.shared.GwtEvent;

public class RepositoriesListedEvent extends GwtEvent<RepositoriesListedHandler> {

    /**
     * Shared static key; a bus matches handlers to this event only through this instance.
     */
    public static final Type<RepositoriesListedHandler> TYPE = new Type<RepositoriesListedHandler>();

    private RepositoriesSummary repositories;

    /**
     * Private, so fire is the only way to create one.
     */
    private RepositoriesListedEvent(RepositoriesSummary repositories) {
        this.repositories = repositories;
    }

    public RepositoriesSummary getRepositories() {
        return repositories;
    }

    @Override
    public Type<RepositoriesListedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoriesListedHandler handler) {
        handler.onRepositoriesListed(this);
    }

    public static void fire(HasRepositoriesListedHandlers source, RepositoriesSummary repositories) {
        source.fireEvent(new RepositoriesListedEvent(repositories));
    }

}
