/*
 * Callback interface invoked by RepositoryAddFinishedEvent.dispatch, receiving the fired event.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoryAddFinishedHandler extends EventHandler {
    void onRepositoryAddFinished(RepositoryAddFinishedEvent event);
}
