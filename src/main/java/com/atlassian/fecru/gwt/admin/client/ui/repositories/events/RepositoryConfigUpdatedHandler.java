/*
 * Callback interface invoked by RepositoryConfigUpdatedEvent.dispatch with the fired event.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoryConfigUpdatedHandler extends EventHandler {
    void onRepositoryUpdated(RepositoryConfigUpdatedEvent event);
}
