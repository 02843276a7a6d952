/*
 * Callback interface that TarballExcludeAddedEvent.dispatch invokes with the event, once for each
 * registered handler.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.EventHandler;

public interface TarballExcludeAddedHandler extends EventHandler {
    void onTarballExcludeAdded(TarballExcludeAddedEvent event);
}
