/*
 * Lets a source register HiddenDirAddedHandler callbacks, returning a registration that can remove
 * each one.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

public interface HasHiddenDirAddedHandlers extends HasHandlers {
    HandlerRegistration addHiddenDirAddedHandler(HiddenDirAddedHandler handler);
}
