/*
 * Callback interface that TarballExcludeUpdatedEvent.dispatch calls with the event, once for each
 * registered handler.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.EventHandler;

public interface TarballExcludeUpdatedHandler extends EventHandler {
    void onTarballExcludeUpdated(TarballExcludeUpdatedEvent event);
}
