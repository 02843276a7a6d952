/*
 * A data-free event signalling that front page messages changed. Because the constructor is
 * private, fire() is the only way to create one, and it dispatches the event to the source's
 * handlers registered under TYPE.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.events;

import com.google.gwt.event.shared.GwtEvent;

public class MessageChangedEvent extends GwtEvent<MessageChangedHandler>
{
    public static final Type<MessageChangedHandler> TYPE = new Type<MessageChangedHandler>();

    private MessageChangedEvent()
    {
    }

    @Override
    public Type<MessageChangedHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(MessageChangedHandler handler)
    {
        handler.onMessageChanged(this);
    }

    public static void fire(HasMessageChangedHandlers source)
    {
        source.fireEvent(new MessageChangedEvent());
    }
}
