/*
 * Callback run for each MessageChangedEvent fired on a bus it is registered with.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.events;

import com.google.gwt.event.shared.EventHandler;

public interface MessageChangedHandler extends EventHandler
{
    void onMessageChanged(MessageChangedEvent event);
}
