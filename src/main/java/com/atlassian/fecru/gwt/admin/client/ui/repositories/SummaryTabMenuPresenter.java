/*
 * Drives the summary tab's repository action menu by keeping the latest repository details and
 * operational summary and recalculating enablement whenever either changes. The constructor
 * registers a handler for repository-loaded events. Each such event stores both values,
 * recalculates, then registers a handler that replaces only the operational summary and
 * recalculates again. canShowLink limits the menu to static links other than delete and view. The
 * getters feed these stored values to the base class and return null before any load.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryOperationalSummaryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryOperationalSummaryLoadedHandler;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOperationalSummary;
import com.google.gwt.event.dom.client.HasClickHandlers;

/**
 * Controls the repository action menu on the summary tab.
 *
 */
public class SummaryTabMenuPresenter<D extends BaseRepositoryActionMenuPresenter.Display> extends BaseRepositoryActionMenuPresenter<D> {
    
    /**
     * The same object is handed to the base class as its display, and it is kept here for the
     * identity checks in canShowLink.
     */
    private final D stateMenu;
    private RepositoryDetails details;
    private RepositoryOperationalSummary operationalSummary;

    public SummaryTabMenuPresenter(String repositoryName,
                                   RepositoryAdminRpcServiceAsync rpcService,
                                   RepositoriesAdminEventBus repositoriesEventBus,
                                   final RepositoryAdminEventBus thisRepositoryEventBus,
                                   D stateMenu) {
        super(repositoryName, rpcService, repositoriesEventBus, stateMenu);
        this.stateMenu = stateMenu;
        thisRepositoryEventBus.addRepositoryLoadedHandler(new RepositoryLoadedHandler() {
            @Override
            public void onRepositoryLoaded(RepositoryLoadedEvent event) {
                details = event.getFullRepositoryInfo().getDetails();
                operationalSummary = event.getFullRepositoryInfo().getOperationSummary();
                recalcFieldEnablement();
                // Summary updates are listened for only once a repository has loaded, so details
                // are already set when they arrive.
                thisRepositoryEventBus.addRepositoryOperationalSummaryLoadedHandler(new RepositoryOperationalSummaryLoadedHandler() {
                    @Override
                    public void onRepositoryOperationalSummaryLoaded(RepositoryOperationalSummaryLoadedEvent event) {
                        operationalSummary = event.getOperationalSummary();
                        recalcFieldEnablement();
                    }
                });
            }
        });
        // Runs once at construction with details and summary still null, before any event has
        // arrived.
        recalcFieldEnablement();
    }

    @Override
    protected boolean canShowLink(HasClickHandlers link) {
        // Delete and view links are compared by identity and excluded even though they are in the
        // static link list.
        return stateMenu.getStaticLinks().contains(link)
                && link != stateMenu.getDeleteLink()
                && link != stateMenu.getViewLink();
    }

    @Override
    public RepositoryOperationalSummary getOperationalSummary() {
        return operationalSummary;
    }

    @Override
    public RepositoryDetails getDetails() {
        return details;
    }
}
