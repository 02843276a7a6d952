/*
 * Event announcing one added CaseAwarePath, dispatched to HiddenDirAddedHandler.onHiddenDirAdded.
 * The private constructor leaves fireAdded as the only way to create one, and fireAdded fires the
 * event at once on the given source.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;
import com.google.gwt.event.shared.GwtEvent;

public class HiddenDirAddedEvent extends GwtEvent<HiddenDirAddedHandler> {

    public static final GwtEvent.Type<HiddenDirAddedHandler> TYPE = new GwtEvent.Type<HiddenDirAddedHandler>();
    /**
     * Holds the added path despite its name; getAdded returns it.
     */
    private final CaseAwarePath updated;

    private HiddenDirAddedEvent(CaseAwarePath updated) {
        this.updated = updated;
    }

    public CaseAwarePath getAdded() {
        return updated;
    }

    @Override
    public GwtEvent.Type<HiddenDirAddedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(HiddenDirAddedHandler handler) {
        handler.onHiddenDirAdded(this);
    }

    public static void fireAdded(HasHiddenDirAddedHandlers source, CaseAwarePath added) {
        source.fireEvent(new HiddenDirAddedEvent(added));
    }
}
