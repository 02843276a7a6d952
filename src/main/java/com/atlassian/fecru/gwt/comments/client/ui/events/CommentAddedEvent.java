/*
 * Carries the saved model of a newly added comment to every CommentAddedEventHandler on the bus;
 * dispatch calls each handler's onCommentAddedEvent.
 */
package com.atlassian.fecru.gwt.comments.client.ui.events;

import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells that a comment was saved for the first time.
 */
public class CommentAddedEvent extends GwtEvent<CommentAddedEventHandler>
{
    /**
     * One shared type object, which the bus uses as the key both when handlers are added and when
     * the event fires.
     */
    public static final Type<CommentAddedEventHandler> TYPE = new Type<CommentAddedEventHandler>();

    private final CommentModel comment;

    public CommentAddedEvent(CommentModel comment)
    {
        this.comment = comment;
    }

    public CommentModel getComment()
    {
        return comment;
    }

    @Override
    public Type<CommentAddedEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(CommentAddedEventHandler handler)
    {
        handler.onCommentAddedEvent(this);
    }
}
