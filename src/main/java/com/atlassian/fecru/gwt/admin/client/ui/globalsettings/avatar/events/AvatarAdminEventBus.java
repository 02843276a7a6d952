/*
 * Holds handlers for one avatar admin page and delivers AvatarUsageChangedEvents to them, using
 * GWT's HandlerManager.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.events;

import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;

public class AvatarAdminEventBus extends HandlerManager implements HasAvatarUsageChangedHandlers
{
    public AvatarAdminEventBus(Object source)
    {
        super(source);
    }

    public HandlerRegistration addAvatarUsageChangedHandler(AvatarUsageChangedHandler handler)
    {
        // Registers under the event's shared TYPE key, so the event's dispatch reaches this
        // handler.
        return addHandler(AvatarUsageChangedEvent.TYPE, handler);
    }
}
