package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.EventHandler;

public interface ScmModuleConfigureClickHandler extends EventHandler
{
    void onScmModuleConfigureClicked(ScmModuleConfigureClickEvent event);
}
