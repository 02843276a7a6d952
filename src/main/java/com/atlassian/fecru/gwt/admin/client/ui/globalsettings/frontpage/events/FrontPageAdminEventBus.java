/*
 * An event bus for the front page admin screen; handlers added here are keyed by
 * MessageChangedEvent.TYPE, and the returned registration can remove them.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.events;

import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;

public class FrontPageAdminEventBus extends HandlerManager implements HasMessageChangedHandlers
{
    public FrontPageAdminEventBus(final Object source)
    {
        super(source);
    }

    public HandlerRegistration addMessagedChangeHandler(final MessageChangedHandler handler)
    {
        return addHandler(MessageChangedEvent.TYPE, handler);
    }
}
