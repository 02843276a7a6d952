package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

/**
 * Marks a type that accepts usage-change handlers and can fire events to them.
 */
public interface HasAvatarUsageChangedHandlers extends HasHandlers
{
    HandlerRegistration addAvatarUsageChangedHandler(AvatarUsageChangedHandler handler);    
}
