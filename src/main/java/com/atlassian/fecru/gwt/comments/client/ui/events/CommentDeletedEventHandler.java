/*
 * Receives CommentDeletedEvent through the call that the event's dispatch makes.
 */
package com.atlassian.fecru.gwt.comments.client.ui.events;

import com.google.gwt.event.shared.EventHandler;

public interface CommentDeletedEventHandler extends EventHandler
{
    void onCommentDeletedEvent(CommentDeletedEvent event);
}
