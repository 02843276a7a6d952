/*
 * Builds the front page admin page. It creates an event bus sourced from the admin display and
 * registers a handler that shows a status message whenever a MessageChangedEvent is fired on that
 * bus. It then sets the widget returned by a new FrontPageAdminPresenter's present() as the page
 * content, giving the presenter that bus, an RPC service proxy and a fresh FrontPageAdminPanel.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.displays;

import com.atlassian.fecru.gwt.admin.client.GlobalSettingsAdminRpcService;
import com.atlassian.fecru.gwt.admin.client.GlobalSettingsAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.displays.AdminDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.displays.PageBuilder;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.FrontPageAdminPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.events.FrontPageAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.events.MessageChangedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.events.MessageChangedHandler;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.HistoryAnchor;
import com.atlassian.fecru.gwt.core.client.Rpc;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Widget;

public class FrontPageAdminPageBuilder extends PageBuilder
{
    public FrontPageAdminPageBuilder(AdminDisplay adminDisplay)
    {
        super(adminDisplay);
    }

    @Override
    public void buildPage(final String pageName, final HistoryAnchor historyAnchor)
    {
        final FrontPageAdminEventBus eventBus = new FrontPageAdminEventBus(adminDisplay);
        // Registered before the presenter is built, so the handler is already attached when the
        // bus is handed over.
        eventBus.addMessagedChangeHandler(new MessageChangedHandler()
        {
            public void onMessageChanged(final MessageChangedEvent event)
            {
                adminDisplay.showStatusMessage("Front page messages updated.");
            }
        });

        // GWT.create yields the service proxy, which passes through Rpc.setServiceRpcToken before
        // it is cast to the async interface the presenter takes.
        adminDisplay.setContent(pageName, (Widget) new FrontPageAdminPresenter(
                (GlobalSettingsAdminRpcServiceAsync) Rpc.setServiceRpcToken(
                        GWT.create(GlobalSettingsAdminRpcService.class)),
                            eventBus, new FrontPageAdminPanel()).present());
    }
}
