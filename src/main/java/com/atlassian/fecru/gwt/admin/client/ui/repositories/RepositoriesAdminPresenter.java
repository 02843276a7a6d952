/*
 * Drives the repositories admin screen. It asks the RPC service for a summary of all repositories,
 * republishes the reply as a RepositoriesListedEvent on the event bus, and handles that event
 * itself by filling the native repositories tab and one tab per SCM plugin module. Each tab gets a
 * RepositoryPageTracker that holds the full list, applies the filter text and hands each page to a
 * page loader. The native loader then fetches per-row details in a second call. Add, delete,
 * config and state events trigger a fresh listing, while dialog start and finish events hold
 * listing off until the dialog closes and then relist. present() starts the first listing.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSTabs;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.GridDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RowDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesListedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesListedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAddFinishedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAddFinishedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAddStartedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAddStartedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAddedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAddedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryConfigUpdatedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryConfigUpdatedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryDeletedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryDeletedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryStateChangedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryStateChangedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryViewEditFinishedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryViewEditFinishedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryViewEditStartedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryViewEditStartedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.ScmModuleConfigureClickEvent;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.RepositoriesAdminNav;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoriesSummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositorySummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.ScmPlugin;
import com.atlassian.fecru.gwt.admin.shared.repositories.ScmPluginRepositorySummary;
import com.atlassian.fecru.gwt.core.client.Spinner;
import com.atlassian.fecru.gwt.webitems.client.WebItem;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasChangeHandlers;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.dom.client.HasKeyDownHandlers;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic over the main display type so present() hands back the caller's own display type. It
 * implements every handler interface that bindRepositoryActions registers on the bus.
 */
public class RepositoriesAdminPresenter<T extends RepositoriesAdminPresenter.Displays.Main>
        implements RepositoriesListedHandler, RepositoryAddedHandler, RepositoryConfigUpdatedHandler, RepositoryDeletedHandler,
        RepositoryStateChangedHandler, RepositoryViewEditStartedHandler, RepositoryViewEditFinishedHandler,
        RepositoryAddStartedHandler, RepositoryAddFinishedHandler {

    /**
     * Shown as the placeholder in every filter box and also passed to each page tracker.
     */
    private static final String FILTER_PLACEHOLDER_TEXT = "Filter repositories";

    /**
     * Whether the stash tab html has already been requested, so it is only loaded once
     */
    private boolean stashTabHtmlLoaded = false;

    /**
     * Contracts the view must implement; the presenter reaches the UI only through these
     * interfaces.
     */
    public interface Displays {
        interface GridDisplayWithCustomEmptyMessage<R, RD extends RowDisplay<R>> extends GridDisplay<R, RD> {
            void setCustomEmptyMessage(String emptyMessage);
        }

        interface ScmPluginRepositoriesGrid extends GridDisplayWithCustomEmptyMessage<ScmPluginRepositorySummary, RowDisplay.None<ScmPluginRepositorySummary>> {}

        /**
         * Shared shape of a paged, filterable tab: a grid, refresh, back and next links, page
         * number and page count labels, a filter box and a total count. R is the row value, RD the
         * row display and G the grid.
         */
        interface PagedTab<R, RD extends RowDisplay<R>, G extends GridDisplayWithCustomEmptyMessage<R, RD>> {
            G getRepositoriesGrid();

            HasClickHandlers getRefreshLink();

            HasClickHandlers getBackPageLink();

            HasClickHandlers getNextPageLink();

            void enableBackPageLink(boolean enable);

            void enableNextPageLink(boolean enable);

            HasText getPageNumber();

            HasText getPageCount();

            RepositoryFilterTextBox getFilter();

            void setDisplayCount(int total);
        }

        interface RepositoriesTab extends PagedTab<RepositorySummary, RepositoryRow, RepositoriesGrid> {
            HasClickHandlers getAddRepositoryLink();
        }

        interface ScmPluginTab extends PagedTab<ScmPluginRepositorySummary, RowDisplay.None<ScmPluginRepositorySummary>, ScmPluginRepositoriesGrid> {
            HasClickHandlers getConfigureLink();
        }

        /**
         * Top-level view: the native tab, the container of plugin tabs, the ClearCase warning, the
         * stash tab HTML and whether the add button is visible.
         */
        interface Main {
            RepositoriesTab getNativeRepositoriesTab();

            OtherPluginsTab getOtherPluginsTab();

            void setNumOtherPlugins(int numOtherPlugins);

            void setNumClearCaseRepos(int numClearCaseRepos);

            void setStashTabHtml(String html);

            void selectTab(String hash);

            void showClearCaseWarning(boolean visible);

            void showAddRepositoryButton(boolean visible);
        }

        interface RepositoryFilterTextBox extends HasChangeHandlers, HasText, HasKeyDownHandlers {
            void setPlaceholderText(String placeholderText);
        }

        interface RepositoriesGrid extends GridDisplayWithCustomEmptyMessage<RepositorySummary, RepositoryRow> {
            void showLoading();
        }

        interface RepositoryRow extends RowDisplay<RepositorySummary> {
            Widget getNameLink();

            BaseRepositoryActionMenuPresenter.Display getMenu();

            String getDisplayName();

            String getType();

            String getDescription();

            String getLocation();

            String getState();

            String getEngineErrorMessage();

            String getStatusMessage();

            String getLastUpdateDescription();
        }

        interface OtherPluginsTab {
            ScmPluginTab getScmPluginTab(String scmName);
            /**
             * A null from getScmPluginTab is how onRepositoriesListed learns that a plugin's tab
             * still has to be created.
             */
            ScmPluginTab addScmPluginTab(String scmName, boolean active);
        }
    }

    /**
     * Matches when the filter text occurs in the lowercased display name, description, location,
     * kind name or state name. For example, the text "svn" matches a repository whose kind pretty
     * name lowercases to contain "svn", even if its name does not. filterText itself is used
     * exactly as passed in.
     */
    private static final RepositoryPageTracker.FilterPredicate<RepositorySummary> NATIVE_REPO_FILTER
            = new RepositoryPageTracker.FilterPredicate<RepositorySummary>() {

        public boolean evaluate(String filterText, RepositorySummary repo) {
            return repo.getDisplayName().toLowerCase().contains(filterText)
                    || repo.getDescription().toLowerCase().contains(filterText)
                    || repo.getLocation().toLowerCase().contains(filterText)
                    || repo.getKind().getPrettyName().toLowerCase().contains(filterText)
                    || repo.getState().getPrettyName().toLowerCase().contains(filterText);
        }
    };

    /**
     * Plugin repositories are matched on display name and description only.
     */
    private static final RepositoryPageTracker.FilterPredicate<ScmPluginRepositorySummary> SCM_PLUGIN_FILTER
            = new RepositoryPageTracker.FilterPredicate<ScmPluginRepositorySummary>() {

        public boolean evaluate(String filterText, ScmPluginRepositorySummary repo) {
            return repo.getDisplayName().toLowerCase().contains(filterText)
                    || repo.getDescription().toLowerCase().contains(filterText);
        }
    };

    /**
     * Renders one page of native repositories in two passes. Rows are first built from the listed
     * summaries, then a details request updates those rows in place.
     */
    private class NativeRepoPageLoader extends RepositoryPageLoader<RepositorySummary, NativeRepoPageLoader> {

        NativeRepoPageLoader(List<List<RepositorySummary>> pages, int pageIndex) {
            super(pages, pageIndex);
        }

        /**
         * Gives the tracker a loader for another page index that shares this loader's page list.
         */
        @Override
        protected NativeRepoPageLoader newPageLoader(int pageIndex) {
            return new NativeRepoPageLoader(this.pages, pageIndex);
        }

        @Override
        public void run() {

            // Captured as final so the details callback below updates this same tab.
            final Displays.RepositoriesTab tab = display.getNativeRepositoriesTab();

            updatePageLinksAndInfo(tab);

            // remove the old rows
            tab.getRepositoriesGrid().clear();

            // The tracker has already split the list into pages; getPageIndex picks the page being
            // shown.
            List<RepositorySummary> repositorySummaries = pages.get(getPageIndex());

            // basic information from the first async call
            for (RepositorySummary repositorySummary : repositorySummaries) {
                Displays.RepositoryRow row = tab.getRepositoriesGrid().add(repositorySummary);
                // Menus are built from the basic summary first, so actions are usable before the
                // details arrive.
                updateMenu(repositorySummary, row);
            }

            // Terrible hack to avoid showing more detailed information for repositories that have since been removed.
            // We set our callback to be the instance we care about. When operating on stale pages, the currently working
            // callback may have been replaced by a callback from a different instance
            nativeRepoPageCallback = new AsyncAdminCallback<List<RepositorySummary>>(spinner) {
                @Override
                protected void success(List<RepositorySummary> repositorySummaries) {
                    // Each run replaces nativeRepoPageCallback, so only the newest run's reply
                    // passes this identity test. A reply belonging to an earlier page or listing
                    // is dropped instead of overwriting newer rows.
                    if (this == nativeRepoPageCallback) {
                        showDetails(repositorySummaries, tab);
                    }
                }
            };

            // show anything else the server knows
            rpcService.getRepositoriesDetails(repositorySummaries, nativeRepoPageCallback);
        }

        /**
         * Pairs detailed summaries with the current grid rows by position, so it relies on the
         * reply keeping the order of the request. The loop stops at the shorter list: with 10 rows
         * and 8 details, only the first 8 rows are updated.
         */
        private void showDetails(List<RepositorySummary> detailedSummaries, Displays.RepositoriesTab tab) {
            Displays.RepositoriesGrid grid = tab.getRepositoriesGrid();
            List<RepositorySummary> rows = grid.getRows();

            for (int i = 0; i < detailedSummaries.size() && i < rows.size(); i++) {
                RepositorySummary simpleSummary = rows.get(i);
                RepositorySummary repositorySummary = detailedSummaries.get(i);

                // update swaps the basic value for the detailed one and returns the row, whose
                // menu is then rebuilt from the richer data.
                Displays.RepositoryRow row = grid.update(simpleSummary, repositorySummary);
                updateMenu(repositorySummary, row);
            }
        }

        /**
         * Adds the summary's web items to the row's menu, then builds a list-actions menu
         * presenter for that repository. Enablement is computed before events are bound, and
         * presenting comes last.
         */
        private void updateMenu(RepositorySummary repositorySummary, Displays.RepositoryRow row) {
            BaseRepositoryActionMenuPresenter.Display menu = row.getMenu();
            for (WebItem webItem : repositorySummary.getWebItems()) {
                menu.addWebItem(webItem);
            }
            ListRepositoriesActionMenuPresenter<BaseRepositoryActionMenuPresenter.Display> menuPresenter
                = new ListRepositoriesActionMenuPresenter<>(rpcService, eventBus, repositorySummary.getName(),
                                                            repositorySummary.getDetails(),
                                                            repositorySummary.getOperationalSummary(), menu);
            menuPresenter.recalcFieldEnablement();
            menuPresenter.bindEvents();
            menuPresenter.present();
        }
    }

    /**
     * Plugin pages have no details call; rows come straight from the listed summaries and use
     * RowDisplay.None.
     */
    private class ScmPluginRepoPageLoader extends RepositoryPageLoader<ScmPluginRepositorySummary, ScmPluginRepoPageLoader> {

        /**
         * Each plugin has its own tab, so the loader carries it, and newPageLoader passes it on to
         * loaders for other pages.
         */
        private final Displays.ScmPluginTab tab;

        ScmPluginRepoPageLoader(Displays.ScmPluginTab tab, List<List<ScmPluginRepositorySummary>> pages, int pageIndex) {
            super(pages, pageIndex);
            this.tab = tab;
        }

        @Override
        protected ScmPluginRepoPageLoader newPageLoader(int pageIndex) {
            return new ScmPluginRepoPageLoader(this.tab, this.pages, pageIndex);
        }

        @Override
        public void run() {
            updatePageLinksAndInfo(tab);

            // remove the old rows
            tab.getRepositoriesGrid().clear();

            for (ScmPluginRepositorySummary scmPluginRepository : pages.get(getPageIndex())) {
                tab.getRepositoriesGrid().add(scmPluginRepository);
            }
        }
    }

    private final RepositoryAdminRpcServiceAsync rpcService;

    private final RepositoriesAdminEventBus eventBus;

    private final Spinner spinner;

    private final T display;

    /**
     * True while an add or view/edit dialog is open; listRepositories skips the server call while
     * it is set.
     */
    private boolean dialogOpen;

    /**
     * Pager for the native tab. It is created once in the constructor and fed a new list on each
     * listing.
     */
    private RepositoryPageTracker<RepositorySummary, NativeRepoPageLoader> repositoryPageTracker;

    /**
     * One tracker per plugin module name, added the first time that module's tab is created; later
     * listings look it up here.
     */
    private Map<String, RepositoryPageTracker<ScmPluginRepositorySummary, ScmPluginRepoPageLoader>> pluginRepositoryPageTrackers;

    /**
     * Callback used to fetch details for the native repository page rows.
     */
    private AsyncAdminCallback<List<RepositorySummary>> nativeRepoPageCallback;

    /**
     * Create a new presenter for the RepositoriesAdmin. This contains the entire "Repositories" tab content and
     * contains logic for listing and updating it.
     * @param rpcService the rpc service
     * @param eventBus the event bus
     * @param display of this presenter
     * @param spinner to use for presenter operations
     */
    public RepositoriesAdminPresenter(RepositoryAdminRpcServiceAsync rpcService,
                                      RepositoriesAdminEventBus eventBus, T display, Spinner spinner) {
        this.display = display;
        this.rpcService = rpcService;
        this.eventBus = eventBus;
        this.spinner = spinner;

        display.getNativeRepositoriesTab().getFilter().setPlaceholderText(FILTER_PLACEHOLDER_TEXT);

        // initialize the repository page
        repositoryPageTracker = new RepositoryPageTracker<RepositorySummary, NativeRepoPageLoader>(
                display.getNativeRepositoriesTab(), NATIVE_REPO_FILTER, FILTER_PLACEHOLDER_TEXT) {

            // The tracker calls this for each page it shows. The loader reads display, spinner and
            // rpcService from the enclosing presenter.
            @Override
            protected NativeRepoPageLoader newPageLoader(List<List<RepositorySummary>> pages, int pageIndex) {
                return new NativeRepoPageLoader(pages, pageIndex);
            }
        };

        pluginRepositoryPageTrackers = new HashMap<String, RepositoryPageTracker<ScmPluginRepositorySummary, ScmPluginRepoPageLoader>>();

        // Called last, after the tracker exists, because bindPageEvents uses
        // repositoryPageTracker.
        bindEvents();
    }

    private void bindEvents() {
        bindRepositoryActions();
        bindAddRepositoryLink();
        bindFilterAction();
        bindPageEvents();
    }

    private void bindPageEvents() {
        repositoryPageTracker.bindToEvents();
    }

    private void bindFilterAction() {

        Displays.RepositoryFilterTextBox filter = display.getNativeRepositoriesTab().getFilter();

        // Runs updateFilteredRepos when the filter tracker reports a key-down timeout. It
        // refilters the stored list without asking the server.
        new FilterTracker(filter).trackKeyDownTimeout(new KeyDownTimer.TimeoutListener() {

            public void onKeyDownTimeout() {
                updateFilteredRepos();
            }
        });
    }

    /**
     * Registers this presenter for its own RepositoriesListedEvent too, which is how the reply
     * fetched in listRepositories reaches onRepositoriesListed.
     */
    private void bindRepositoryActions() {
        eventBus.addRepositoriesListedHandler(this);
        eventBus.addRepositoryAddedHandler(this);
        eventBus.addRepositoryDeletedHandler(this);
        eventBus.addRepositoryUpdatedHandler(this);
        eventBus.addRepositoryStateChangedHandler(this);
        eventBus.addRepositoryAddStartedHandler(this);
        eventBus.addRepositoryAddFinishedHandler(this);
        eventBus.addRepositoryViewEditStartedHandler(this);
        eventBus.addRepositoryViewEditFinishedHandler(this);
    }

    private void bindAddRepositoryLink() {

        // The native tab's refresh link triggers a full relisting from the server.
        display.getNativeRepositoriesTab().getRefreshLink().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                listRepositories();
            }
        });
    }

    /**
     * Starts the first listing and returns at once; the grid fills in later, when the reply
     * arrives.
     */
    public T present() {
        listRepositories();
        return display;
    }

    private void loadStashTabHtml() {
        // The flag is set right after the request is sent, not in the callback, so repeated
        // listings never send a second request, even if the first reply is null.
        if (!stashTabHtmlLoaded) {
            rpcService.getStashTabHtml(new AsyncAdminCallback<String>() {
                @Override
                protected void success(String result) {
                    if (result != null) {
                        display.setStashTabHtml(result);
                        // If the stash tab is already the active tab under #repositories when its
                        // HTML arrives, its selection event is fired again so handlers for that
                        // selection run against the new content.
                        if (AJSTabs.activeTabHref("#repositories").equals("#" + RepositoriesAdminNav.REPOS_STASH_TAB_ID)) {
                            AJSTabs.fireTabSelectedEvent("#" + RepositoriesAdminNav.REPOS_STASH_TAB_ID);
                        }
                    }
                }
            });
            stashTabHtmlLoaded = true;
        }
    }

    // Event handlers

    /**
     * We received an updated list of repositories!!
     *
     * @param event containing the sub-set of repositories
     */
    public void onRepositoriesListed(RepositoriesListedEvent event) {

        // We intentionally don't want to show other SCM plugin tabs when we don't have permission
        // to view any other admin pages.
        if (event.getRepositories().isCanAccessAllAdminPages() && Admin.isCrucible()) {

            // If there are more than one SCM plugin modules installed, we will make the first of them active
            boolean isFirst = true;
            // Counts only tabs created during this event, and isFirst marks only the first created
            // tab active.
            int pluginCount = 0;

            // Loops over every plugin module. Tabs and trackers are made only for modules that
            // have no tab yet, but every module's tracker gets the new list at the end of the
            // loop.
            for (final ScmPlugin scmModule : event.getRepositories().getScmPluginModules()) {
                final List<ScmPluginRepositorySummary> scmRepositories = scmModule.getRepositories();
                Displays.ScmPluginTab tab = display.getOtherPluginsTab().getScmPluginTab(scmModule.getName());

                // Example: on a first listing with modules A and B, A's tab is created active and
                // B's inactive, and the plugin count is set to 1 and then to 2. A later listing
                // finds both tabs and skips this block.
                if (tab == null) {
                    pluginCount ++;
                    display.setNumOtherPlugins(pluginCount);
                    tab = display.getOtherPluginsTab().addScmPluginTab(scmModule.getName(), isFirst);
                    isFirst = false;

                    tab.getConfigureLink().addClickHandler(new ClickHandler() {

                        public void onClick(ClickEvent event) {
                            ScmModuleConfigureClickEvent.fire(scmModule, eventBus);
                        }
                    });

                    tab.getRefreshLink().addClickHandler(new ClickHandler() {

                        public void onClick(ClickEvent event) {
                            listRepositories();
                        }
                    });

                    tab.getFilter().setPlaceholderText(FILTER_PLACEHOLDER_TEXT);
                    // A plugin tab's total is set only here, when the tab is created. The native
                    // total is set on each listing further down.
                    tab.setDisplayCount(scmRepositories.size());

                    // need a final copy of the tab to pass to the page loader and the filter listener.
                    final Displays.ScmPluginTab finalTab = tab;
                    // Same pattern as the native tracker, but each loader is tied to this plugin's
                    // tab.
                    RepositoryPageTracker<ScmPluginRepositorySummary, ScmPluginRepoPageLoader> pageTracker =
                            new RepositoryPageTracker<ScmPluginRepositorySummary, ScmPluginRepoPageLoader>(
                                    tab, SCM_PLUGIN_FILTER, FILTER_PLACEHOLDER_TEXT) {

                                @Override
                                protected ScmPluginRepoPageLoader newPageLoader(
                                        List<List<ScmPluginRepositorySummary>> pages, int pageIndex) {
                                    return new ScmPluginRepoPageLoader(finalTab, pages, pageIndex);
                                }
                            };
                    // Bound once per tab, since this block runs only for new tabs.
                    pageTracker.bindToEvents();
                    pluginRepositoryPageTrackers.put(scmModule.getName(), pageTracker);

                    final RepositoryPageTracker<ScmPluginRepositorySummary, ScmPluginRepoPageLoader> fPageTracker = pageTracker;
                    // The filter listener refilters the tracker's last full list, so it follows
                    // whatever the latest listing brought.
                    new FilterTracker(tab.getFilter()).trackKeyDownTimeout(new KeyDownTimer.TimeoutListener() {
                        public void onKeyDownTimeout() {
                            // Reads the tracker's stored list rather than the scmRepositories
                            // captured at creation, so it refilters the latest listing.
                            updateFilteredScmPluginRepos(fPageTracker, fPageTracker.getRepositories(), finalTab.getFilter().getText());
                        }
                    });
                }
                // Runs for every module, new or existing, pushing the fresh list together with the
                // tab's current filter text.
                updateFilteredScmPluginRepos(pluginRepositoryPageTrackers.get(scmModule.getName()), scmRepositories, tab.getFilter().getText());
            }
        }

        // Add button visibility follows the server's permission flag on each listing.
        display.showAddRepositoryButton(event.getRepositories().isCanAddRepository());

        display.getNativeRepositoriesTab().setDisplayCount(event.getRepositories().getNativeRepositories().size());

        // show a warning if there are any ClearCase repositories
        int clearCaseRepos = event.getRepositories().getNativeRepositories(RepositoryKind.CLEARCASE).size();
        // The count is set before the warning is shown. With no ClearCase repositories the warning
        // is hidden and the count is left unchanged.
        if (clearCaseRepos != 0) {
            display.setNumClearCaseRepos(clearCaseRepos);
            display.showClearCaseWarning(true);
        }
        else {
            display.showClearCaseWarning(false);
        }

        // Hands the full native list and the current filter text to the tracker, which filters it,
        // pages it and shows a page through NativeRepoPageLoader.
        repositoryPageTracker.update(event.getRepositories().getNativeRepositories(),
                display.getNativeRepositoriesTab().getFilter().getText());
    }

    private void updateFilteredScmPluginRepos(
            RepositoryPageTracker<ScmPluginRepositorySummary, ScmPluginRepoPageLoader> pageTracker,
            List<ScmPluginRepositorySummary> repositories, String filterText) {

        pageTracker.update(repositories, filterText);
    }

    /**
     * Refilters the list kept from the last listing with the current filter text; no server call
     * is made.
     */
    private void updateFilteredRepos() {

        repositoryPageTracker.update(
                repositoryPageTracker.getRepositories(),
                display.getNativeRepositoriesTab().getFilter().getText());
    }

    /**
     * Add, delete, config and state changes all relist from the server rather than patch the grid.
     * Nothing is fetched while a dialog is open.
     */
    public void onRepositoryAdded(RepositoryAddedEvent event) {
        listRepositories();
    }

    public void onRepositoryDeleted(RepositoryDeletedEvent event) {
        listRepositories();
    }

    public void onRepositoryUpdated(RepositoryConfigUpdatedEvent event) {
        listRepositories();
    }

    public void onRepositoryStateChanged(RepositoryStateChangedEvent event) {
        listRepositories();
    }

    /**
     * Set so that events fired while the dialog is open do not relist underneath it.
     */
    public void onRepositoryViewEditStarted(RepositoryViewEditStartedEvent event) {
        dialogOpen = true;
    }

    public void onRepositoryViewEditFinished(RepositoryViewEditFinishedEvent event) {
        onDialogClose();
    }

    public void onRepositoryAddStarted(RepositoryAddStartedEvent event) { dialogOpen = true; }

    public void onRepositoryAddFinished(RepositoryAddFinishedEvent event) {
        onDialogClose();
    }

    /**
     * dialogOpen must be cleared before listRepositories runs, or the relist would be skipped.
     * Passing false to History.newItem sets an empty history token without firing a history change
     * event.
     */
    private void onDialogClose() {
        dialogOpen = false;
        History.newItem("", false);
        listRepositories();
    }

    // asks for the list of repositories unless a dialog is open; the spinner is shown while the request runs
    private void listRepositories() {
        // While a dialog is open the whole listing is skipped, loading indicator included. Changes
        // are picked up by the relist in onDialogClose.
        if (!dialogOpen) {
            Displays.RepositoriesGrid grid = display.getNativeRepositoriesTab().getRepositoriesGrid();
            // Puts the grid into its loading state until the listed event refills it.
            grid.showLoading();

            rpcService.getRepositoriesSummary(new AsyncAdminCallback<RepositoriesSummary>(spinner) {
                @Override
                public void success(RepositoriesSummary result) {
                    // Republished on the bus rather than handled directly, so every registered
                    // listener gets the summary, including this presenter's onRepositoriesListed.
                    RepositoriesListedEvent.fire(eventBus, result);
                }
            });
        }

        // Sits outside the dialog check, so the stash HTML request can go out even while a dialog
        // is open. The stashTabHtmlLoaded flag limits it to one request.
        loadStashTabHtml();
    }
}
