/*
 * Callback that receives each dispatched RepositoryOperationalSummaryLoadedEvent, carrying the
 * event and its summary.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoryOperationalSummaryLoadedHandler extends EventHandler
{
    void onRepositoryOperationalSummaryLoaded(RepositoryOperationalSummaryLoadedEvent event);
}
