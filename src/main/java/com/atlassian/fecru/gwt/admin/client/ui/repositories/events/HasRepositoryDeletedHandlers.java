/*
 * Lets an event source accept RepositoryDeletedHandler listeners and return a HandlerRegistration
 * for detaching each one.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

public interface HasRepositoryDeletedHandlers extends HasHandlers {
    HandlerRegistration addRepositoryDeletedHandler(RepositoryDeletedHandler handler);
}
