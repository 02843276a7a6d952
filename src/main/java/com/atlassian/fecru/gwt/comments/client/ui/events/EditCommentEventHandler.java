/*
 * Receives EditCommentEvent with the same model type M through dispatch.
 */
package com.atlassian.fecru.gwt.comments.client.ui.events;

import com.google.gwt.event.shared.EventHandler;

public interface EditCommentEventHandler<M> extends EventHandler
{
    void onEditCommentEvent(EditCommentEvent<M> event);
}
