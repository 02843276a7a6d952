/*
 * Carries the id of a deleted comment to every CommentDeletedEventHandler on the bus; dispatch
 * calls each handler's onCommentDeletedEvent.
 */
package com.atlassian.fecru.gwt.comments.client.ui.events;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells that a comment was deleted.
 */
public class CommentDeletedEvent extends GwtEvent<CommentDeletedEventHandler>
{
    /**
     * One shared type object, the key under which the bus registers and finds handlers.
     */
    public static final Type<CommentDeletedEventHandler> TYPE = new Type<CommentDeletedEventHandler>();

    private final int commentId;

    public CommentDeletedEvent(int commentId)
    {
        this.commentId = commentId;
    }

    public int getCommentId()
    {
        return commentId;
    }

    @Override
    public Type<CommentDeletedEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(CommentDeletedEventHandler handler)
    {
        handler.onCommentDeletedEvent(this);
    }
}
