/*
 * Extends the repository options bus with registration for repository-loaded and
 * operational-summary-loaded handlers. Each handler is stored through the inherited addHandler
 * under its event class's TYPE, so events of those types fired on this bus reach it.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.google.gwt.event.shared.HandlerRegistration;

public class RepositoryAdminEventBus extends RepositoryOptionsAdminEventBus implements HasRepositoryLoadedHandlers, HasRepositoryOperationalSummaryLoadedHandlers {

    /**
     * Passes the source straight to the superclass constructor.
     */
    public RepositoryAdminEventBus(Object source) {
        super(source);
    }

    @Override
    public HandlerRegistration addRepositoryLoadedHandler(RepositoryLoadedHandler handler) {
        return addHandler(RepositoryLoadedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryOperationalSummaryLoadedHandler(RepositoryOperationalSummaryLoadedHandler handler) {
        return addHandler(RepositoryOperationalSummaryLoadedEvent.TYPE, handler);
    }
}
