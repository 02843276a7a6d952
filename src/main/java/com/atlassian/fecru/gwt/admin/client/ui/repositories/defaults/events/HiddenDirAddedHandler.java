/*
 * Callback that receives each HiddenDirAddedEvent dispatched to it.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.EventHandler;

public interface HiddenDirAddedHandler extends EventHandler {

    void onHiddenDirAdded(HiddenDirAddedEvent event);

}
