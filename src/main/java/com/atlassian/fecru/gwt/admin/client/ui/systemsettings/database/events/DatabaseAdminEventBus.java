package com.atlassian.fecru.gwt.admin.client.ui.systemsettings.database.events;

import com.google.gwt.event.shared.HandlerManager;

/**
 * An event bus that handles events specific to database administration.
 */
public class DatabaseAdminEventBus extends HandlerManager {

	/**
     * An event bus that handles events specific to database administration.
     * 
     * @param source The source of events
     */
    public DatabaseAdminEventBus(final Object source) {
        super(source);
    }
}
