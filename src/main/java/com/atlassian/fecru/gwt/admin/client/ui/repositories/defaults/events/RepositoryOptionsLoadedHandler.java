/*
 * Callback invoked with each RepositoryOptionsLoadedEvent dispatched to it.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoryOptionsLoadedHandler extends EventHandler {

    void onRepositoryOptionsLoaded(RepositoryOptionsLoadedEvent event);
}
