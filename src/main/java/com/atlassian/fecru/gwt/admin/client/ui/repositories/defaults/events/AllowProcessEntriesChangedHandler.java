/*
 * Callback that receives each AllowProcessEntriesChangedEvent dispatched to it.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.EventHandler;

public interface AllowProcessEntriesChangedHandler extends EventHandler {
    void onEntriesChanged(AllowProcessEntriesChangedEvent event);
}
