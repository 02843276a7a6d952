/*
 * Lets an event source accept RepositoryConfigUpdatedHandler listeners, the handlers of
 * RepositoryConfigUpdatedEvent, returning a removable HandlerRegistration.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

public interface HasRepositoryUpdatedHandlers extends HasHandlers {
    HandlerRegistration addRepositoryUpdatedHandler(RepositoryConfigUpdatedHandler handler);
}
