/*
 * Event pairing a linker before and after an edit, delivered to
 * LinkerUpdatedHandler.onLinkerUpdated. Unlike the allow-process and hidden-directory update
 * events it has no isAdded check. Both linkers are stored exactly as fire receives them.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.AbstractLinker;
import com.google.gwt.event.shared.GwtEvent;

public class LinkerUpdatedEvent extends GwtEvent<LinkerUpdatedHandler> {

    public static final GwtEvent.Type<LinkerUpdatedHandler> TYPE = new GwtEvent.Type<LinkerUpdatedHandler>();

    /**
     * Kept alongside updatedLinker so that a handler sees both states from a single event.
     */
    private final AbstractLinker originalLinker;
    private final AbstractLinker updatedLinker;


    private LinkerUpdatedEvent(AbstractLinker originalLinker, AbstractLinker updatedLinker) {
        this.originalLinker = originalLinker;
        this.updatedLinker = updatedLinker;
    }

    public AbstractLinker getOriginalLinker() {
        return originalLinker;
    }

    public AbstractLinker getUpdatedLinker() {
        return updatedLinker;
    }

    @Override
    public GwtEvent.Type<LinkerUpdatedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(LinkerUpdatedHandler handler) {
        handler.onLinkerUpdated(this);
    }

    public static void fire(HasLinkerUpdatedHandlers source, AbstractLinker originalLinker, AbstractLinker updatedLinker) {
        source.fireEvent(new LinkerUpdatedEvent(originalLinker, updatedLinker));
    }
}
