/*
 * Reports that avatar usage settings changed and carries the new AvatarUsage. The only way to
 * create and send one is the static fire, which hands it to the source's fireEvent.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.events;

import com.atlassian.fecru.gwt.admin.shared.globalsettings.avatar.AvatarUsage;
import com.google.gwt.event.shared.GwtEvent;

public class AvatarUsageChangedEvent extends GwtEvent<AvatarUsageChangedHandler>
{
    /**
     * A single shared key links this event class to its handlers in every HandlerManager.
     */
    public static final GwtEvent.Type<AvatarUsageChangedHandler> TYPE = new GwtEvent.Type<AvatarUsageChangedHandler>();
    private final AvatarUsage avatarUsage;

    /**
     * Private, so instances exist only through fire.
     */
    private AvatarUsageChangedEvent(AvatarUsage avatarUsage)
    {
        this.avatarUsage = avatarUsage;
    }

    public AvatarUsage getAvatarUsage()
    {
        return avatarUsage;
    }

    public Type<AvatarUsageChangedHandler> getAssociatedType()
    {
        return TYPE;
    }

    protected void dispatch(AvatarUsageChangedHandler handler)
    {
        handler.onAvatarUsageChanged(this);
    }

    public static void fire(HasAvatarUsageChangedHandlers source, AvatarUsage avatarUsage)
    {
        source.fireEvent(new AvatarUsageChangedEvent(avatarUsage));
    }
}
