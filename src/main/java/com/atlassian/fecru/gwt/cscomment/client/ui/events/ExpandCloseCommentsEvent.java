/*
 * Event carrying one flag, whether comments are expanded or closed, delivered to handlers through
 * onExpandCloseCommentsChange; two events are equal when both are this exact class with the same
 * flag.
 */
package com.atlassian.fecru.gwt.cscomment.client.ui.events;

import com.google.gwt.event.shared.GwtEvent;

public class ExpandCloseCommentsEvent extends GwtEvent<ExpandCloseCommentsEventHandler>
{
    public final static GwtEvent.Type<ExpandCloseCommentsEventHandler> TYPE =
            new GwtEvent.Type<ExpandCloseCommentsEventHandler>();

    boolean expanded;

    public ExpandCloseCommentsEvent(boolean isExpanded)
    {
        expanded = isExpanded;
    }

    @Override
    public GwtEvent.Type<ExpandCloseCommentsEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(ExpandCloseCommentsEventHandler handler)
    {
        handler.onExpandCloseCommentsChange(this);
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final ExpandCloseCommentsEvent that = (ExpandCloseCommentsEvent) o;

        // Only the flag is compared, so two events from different sources are equal when the flag
        // matches.
        if (expanded != that.expanded)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Hash is 1 for expanded and 0 otherwise, consistent with equals.
        return (expanded ? 1 : 0);
    }
}
