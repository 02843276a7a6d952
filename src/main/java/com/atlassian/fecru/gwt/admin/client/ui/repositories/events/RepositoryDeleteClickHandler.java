/*
 * Callback interface that RepositoryDeleteClickEvent.dispatch calls with the fired event.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoryDeleteClickHandler extends EventHandler {
    void onRepositoryDeleteClicked(RepositoryDeleteClickEvent event);
}
