/*
 * Callback that receives each LinkerUpdatedEvent dispatched to it.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.EventHandler;

public interface LinkerUpdatedHandler extends EventHandler {

    void onLinkerUpdated(LinkerUpdatedEvent event);
}
