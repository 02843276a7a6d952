/*
 * Carries the id of the comment to mark as selected to every CommentSelectedEventHandler on the
 * bus; dispatch calls each handler's onCommentSelectedEvent.
 */
package com.atlassian.fecru.gwt.comments.client.ui.events;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Asks the comment list to mark a comment as the selected one.
 */
public class CommentSelectedEvent extends GwtEvent<CommentSelectedEventHandler>
{
    /**
     * One shared type object, the key under which the bus registers and finds handlers.
     */
    public static final Type<CommentSelectedEventHandler> TYPE = new Type<CommentSelectedEventHandler>();

    private final int commentId;

    public CommentSelectedEvent(int commentId)
    {
        this.commentId = commentId;
    }

    public int getCommentId()
    {
        return commentId;
    }

    @Override
    public Type<CommentSelectedEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(CommentSelectedEventHandler handler)
    {
        handler.onCommentSelectedEvent(this);
    }
}
