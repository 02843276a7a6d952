/*
 * buildPage creates the page's event bus and RPC service and keeps them in fields that the dialogs
 * and the delete confirmation use later, so it must run before any anchor change or click reaches
 * them. Clicks on the add link travel through the bus as RepositoryAddClickEvent, so anything that
 * fires that event opens the same wizard. Each dialog waits for the server's init data before it
 * announces itself on the bus and is presented, and the view/edit dialog also waits for the
 * repository's tabs. A delete reaches the server only after the user picks the first button.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcService;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.AdminChoicePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.displays.AdminDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.displays.PageBuilder;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.AddRepositoryPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoriesAdminPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.ViewEditRepositoryPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.add.AddRepositoryDialog;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.ViewEditRepositoryDialog;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAddClickEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAddClickHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAddStartedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryDeleteClickEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryDeleteClickHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryDeletedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryViewEditStartedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminChoiceDialog;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.HistoryAnchor;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryAdminTabData;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryInitData;
import com.atlassian.fecru.gwt.core.client.Rpc;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import java.util.List;

/**
 * Builds the repositories page: the list with its presenter, and on demand the add-repository
 * wizard (from the add link) and the view/edit dialog (from the anchor "repositories/view/NAME",
 * optionally followed by a tab name). Deletes asked for from the list are confirmed here.
 */
public class RepositoriesAdminPageBuilder extends PageBuilder
{
    /**
     * Replaced on every buildPage, so handlers added to an earlier bus stay with that bus.
     */
    private RepositoriesAdminEventBus eventBus;
    private RepositoryAdminRpcServiceAsync service;

    public RepositoriesAdminPageBuilder(AdminDisplay adminDisplay)
    {
        super(adminDisplay);
    }

    public void buildPage(String pageName, HistoryAnchor historyAnchor)
    {
        eventBus = new RepositoriesAdminEventBus(adminDisplay);
        // GWT.create builds the client proxy for the synchronous interface; the object
        // Rpc.setServiceRpcToken returns is cast to the async interface.
        service = (RepositoryAdminRpcServiceAsync) Rpc.setServiceRpcToken(GWT.create(RepositoryAdminRpcService.class));

        final RepositoriesAdminPanel panel = new RepositoriesAdminPanel();
        final RepositoriesAdminPresenter<RepositoriesAdminPanel> presenter =
                new RepositoriesAdminPresenter<RepositoriesAdminPanel>(service, eventBus, panel, adminDisplay.getSpinner());

        // The link only fires an event; the bus handler registered next opens the wizard.
        panel.getNativeRepositoriesTab().getAddRepositoryLink().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                RepositoryAddClickEvent.fire(eventBus);
            }
        });
        eventBus.addRepositoryAddClickHandler(new RepositoryAddClickHandler()
        {
            public void onRepositoryAddClicked(RepositoryAddClickEvent event)
            {
                openAddDialog();
            }
        });
        // The event's repository name is what confirmDelete shows and later sends to the server.
        eventBus.addRepositoryDeleteClickHandler(new RepositoryDeleteClickHandler()
        {
            public void onRepositoryDeleteClicked(RepositoryDeleteClickEvent event)
            {
                confirmDelete(event.getRepositoryName());
            }
        });

        // Content is set before the first anchor is handled, so a page opened at a view anchor
        // shows the list and then starts loading the dialog.
        adminDisplay.setContent(pageName, presenter.present());
        onHistoryAnchorChanged(historyAnchor);
    }

    /**
     * Opens the view/edit dialog when the anchor names a repository to view.
     */
    @Override
    public void onHistoryAnchorChanged(HistoryAnchor historyAnchor)
    {
        // Tokens are read by position: for repositories/view/svn1/Options, token 1 is view, token
        // 2 is the repository svn1 and token 3 is the tab Options, which is passed on as read.
        // Anchors that are not parameterised or lack token 2 open nothing.
        if (historyAnchor.isParameterised() && "view".equals(historyAnchor.getToken(1)) && historyAnchor.getToken(2) != null)
        {
            openViewEditDialog(historyAnchor.getToken(2), historyAnchor.getToken(3));
        }
    }

    /**
     * No dialog opens unless getRepositoryInitData succeeds. On success RepositoryAddStartedEvent
     * goes out with a null name, and a fresh wizard is presented with Admin.isCrucible() as its
     * last argument.
     */
    private void openAddDialog()
    {
        service.getRepositoryInitData(new AsyncAdminCallback<RepositoryInitData>(adminDisplay.getSpinner())
        {
            protected void success(RepositoryInitData initData)
            {
                RepositoryAddStartedEvent.fire(eventBus, null);
                new AddRepositoryPresenter<AddRepositoryDialog>(service, eventBus, new AddRepositoryDialog(), initData,
                        Admin.isCrucible()).present();
            }
        });
    }

    /**
     * Two calls run in sequence, init data and then the tabs of repositoryName; only when both
     * succeed is the started event fired and the dialog presented, with tabName as given.
     */
    private void openViewEditDialog(final String repositoryName, final String tabName)
    {
        service.getRepositoryInitData(new AsyncAdminCallback<RepositoryInitData>(adminDisplay.getSpinner())
        {
            protected void success(final RepositoryInitData initData)
            {
                // Nested inside the first callback so initData is still in scope when the
                // presenter is built.
                service.getRepositoryAdminTabs(repositoryName, new AsyncAdminCallback<List<RepositoryAdminTabData>>(adminDisplay.getSpinner())
                {
                    protected void success(List<RepositoryAdminTabData> tabs)
                    {
                        // Fired before present() is called, so bus listeners learn of the dialog
                        // first.
                        RepositoryViewEditStartedEvent.fire(eventBus, repositoryName);
                        new ViewEditRepositoryPresenter<ViewEditRepositoryDialog>(repositoryName, tabName, service, eventBus,
                                new ViewEditRepositoryDialog(repositoryName, tabs), initData, adminDisplay.getSpinner()).present();
                    }
                });
            }
        });
    }

    private void confirmDelete(final String repositoryName)
    {
        // The name is escaped with htmlEscape before it joins the message, so a<b becomes a&lt;b.
        new AdminChoiceDialog(400, 200, "Delete repository",
                "Delete the repository " + SafeHtmlUtils.htmlEscape(repositoryName) + " and its index?",
                new CloseHandler<AdminChoicePresenter.Display>()
                {
                    // Any selection index other than 0 closes the dialog without a server call.
                    public void onClose(CloseEvent<AdminChoicePresenter.Display> event)
                    {
                        // button 0 is OK
                        if (event.getTarget().getButtonSelectionIndex() == 0)
                        {
                            service.deleteRepository(repositoryName, new AsyncAdminCallback<Void>(adminDisplay.getSpinner())
                            {
                                protected void success(Void result)
                                {
                                    // Fired only on success, so listeners hear only of deletes the
                                    // server accepted.
                                    RepositoryDeletedEvent.fire(eventBus, repositoryName);
                                }
                            });
                        }
                    }
                }).show();
    }
}
