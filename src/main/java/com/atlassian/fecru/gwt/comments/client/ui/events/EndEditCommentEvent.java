/*
 * Carries no data; it only tells handlers registered under TYPE that the editor closed, by calling
 * their onEndEditCommentEvent.
 */
package com.atlassian.fecru.gwt.comments.client.ui.events;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells that the comment editor closed.
 */
public class EndEditCommentEvent extends GwtEvent<EndEditCommentEventHandler>
{
    /**
     * One shared type object, the key the bus uses to find handlers when the event fires.
     */
    public static final Type<EndEditCommentEventHandler> TYPE = new Type<EndEditCommentEventHandler>();


    public EndEditCommentEvent()
    {
    }

    @Override
    public Type<EndEditCommentEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(EndEditCommentEventHandler handler)
    {
        handler.onEndEditCommentEvent(this);
    }
}
