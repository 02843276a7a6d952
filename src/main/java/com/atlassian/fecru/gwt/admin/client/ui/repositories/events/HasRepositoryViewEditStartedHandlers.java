/*
 * Lets an event source accept RepositoryViewEditStartedHandler listeners and return a
 * HandlerRegistration for removing that listener later.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

public interface HasRepositoryViewEditStartedHandlers extends HasHandlers {
    HandlerRegistration addRepositoryViewEditStartedHandler(RepositoryViewEditStartedHandler handler);
}
