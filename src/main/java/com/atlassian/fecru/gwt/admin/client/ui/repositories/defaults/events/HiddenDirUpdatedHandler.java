/*
 * Callback that receives each HiddenDirUpdatedEvent dispatched to it.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.EventHandler;

public interface HiddenDirUpdatedHandler extends EventHandler {

    void onHiddenDirUpdated(HiddenDirUpdatedEvent event);

}
