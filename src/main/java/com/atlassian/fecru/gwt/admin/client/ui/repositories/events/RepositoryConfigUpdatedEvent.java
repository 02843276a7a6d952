/*
 * Carries both the submitted RepositoryDetails and the resulting RepositoryUpdate to the
 * RepositoryConfigUpdatedHandler listeners of a source. fire wraps the pair in a new event and
 * passes it to fireEvent, which calls onRepositoryUpdated for each handler registered under TYPE.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryUpdate;
import com.google.gwt.event.shared.GwtEvent;

public class RepositoryConfigUpdatedEvent extends GwtEvent<RepositoryConfigUpdatedHandler> {

    public static final Type<RepositoryConfigUpdatedHandler> TYPE = new Type<RepositoryConfigUpdatedHandler>();

    /**
     * The details handed to fire as repositoryDetails, returned by getUpdate.
     */
    private final RepositoryDetails update;

    /**
     * The RepositoryUpdate handed to fire, returned by getResult; neither field is checked for
     * null.
     */
    private final RepositoryUpdate result;

    /**
     * Private, so fire is the only way to build one.
     */
    private RepositoryConfigUpdatedEvent(RepositoryDetails update, RepositoryUpdate result) {
        this.update = update;
        this.result = result;
    }

    public RepositoryDetails getUpdate() {
        return update;
    }

    public RepositoryUpdate getResult() {
        return result;
    }

    @Override
    public Type<RepositoryConfigUpdatedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryConfigUpdatedHandler handler) {
        handler.onRepositoryUpdated(this);
    }

    public static void fire(HasRepositoryUpdatedHandlers source, RepositoryDetails repositoryDetails, RepositoryUpdate result) {
        source.fireEvent(new RepositoryConfigUpdatedEvent(repositoryDetails, result));
    }
}
