/*
 * Callback that receives each dispatched RepositoryLoadedEvent with the event itself.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoryLoadedHandler extends EventHandler
{
    void onRepositoryLoaded(RepositoryLoadedEvent event);
}
