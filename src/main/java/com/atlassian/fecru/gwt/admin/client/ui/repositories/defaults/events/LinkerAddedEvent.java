/*
 * Event carrying one newly added AbstractLinker to LinkerAddedHandler.onLinkerAdded. fire is the
 * only way to build it, and it hands the event straight to the source's fireEvent.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.AbstractLinker;
import com.google.gwt.event.shared.GwtEvent;

public class LinkerAddedEvent extends GwtEvent<LinkerAddedHandler> {

    public static final GwtEvent.Type<LinkerAddedHandler> TYPE = new GwtEvent.Type<LinkerAddedHandler>();

    /**
     * Stored exactly as given to fire; no null check is made.
     */
    private final AbstractLinker linker;

    private LinkerAddedEvent(AbstractLinker linker) {
        this.linker = linker;
    }

    public AbstractLinker getLinker() {
        return linker;
    }

    @Override
    public GwtEvent.Type<LinkerAddedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(LinkerAddedHandler handler) {
        handler.onLinkerAdded(this);
    }

    public static void fire(HasLinkerAddedHandlers source, AbstractLinker linker) {
        source.fireEvent(new LinkerAddedEvent(linker));
    }
}
