/*
 * Callback interface that RepositoryAddClickEvent.dispatch calls with the fired event.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoryAddClickHandler extends EventHandler {
    void onRepositoryAddClicked(RepositoryAddClickEvent event);
}
