/*
 * Receiver interface the event bus calls for each ScrollToCommentEvent fired.
 */
package com.atlassian.fecru.gwt.comments.client.ui.events;

import com.google.gwt.event.shared.EventHandler;

public interface ScrollToCommentEventHandler extends EventHandler
{
    void onScrollToCommentEvent(ScrollToCommentEvent event);
}
