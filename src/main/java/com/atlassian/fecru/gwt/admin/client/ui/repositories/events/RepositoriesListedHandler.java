/*
 * Callback interface invoked through RepositoriesListedEvent.dispatch with the fired event.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoriesListedHandler extends EventHandler {
    void onRepositoriesListed(RepositoriesListedEvent event);
}
