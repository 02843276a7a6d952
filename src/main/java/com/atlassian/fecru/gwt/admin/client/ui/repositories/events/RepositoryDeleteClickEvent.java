/*
 * Carries a repository name to the RepositoryDeleteClickHandler listeners of a source. fire wraps
 * the name in a new event and hands it to fireEvent, which calls dispatch for each handler
 * registered under TYPE.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.GwtEvent;

public class RepositoryDeleteClickEvent extends GwtEvent<RepositoryDeleteClickHandler> {

    public static final Type<RepositoryDeleteClickHandler> TYPE = new Type<RepositoryDeleteClickHandler>();

    /**
     * The name passed to fire, returned as given by getRepositoryName. It is not checked for null
     * or empty.
     */
    private final String repositoryName;

    /**
     * Private, so instances only come from fire.
     */
    private RepositoryDeleteClickEvent(String repositoryName) {
        this.repositoryName = repositoryName;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    @Override
    public Type<RepositoryDeleteClickHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryDeleteClickHandler handler) {
        handler.onRepositoryDeleteClicked(this);
    }

    public static void fire(HasRepositoryDeleteClickHandlers source, String repositoryName) {
        source.fireEvent(new RepositoryDeleteClickEvent(repositoryName));
    }
}
