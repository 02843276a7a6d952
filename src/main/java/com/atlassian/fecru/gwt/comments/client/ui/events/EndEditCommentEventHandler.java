/*
 * Callback interface the GWT event bus calls with each EndEditCommentEvent dispatched to it.
 */
package com.atlassian.fecru.gwt.comments.client.ui.events;

import com.google.gwt.event.shared.EventHandler;

public interface EndEditCommentEventHandler extends EventHandler
{
    void onEndEditCommentEvent(EndEditCommentEvent event);
}
