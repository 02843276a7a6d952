/*
 * Handler that ExpandCloseCommentsEvent.dispatch calls with the event when delivering it.
 */
package com.atlassian.fecru.gwt.cscomment.client.ui.events;

import com.google.gwt.event.shared.EventHandler;

public interface ExpandCloseCommentsEventHandler extends EventHandler
{
    void onExpandCloseCommentsChange(ExpandCloseCommentsEvent event);
}
