/*
 * Carries the saved model of a changed comment to every CommentUpdatedEventHandler on the bus;
 * dispatch calls each handler's onCommentUpdatedEvent.
 */
package com.atlassian.fecru.gwt.comments.client.ui.events;

import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells that a comment's text was changed and saved.
 */
public class CommentUpdatedEvent extends GwtEvent<CommentUpdatedEventHandler>
{
    /**
     * One shared type object, the key the bus uses both when handlers are added and when the event
     * fires.
     */
    public static final Type<CommentUpdatedEventHandler> TYPE = new Type<CommentUpdatedEventHandler>();

    private final CommentModel comment;

    public CommentUpdatedEvent(CommentModel comment)
    {
        this.comment = comment;
    }

    public CommentModel getComment()
    {
        return comment;
    }

    @Override
    public Type<CommentUpdatedEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(CommentUpdatedEventHandler handler)
    {
        handler.onCommentUpdatedEvent(this);
    }
}
