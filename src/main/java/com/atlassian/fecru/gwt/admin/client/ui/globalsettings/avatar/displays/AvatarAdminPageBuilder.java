/*
 * Builds the avatar settings admin page. It creates an event bus for the page and registers a
 * handler that shows a status message whenever avatar usage changes. It then wires an
 * AvatarAdminPresenter to the global settings RPC service, that bus and a new AvatarAdminPanel.
 * The widget the presenter returns becomes the page content under the given page name.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.displays;

import com.atlassian.fecru.gwt.admin.client.GlobalSettingsAdminRpcService;
import com.atlassian.fecru.gwt.admin.client.GlobalSettingsAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.displays.AdminDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.displays.PageBuilder;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.AvatarAdminPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.events.AvatarAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.events.AvatarUsageChangedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar.events.AvatarUsageChangedHandler;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.HistoryAnchor;
import com.atlassian.fecru.gwt.core.client.Rpc;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Widget;

public class AvatarAdminPageBuilder extends PageBuilder
{
    public AvatarAdminPageBuilder(AdminDisplay adminDisplay)
    {
        super(adminDisplay);
    }

    public void buildPage(String pageName, /* unused */ HistoryAnchor historyAnchor)
    {
        // The admin display is the event source, so events fired on this bus carry it as their
        // source.
        AvatarAdminEventBus eventBus = new AvatarAdminEventBus(adminDisplay);

        eventBus.addAvatarUsageChangedHandler(new AvatarUsageChangedHandler()
        {
            public void onAvatarUsageChanged(AvatarUsageChangedEvent avatarUsageChangedEvent)
            {
                adminDisplay.showStatusMessage("Avatar settings updated.");
            }
        });

        // The service stub is created by GWT deferred binding and given the RPC token before use.
        // The cast to Widget only succeeds if present() returns a widget.
        adminDisplay.setContent(pageName, (Widget) new AvatarAdminPresenter((GlobalSettingsAdminRpcServiceAsync)Rpc.setServiceRpcToken(GWT.create(GlobalSettingsAdminRpcService.class)),
                eventBus, new AvatarAdminPanel()).present());
    }
}
