/*
 * Presents a per-repository action menu in the admin UI. `bindEvents` wires each menu link so that
 * a click hides the menu and then either fires a delete event or calls the repository admin RPC
 * service; for the RPC links, a state-changed event is fired on the bus only after the call
 * succeeds. `recalcFieldEnablement` reads the operational summary supplied by a subclass, decides
 * which links are visible, and shows the menu trigger only if something is left to click.
 * Subclasses can veto individual links through `canShowLink`. Call `bindEvents` once per display,
 * since each call adds another handler to every link.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryDeleteClickEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryStateChangedEvent;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOperationalSummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryState;
import com.atlassian.fecru.gwt.webitems.client.WebItem;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;

import java.util.Collection;

/**
 * Generic over the display type so a subclass can require a richer view while reusing the shared
 * link wiring and visibility rules.
 */
public abstract class BaseRepositoryActionMenuPresenter<D extends BaseRepositoryActionMenuPresenter.Display> implements Presenter<D> {

	protected final RepositoryAdminRpcServiceAsync rpcService;
	protected final RepositoriesAdminEventBus eventBus;
	/**
	 * Identifies the repository in every RPC call and bus event this menu produces; it is fixed
	 * for the presenter's lifetime.
	 */
	protected final String repositoryName;
    protected final D display;

	public BaseRepositoryActionMenuPresenter(final String repositoryName, final RepositoryAdminRpcServiceAsync rpcService,
			final RepositoriesAdminEventBus eventBus, final D display) {
		this.repositoryName = repositoryName;
		this.rpcService = rpcService;
		this.eventBus = eventBus;
        this.display = display;
	}

    /**
     * Nothing to load by default; link visibility is computed separately in
     * `recalcFieldEnablement`.
     */
    public void populateFields() {}

	public void bindEvents() {
        // Delete makes no RPC here; it only hides the menu and fires a click event carrying the
        // repository name, leaving any confirmation or deletion to bus listeners.
        display.getDeleteLink().addClickHandler(new ClickHandler() {
			public void onClick(final ClickEvent event) {
				display.hide();
				RepositoryDeleteClickEvent.fire(eventBus, repositoryName);
			}
		});

        display.getDisableLink().addClickHandler(new ClickHandler() {
			public void onClick(final ClickEvent event) {
				display.hide();
				// Disable reuses `enableRepository` with false; the state-changed event is fired
				// only from the success callback, so listeners never see a change the server did
				// not accept.
				rpcService.enableRepository(repositoryName, false, new AsyncAdminCallback<Void>(){
					public void success(final Void result) {
						RepositoryStateChangedEvent.fire(eventBus, repositoryName, RepositoryStateChangedEvent.Action.DISABLED);
					}
				});
			}
		});

        display.getEnableLink().addClickHandler(new ClickHandler() {
			public void onClick(final ClickEvent event) {
				display.hide();
				rpcService.enableRepository(repositoryName, true, new AsyncAdminCallback<Void>(){
					public void success(final Void result) {
						RepositoryStateChangedEvent.fire(eventBus, repositoryName, RepositoryStateChangedEvent.Action.ENABLED);
					}
				});
			}
		});

        display.getRestartLink().addClickHandler(new ClickHandler() {
			public void onClick(final ClickEvent event) {
				display.hide();
				rpcService.restartRepository(repositoryName, new AsyncAdminCallback<Void>(){
					public void success(final Void result) {
						RepositoryStateChangedEvent.fire(eventBus, repositoryName, RepositoryStateChangedEvent.Action.RESTARTED);
					}
				});
			}
		});

        display.getStartLink().addClickHandler(new ClickHandler() {
			public void onClick(final ClickEvent event) {
				display.hide();
				rpcService.startRepository(repositoryName, new AsyncAdminCallback<Void>(){
					public void success(final Void result) {
						RepositoryStateChangedEvent.fire(eventBus, repositoryName, RepositoryStateChangedEvent.Action.STARTED);
					}
				});
			}
		});

        display.getStopLink().addClickHandler(new ClickHandler() {
			public void onClick(final ClickEvent event) {
				display.hide();
				rpcService.stopRepository(repositoryName, new AsyncAdminCallback<Void>(){
					public void success(final Void result) {
						RepositoryStateChangedEvent.fire(eventBus, repositoryName, RepositoryStateChangedEvent.Action.STOPPED);
					}
				});
			}
		});

        // The view link triggers no RPC; its handler only closes the menu.
        final ClickHandler closeMenuHandler = new ClickHandler() {
            public void onClick(ClickEvent event) {
                display.hide();
            }
        };
        display.getViewLink().addClickHandler(closeMenuHandler);
	}

    abstract public RepositoryDetails getDetails();
    
    abstract public RepositoryOperationalSummary getOperationalSummary();

	/**
	 * Hook for subclasses to hide a link regardless of repository state; the base version allows
	 * every link. Some links below are set without consulting it, such as start and disable when
	 * stopped.
	 */
	protected boolean canShowLink(HasClickHandlers link) {
		return true;
	}
	
	/**
	 * Runs in a fixed order: the view and enable links and the initial `hasMenuItems` are settled
	 * first, then one branch picks the action links from the obsolete flag, the enabled flag and
	 * the state, and finally the trigger is shown or hidden.
	 */
	public void recalcFieldEnablement() {
		RepositoryOperationalSummary operationSummary = getOperationalSummary();
		boolean hasMenuItems = false;

		if (operationSummary != null) {
			// The enable link is only for disabled repositories; for an enabled one it is hidden
			// whatever `canShowLink` says.
			boolean showEnableLink = !operationSummary.isEnabled() && canShowLink(display.getEnableLink());
            boolean showViewLink = canShowLink(display.getViewLink());
            hasMenuItems = showViewLink || showEnableLink;
            
			display.showLink(display.getViewLink(), showViewLink);
			display.showLink(display.getEnableLink(), showEnableLink);
			
			// Obsolete repositories can only be deleted: every other link is hidden, delete is
			// shown without consulting `canShowLink`, and `hasMenuItems` keeps the value computed
			// from the view and enable links above.
			if (operationSummary.isObsolete()) {
				display.showLink(display.getEnableLink(), false);
                display.showLink(display.getStartLink(), false);
                display.showLink(display.getDisableLink(), false);
                display.showLink(display.getDeleteLink(), true);
                display.showLink(display.getStopLink(), false);
                display.showLink(display.getRestartLink(), false);
                display.showLink(display.getBrowseLink(), false);
                display.showLink(display.getViewLink(), false);
            } else if (operationSummary.isEnabled()) {
                // With a null state none of the action links are changed here, so they keep
                // whatever visibility they had before this call.
                final RepositoryState state = operationSummary.getState();

				if (state != null) {
					switch (state) {
						// While a repository is changing state, every action is hidden; only the
						// view link set above may remain, and `hasMenuItems` is not raised.
						case STOPPING:
						case STARTING:
                            display.showLink(display.getStartLink(), false);
                            display.showLink(display.getDisableLink(), false);
                            display.showLink(display.getDeleteLink(), false);
                            display.showLink(display.getStopLink(), false);
                            display.showLink(display.getRestartLink(), false);
                            display.showLink(display.getBrowseLink(), false);
							break;
						// A stopped repository always offers start and disable, so the trigger is
						// forced on even if delete is vetoed.
						case STOPPED:
                            display.showLink(display.getStartLink(), true);
                            display.showLink(display.getDisableLink(), true);
                            display.showLink(display.getDeleteLink(), canShowLink(display.getDeleteLink()));
                            display.showLink(display.getStopLink(), false);
                            display.showLink(display.getRestartLink(), false);
                            display.showLink(display.getBrowseLink(), false);
                            hasMenuItems = true;
							break;
						case RUNNING:
                            // The browse link is also suppressed when `Admin.isCrucibleOnly()` is
                            // true.
                            final boolean showBrowseLink = !Admin.isCrucibleOnly() && canShowLink(display.getBrowseLink());
							final boolean showStopLink = canShowLink(display.getStopLink());
							final boolean showRestartLink = canShowLink(display.getRestartLink());
							// cannot start an already running repository
                            display.showLink(display.getStartLink(), false);
                            display.showLink(display.getDisableLink(), false);
                            display.showLink(display.getDeleteLink(), false);
                            display.showLink(display.getBrowseLink(), showBrowseLink);
                            display.showLink(display.getStopLink(), showStopLink);
                            display.showLink(display.getRestartLink(), showRestartLink);
                            // Example: view, browse, stop and restart all vetoed leaves
                            // `hasMenuItems` false, so the trigger is hidden for a running
                            // repository.
                            hasMenuItems = hasMenuItems || showBrowseLink || showStopLink || showRestartLink;
							break;

					}
				}
			} else {
                // Disabled, non-obsolete repository: only delete, plus the enable link chosen
                // above, can remain visible.
                final boolean showDeleteLink = canShowLink(display.getDeleteLink());
                display.showLink(display.getStartLink(), false);
                display.showLink(display.getDisableLink(), false);
                display.showLink(display.getDeleteLink(), showDeleteLink);
                display.showLink(display.getStopLink(), false);
                display.showLink(display.getRestartLink(), false);
                display.showLink(display.getBrowseLink(), false);
                hasMenuItems = hasMenuItems || showDeleteLink;
			}
		}
        else {
            // No summary available: only delete may be offered. Restart, view and enable keep
            // their previous visibility in this branch.
            final boolean showDeleteLink = canShowLink(display.getDeleteLink());
            display.showLink(display.getStartLink(), false);
            display.showLink(display.getDisableLink(), false);
            display.showLink(display.getDeleteLink(), showDeleteLink);
            display.showLink(display.getStopLink(), false);
            display.showLink(display.getBrowseLink(), false);
            hasMenuItems = hasMenuItems || showDeleteLink;
        }

        // Hiding the trigger when nothing is visible avoids offering an empty menu.
        if (hasMenuItems) {
            display.showMenuTrigger();
        } else {
            display.hideMenuTrigger();
        }
    }

    /**
     * Returns the display given at construction, not a copy, so callers and this presenter act on
     * the same view.
     */
    public D present() {
		return display;
	}

	/**
	 * View contract: each getter returns a clickable link that this presenter binds and then shows
	 * or hides via `showLink`; `hide` closes the open menu, while the trigger methods control
	 * whether the menu can be opened at all.
	 */
	public static interface Display {
        Collection<? extends HasClickHandlers> getStaticLinks();

        HasClickHandlers getViewLink();

        HasClickHandlers getEnableLink();

        HasClickHandlers getDisableLink();

        HasClickHandlers getBrowseLink();

        HasClickHandlers getStartLink();

        HasClickHandlers getStopLink();

        HasClickHandlers getDeleteLink();

        HasClickHandlers getRestartLink();

        void setBrowseHrefAndTarget(String href, final String target);

        void setViewHref(String href);

        void addWebItem(WebItem webItem);

        void showLink(HasClickHandlers link, boolean visible);
        
        void hide();

        void hideMenuTrigger();

        void showMenuTrigger();
    }
}
