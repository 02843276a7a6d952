/*
 * Callback that receives each LinkerAddedEvent dispatched to it.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.EventHandler;

public interface LinkerAddedHandler extends EventHandler {

    void onLinkerAdded(LinkerAddedEvent event);
}
