/*
 * Event carrying the original and updated CaseAwarePath of a hidden directory entry, dispatched to
 * HiddenDirUpdatedHandler.onHiddenDirUpdated. Its only factory, fireAdded, takes both paths and
 * fires the event at once on the given source.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;
import com.google.gwt.event.shared.GwtEvent;

public class HiddenDirUpdatedEvent extends GwtEvent<HiddenDirUpdatedHandler> {

    public static final GwtEvent.Type<HiddenDirUpdatedHandler> TYPE = new GwtEvent.Type<HiddenDirUpdatedHandler>();

    private final CaseAwarePath original;
    private final CaseAwarePath updated;

    private HiddenDirUpdatedEvent(CaseAwarePath original, CaseAwarePath updated) {
        this.original = original;
        this.updated = updated;
    }

    /**
     * True when no original path was passed, so a null original marks the update as an addition.
     * fireAdded passes both of its arguments through unchanged.
     */
    public boolean isAdded() {
        return original == null;
    }

    public CaseAwarePath getOriginal() {
        return original;
    }

    public CaseAwarePath getUpdated() {
        return updated;
    }

    @Override
    public GwtEvent.Type<HiddenDirUpdatedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(HiddenDirUpdatedHandler handler) {
        handler.onHiddenDirUpdated(this);
    }

    public static void fireAdded(HasHiddenDirUpdatedHandlers source, CaseAwarePath original, CaseAwarePath updated) {
        source.fireEvent(new HiddenDirUpdatedEvent(original, updated));
    }
}
