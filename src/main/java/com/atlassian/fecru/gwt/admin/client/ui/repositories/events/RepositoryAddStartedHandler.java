/*
 * Callback interface called by RepositoryAddStartedEvent.dispatch with the fired event.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoryAddStartedHandler extends EventHandler {
    void onRepositoryAddStarted(RepositoryAddStartedEvent event);
}
