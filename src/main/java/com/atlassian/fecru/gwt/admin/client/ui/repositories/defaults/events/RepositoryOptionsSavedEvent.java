/*
 * Event carrying the RepositoryOptions that were saved, dispatched to
 * RepositoryOptionsSavedHandler.onRepositoryOptionsSaved. fire is its only factory and sends the
 * event through the source's fireEvent right away, so handlers get the same options object that
 * was passed in.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOptions;
import com.google.gwt.event.shared.GwtEvent;

public class RepositoryOptionsSavedEvent extends GwtEvent<RepositoryOptionsSavedHandler> {
    public static final GwtEvent.Type<RepositoryOptionsSavedHandler> TYPE = new GwtEvent.Type<RepositoryOptionsSavedHandler>();

    /**
     * The exact reference passed to fire; all handlers share it, so a change one handler makes is
     * visible to the others.
     */
    private final RepositoryOptions options;

    private RepositoryOptionsSavedEvent(RepositoryOptions options) {
        this.options = options;
    }

    public RepositoryOptions getOptions() {
        return options;
    }

    @Override
    public GwtEvent.Type<RepositoryOptionsSavedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryOptionsSavedHandler handler) {
        handler.onRepositoryOptionsSaved(this);
    }

    public static void fire(HasRepositoryOptionsSavedHandlers source, RepositoryOptions options) {
        source.fireEvent(new RepositoryOptionsSavedEvent(options));
    }
}
