/*
 * Gives the shared action-menu presenter the repository details and operational summary it needs,
 * for a menu shown in the repository list. Both values are fixed at construction and returned as
 * given by the two overrides, so the menu reflects the data as it was when this presenter was
 * created.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOperationalSummary;

public class ListRepositoriesActionMenuPresenter<D extends
        BaseRepositoryActionMenuPresenter.Display> extends
        BaseRepositoryActionMenuPresenter<D> {
    private final RepositoryDetails details;
    private final RepositoryOperationalSummary operationalSummary;

    public ListRepositoriesActionMenuPresenter(
            RepositoryAdminRpcServiceAsync rpcService,
            RepositoriesAdminEventBus eventBus, String repositoryName,
            RepositoryDetails details,
            RepositoryOperationalSummary operationalSummary, D display) {
        // The superclass takes the name first, then the RPC service, event bus and display, which
        // is a different order from this constructor's own parameters.
        super(repositoryName, rpcService, eventBus, display);

        this.details = details;
        this.operationalSummary = operationalSummary;
    }

    @Override
    public RepositoryOperationalSummary getOperationalSummary() {
        return this.operationalSummary;
    }

    @Override
    public RepositoryDetails getDetails() {
        return details;
    }
}
