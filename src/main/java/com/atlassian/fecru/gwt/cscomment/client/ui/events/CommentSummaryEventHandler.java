/*
 * Callback that CommentSummaryEvent.dispatch invokes for each registered handler.
 */
package com.atlassian.fecru.gwt.cscomment.client.ui.events;

import com.google.gwt.event.shared.EventHandler;

public interface CommentSummaryEventHandler extends EventHandler
{
    void onCommentSummaryEvent(CommentSummaryEvent event);
}
