/*
 * Callback invoked with each RepositoryOptionsSavedEvent dispatched to it.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoryOptionsSavedHandler extends EventHandler {

    void onRepositoryOptionsSaved(RepositoryOptionsSavedEvent event);

}
