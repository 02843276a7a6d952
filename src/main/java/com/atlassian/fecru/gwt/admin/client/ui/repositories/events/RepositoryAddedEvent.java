/*
 * Carries a RepositoryDetails to the RepositoryAddedHandler listeners of a source. fire wraps the
 * details in a new event and passes it to the source's fireEvent, which calls dispatch for each
 * handler registered under TYPE.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.google.gwt.event.shared.GwtEvent;

public class RepositoryAddedEvent extends GwtEvent<RepositoryAddedHandler> {

    public static final Type<RepositoryAddedHandler> TYPE = new Type<RepositoryAddedHandler>();

    /**
     * The details given to fire, exposed by getAddition; the event does not check them for null.
     */
    private final RepositoryDetails addition;

    private RepositoryAddedEvent(RepositoryDetails addition) {
        this.addition = addition;
    }

    public RepositoryDetails getAddition() {
        return addition;
    }

    @Override
    public Type<RepositoryAddedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryAddedHandler handler) {
        handler.onRepositoryAdded(this);
    }

    /**
     * Takes the details before the source, the reverse of the argument order in the other events'
     * fire methods.
     */
    public static void fire(RepositoryDetails repositoryUpdate, HasRepositoryAddedHandlers source) {
        source.fireEvent(new RepositoryAddedEvent(repositoryUpdate));
    }
}
