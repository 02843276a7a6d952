/*
 * Lets a source register MessageChangedHandlers and, through HasHandlers, fire events to them.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

public interface HasMessageChangedHandlers extends HasHandlers
{
    HandlerRegistration addMessagedChangeHandler(MessageChangedHandler handler);
}
