/*
 * Callback interface that RepositoryAddedEvent.dispatch calls with the fired event.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoryAddedHandler extends EventHandler {
    void onRepositoryAdded(RepositoryAddedEvent event);
}
