/*
 * Lets an event source accept RepositoryRestartEventHandler listeners through
 * addRepositoryRestartedEventHandler, returning a HandlerRegistration for later removal.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

public interface HasRepositoryRestartEventHandler extends HasHandlers {

    public HandlerRegistration addRepositoryRestartedEventHandler(RepositoryRestartEventHandler handler);

}
