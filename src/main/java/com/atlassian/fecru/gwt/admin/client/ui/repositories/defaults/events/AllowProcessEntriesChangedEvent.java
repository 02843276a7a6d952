/*
 * Event that carries an entry change as an original and updated pair of untyped objects, delivered
 * to AllowProcessEntriesChangedHandler.onEntriesChanged. Instances come only from the two static
 * fire helpers, which pass the new event to the given source's fireEvent.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.GwtEvent;

public class AllowProcessEntriesChangedEvent extends GwtEvent<AllowProcessEntriesChangedHandler> {

    public static final GwtEvent.Type<AllowProcessEntriesChangedHandler> TYPE = new GwtEvent.Type<AllowProcessEntriesChangedHandler>();

    private final Object original;
    private final Object updated;

    private AllowProcessEntriesChangedEvent(Object original, Object updated) {
        this.original = original;
        this.updated = updated;
    }

    /**
     * True whenever original is null. fireAdded always passes null, and a fireUpdated call with a
     * null original reads the same way.
     */
    public boolean isAdded() {
        return original == null;
    }

    public Object getOriginal() {
        return original;
    }

    public Object getUpdated() {
        return updated;
    }

    @Override
    public GwtEvent.Type<AllowProcessEntriesChangedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(AllowProcessEntriesChangedHandler handler) {
        handler.onEntriesChanged(this);
    }

    public static void fireAdded(HasAllowProcessEntriesChangedHandlers source, Object added) {
        source.fireEvent(new AllowProcessEntriesChangedEvent(null, added));
    }

    public static void fireUpdated(HasAllowProcessEntriesChangedHandlers source, Object original, Object updated) {
        source.fireEvent(new AllowProcessEntriesChangedEvent(original, updated));
    }
}
