/*
 * Builds the repository defaults admin page. It creates an event bus tied to the admin display and
 * an RPC service stub carrying the request token, then asks the server for the default tabs. Only
 * when that call succeeds is the presenter created, with the service, the bus, a panel built from
 * the tabs and an optional history token. Its result is then placed as the page content. Saves
 * raised on the bus later show a status message.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcService;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.displays.AdminDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.displays.PageBuilder;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.RepositoryDefaultsAdminPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsSavedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsSavedHandler;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.HistoryAnchor;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryAdminTabData;
import com.atlassian.fecru.gwt.core.client.Rpc;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

public class RepositoryDefaultsAdminPageBuilder extends PageBuilder
{
    public RepositoryDefaultsAdminPageBuilder(AdminDisplay adminDisplay)
    {
        super(adminDisplay);
    }

    public void buildPage(final String pageName, final HistoryAnchor historyAnchor)
    {
        final RepositoryOptionsAdminEventBus defaultsEventBus =
                new RepositoryOptionsAdminEventBus(adminDisplay);

        final RepositoryAdminRpcServiceAsync service =
                (RepositoryAdminRpcServiceAsync) Rpc.setServiceRpcToken(GWT.create(RepositoryAdminRpcService.class));

        // The handler is registered before the tab request, so it is in place by the time the
        // presenter exists and can publish a save.
        defaultsEventBus.addRepositoryOptionsSavedHandler(new RepositoryOptionsSavedHandler()
        {
            public void onRepositoryOptionsSaved(RepositoryOptionsSavedEvent event)
            {
                adminDisplay.showStatusMessage("Repository defaults updated");
            }
        });

        service.getRepositoryAdminDefaultTabs(new AsyncCallback<List<RepositoryAdminTabData>>()
        {
            public void onFailure(Throwable caught)
            {
                // On failure the error is printed and reported and no content is set, leaving the
                // display as it was.
                caught.printStackTrace();
                Utils.reportError("Error loading repository defaults tabs from plugins.", caught);
            }

            public void onSuccess(List<RepositoryAdminTabData> tabs)
            {
                // The result of present() is cast to Widget. The second history token is passed
                // only when the anchor is parameterised; otherwise the presenter gets null.
                adminDisplay.setContent(pageName,
                        (Widget)
                        new RepositoryDefaultsAdminPresenter(
                                service,
                                defaultsEventBus,
                                new RepositoryDefaultsAdminPanel(tabs),
                                historyAnchor.isParameterised() ? historyAnchor.getToken(1) : null).present());
            }
        });
    }
}
