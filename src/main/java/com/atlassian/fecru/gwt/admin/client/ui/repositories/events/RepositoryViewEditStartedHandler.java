package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.EventHandler;

public interface RepositoryViewEditStartedHandler extends EventHandler
{
    void onRepositoryViewEditStarted(RepositoryViewEditStartedEvent event);
}
