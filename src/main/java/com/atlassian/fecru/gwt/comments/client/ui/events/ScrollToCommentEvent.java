/*
 * A GWT event carrying one comment id: handlers are matched by the shared TYPE, and dispatch
 * passes the event to each handler's onScrollToCommentEvent.
 */
package com.atlassian.fecru.gwt.comments.client.ui.events;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Asks the comment list to scroll a comment into view.
 */
public class ScrollToCommentEvent extends GwtEvent<ScrollToCommentEventHandler>
{
    /**
     * One Type instance is shared by every event of this class, so handlers registered under it
     * are the ones dispatch reaches.
     */
    public static final Type<ScrollToCommentEventHandler> TYPE = new Type<ScrollToCommentEventHandler>();

    private final int commentId;

    public ScrollToCommentEvent(int commentId)
    {
        this.commentId = commentId;
    }

    public int getCommentId()
    {
        return commentId;
    }

    @Override
    public Type<ScrollToCommentEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(ScrollToCommentEventHandler handler)
    {
        handler.onScrollToCommentEvent(this);
    }
}
