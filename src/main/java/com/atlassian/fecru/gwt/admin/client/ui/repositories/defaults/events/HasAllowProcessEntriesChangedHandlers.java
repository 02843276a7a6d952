/*
 * Lets a source register AllowProcessEntriesChangedHandler callbacks; the returned registration
 * can remove the handler later.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

public interface HasAllowProcessEntriesChangedHandlers extends HasHandlers {
    HandlerRegistration addAllowProcessEntriesChangedHandler(AllowProcessEntriesChangedHandler handler);
}
