/*
 * Event carrying the RepositoryOptions that were loaded, dispatched to
 * RepositoryOptionsLoadedHandler.onRepositoryOptionsLoaded. fire is its only factory and sends the
 * event through the source's fireEvent right away, so handlers get the same options object that
 * was passed in.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOptions;
import com.google.gwt.event.shared.GwtEvent;

public class RepositoryOptionsLoadedEvent extends GwtEvent<RepositoryOptionsLoadedHandler> {
    public static final GwtEvent.Type<RepositoryOptionsLoadedHandler> TYPE = new GwtEvent.Type<RepositoryOptionsLoadedHandler>();

    /**
     * The exact reference passed to fire; all handlers share it, so a change one handler makes is
     * visible to the others.
     */
    private final RepositoryOptions options;

    private RepositoryOptionsLoadedEvent(RepositoryOptions options) {
        this.options = options;
    }

    public RepositoryOptions getOptions() {
        return options;
    }

    @Override
    public GwtEvent.Type<RepositoryOptionsLoadedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryOptionsLoadedHandler handler) {
        handler.onRepositoryOptionsLoaded(this);
    }

    public static void fire(HasRepositoryOptionsLoadedHandlers source, RepositoryOptions options) {
        source.fireEvent(new RepositoryOptionsLoadedEvent(options));
    }
}
