package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Callback that receives avatar usage change events sent through the event bus.
 */
public interface AvatarUsageChangedHandler extends EventHandler
{
    public void onAvatarUsageChanged(AvatarUsageChangedEvent avatarUsageChangedEvent);
}
