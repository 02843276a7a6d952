/*
 * Prepares the indexing menu for one repository. present hides the links that do not apply to the
 * repository's kind and returns the display to the caller. Display stands in for the view, so the
 * presenter only fetches each link and sets its visibility through showLink.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryIndexingDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerRegistration;

import java.util.HashSet;
import java.util.Set;

public class IndexingMenuPresenter<D extends
        IndexingMenuPresenter.Display> {
    private final RepositoryAdminRpcServiceAsync rpcService;
    private final RepositoriesAdminEventBus eventBus;
    private final RepositoryDetails repositoryDetails;
    private final RepositoryIndexingDetails indexingDetails;
    private final D display;
    private final Set<HandlerRegistration> handlerRegistrations;

    public IndexingMenuPresenter(RepositoryAdminRpcServiceAsync rpcService,
            RepositoriesAdminEventBus eventBus,
            RepositoryDetails repositoryDetails,
            RepositoryIndexingDetails indexingDetails, D display) {
        this.rpcService = rpcService;
        this.eventBus = eventBus;
        this.repositoryDetails = repositoryDetails;
        this.indexingDetails = indexingDetails;
        this.display = display;
        this.handlerRegistrations = new HashSet<HandlerRegistration>();
    }

    /**
     * Only CVS keeps the full-scan link, and only Subversion and Perforce keep the
     * rescan-revisions link, so a repository of any other kind loses both. Links are only ever
     * hidden here, never shown, so this relies on the display starting with them visible.
     */
    private void configureFields() {
        // scanning
        if (repositoryDetails.getKind() != RepositoryKind.CVS) {
            display.showLink(display.getStartFullScanLink(), false);
        }

        // resync
        if (repositoryDetails.getKind() != RepositoryKind.SUBVERSION
                && repositoryDetails.getKind() != RepositoryKind.PERFORCE) {
            display.showLink(display.getRescanRevisionsLink(), false);

        }
    }

    private void bindEvents() {
    }

    /**
     * configureFields runs before bindEvents, and the same display instance is returned for the
     * caller to attach.
     */
    public D present() {
        configureFields();
        bindEvents();
        return display;
    }

    /**
     * The view contract: each getter returns a clickable link, and showLink sets whether a link is
     * visible.
     */
    public interface Display {
        /** Scanning links */
        public HasClickHandlers getStartFullScanLink();

        public HasClickHandlers getFullReindexLink();

        public HasClickHandlers getCrucibleReindexLink();

        public HasClickHandlers getLinecountReindexLink();

        public HasClickHandlers getIncrementalScanLink();

        public HasClickHandlers getRescanRevisionsLink();

        /**
         * The presenter passes one of the link getters' results here.
         */
        public void showLink(HasClickHandlers commitLink, boolean visible);
    }
}
