/*
 * Carries a CommentSummary through a GWT event bus: dispatch calls the handler's
 * onCommentSummaryEvent with the event itself, and the handler reads the payload back with
 * getCommentSummary.
 */
package com.atlassian.fecru.gwt.cscomment.client.ui.events;

import com.atlassian.fecru.gwt.cscomment.shared.CommentSummary;
import com.google.gwt.event.shared.GwtEvent;

public class CommentSummaryEvent extends GwtEvent<CommentSummaryEventHandler>
{
    /**
     * Shared key that handlers register under and that getAssociatedType returns.
     */
    public final static GwtEvent.Type<CommentSummaryEventHandler> TYPE =
            new GwtEvent.Type<CommentSummaryEventHandler>();

    CommentSummary data;

    public CommentSummaryEvent(CommentSummary data)
    {
        this.data = data;
    }

    @Override
    public GwtEvent.Type<CommentSummaryEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(CommentSummaryEventHandler handler)
    {
        handler.onCommentSummaryEvent(this);
    }

    public CommentSummary getCommentSummary()
    {
        return data;
    }
}
