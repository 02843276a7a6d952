/*
 * A payload-free event. fire creates one and hands it to the source's fireEvent, which calls
 * onRepositoryAddFinished on every handler registered under TYPE.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.GwtEvent;

public class RepositoryAddFinishedEvent extends GwtEvent<RepositoryAddFinishedHandler> {

    public static final Type<RepositoryAddFinishedHandler> TYPE = new Type<RepositoryAddFinishedHandler>();

    /**
     * Private with no fields; fire is the only way to raise it.
     */
    private RepositoryAddFinishedEvent() {
    }

    @Override
    public Type<RepositoryAddFinishedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryAddFinishedHandler handler) {
        handler.onRepositoryAddFinished(this);
    }

    public static void fire(HasRepositoryAddFinishedHandlers source) {
        source.fireEvent(new RepositoryAddFinishedEvent());
    }

}
