/*
 * Declares registration of RepositoryViewEditFinishedHandler listeners on an event source,
 * returning a HandlerRegistration that can detach each one.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

public interface HasRepositoryViewEditFinishedHandlers extends HasHandlers {
    HandlerRegistration addRepositoryViewEditFinishedHandler(RepositoryViewEditFinishedHandler handler);
}
