/*
 * Drives the repository summary tab, rendering a repository's kind, description, state, indexing
 * progress, recent activity and errors from a cached operational summary, and keeps that summary
 * fresh by polling the admin RPC service. bindEvents must run first. The first
 * RepositoryLoadedEvent on this repository's bus caches the kind, description and store-diff flag,
 * then renders. Later summaries come from the 3-second timer, the reload button or a state-change
 * event, and all of them return through RepositoryOperationalSummaryLoadedEvent to re-render. The
 * shared auto-refresh state is reloadTimer: non-null means polling is on, and deletion, the end of
 * view/edit or an RPC failure turn it off.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms.Value;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.GridDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RowDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.BaseTab;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryDeletedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryDeletedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryOperationalSummaryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryOperationalSummaryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryStateChangedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryStateChangedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryViewEditFinishedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryViewEditFinishedHandler;
import com.atlassian.fecru.gwt.admin.shared.repositories.ActivityLog;
import com.atlassian.fecru.gwt.admin.shared.repositories.CvsRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.EngineErrorState;
import com.atlassian.fecru.gwt.admin.shared.repositories.FullRepositoryInfo;
import com.atlassian.fecru.gwt.admin.shared.repositories.GitRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.MercurialRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.PerforceRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOperationalSummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryState;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnRepositoryDetails;
import com.atlassian.fecru.gwt.core.client.Spinner;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.HasText;

import java.util.List;
import java.util.Map;

/**
 * A presenter for the Summary Tab
 *
 */
public class SummaryTabPresenter<D extends SummaryTabPresenter.Displays.Main> implements Presenter<D>
{
    private final String repositoryName;
    private final RepositoryAdminRpcServiceAsync rpcService;
    private final RepositoriesAdminEventBus repositoriesEventBus;
    private final RepositoryAdminEventBus thisRepositoryEventBus;
    private final D display;
    /**
     * Handles the state menu; it is built here over the display's menu and bound at the start of
     * bindEvents.
     */
    private final SummaryTabMenuPresenter<BaseRepositoryActionMenuPresenter.Display> menuPresenter;
    /**
     * Along with the next two fields, this is cached from the last RepositoryLoadedEvent, and
     * populateFields reads all three, so a load event must arrive before any render.
     */
    private RepositoryKind repositoryKind;
    private boolean storeDiffInfo;
    private String repositoryDescription;
    /**
     * Replaced by each load or summary event; it is null until the first RepositoryLoadedEvent
     * sets it.
     */
    private RepositoryOperationalSummary operationalSummary;
    /**
     * Non-null exactly while auto-refresh is on; isAutoRefreshOn tests this and stopAutoRefresh
     * resets it to null.
     */
    private Timer reloadTimer;
    /**
     * Set once view/edit finishes and never cleared here; it blocks state-change reloads and stops
     * a successful reload from restarting polling.
     */
    private boolean viewEditFinished;

    public SummaryTabPresenter(String repositoryName, RepositoryAdminRpcServiceAsync rpcService,
            RepositoriesAdminEventBus repositoriesEventBus, RepositoryAdminEventBus thisRepositoryEventBus,
            D display)
    {
        this.repositoryName = repositoryName;
        this.rpcService = rpcService;
        this.repositoriesEventBus = repositoriesEventBus;
        this.thisRepositoryEventBus = thisRepositoryEventBus;
        this.display = display;
        menuPresenter = new SummaryTabMenuPresenter<BaseRepositoryActionMenuPresenter.Display>(repositoryName,
                rpcService, repositoriesEventBus, thisRepositoryEventBus, display.getRepositoryStateMenu());
    }

    /**
     * Redraws every part of the tab from operationalSummary, repositoryKind, repositoryDescription
     * and storeDiffInfo. The state line written first can be overwritten below by the pause,
     * manual-poll or first-slurp branch.
     */
    public void populateFields()
    {
        display.setBrowseHref(Admin.getChangelogRepoPath(repositoryName));

        // An uncleared engine error wins over the info message; when there is neither, message
        // stays null and error stays false.
        String message = null;
        boolean error = false;
        if (operationalSummary.getEngineErrors().hasUnclearedError())
        {
            message = operationalSummary.getEngineErrorString();
            error = true;
        }
        else
        {
            if (!Utils.isEmptyOrNull(operationalSummary.getInfoMessage()))
            {
                message = operationalSummary.getInfoMessage();
                error = false;
            }
        }
        display.showRepositoryStateAndMessage(operationalSummary.getState(), message, error, operationalSummary.isPipelined());

        display.getRepositoryTypeLabel().setText(repositoryKind.getPrettyName());
        display.getRepositoryDescriptionLabel().setText(repositoryDescription);

        if (operationalSummary.getIndexingDetails() != null)
        {
            String indexingMessage = operationalSummary.getIndexingDetails().getMessage();
            // A null or empty message is shown as " - " so the field is never blank.
            indexingMessage = Utils.isEmptyOrNull(indexingMessage) ? " - " : indexingMessage;
            display.getIndexingStatusMessage().setText(indexingMessage);
            // The title attribute shows the full text.
            display.getIndexingStatusMessage().getSpan().setAttribute("title", indexingMessage);
        }

        // Only the pipelined branch can show the status container; every other path hides it.
        boolean showStatusContainer = false;
        boolean repoRunning = operationalSummary.getState() == RepositoryState.RUNNING;
        if (repoRunning && operationalSummary.isPaused())
        {
            final long remaining = operationalSummary.getPauseEndSeconds();
            final String pauseMessage;
            // Worked example: a remaining time of 3 gives the "imminent" text, while 42 gives
            // "resuming in 42 seconds.".
            if (remaining < 5)
            {
                pauseMessage = "Repository paused - resumption imminent.";

            }
            else
            {
                pauseMessage = "Repository paused - resuming in " + remaining + " seconds.";
            }
            // Passed with warn true, and it replaces the state message set above.
            display.showRepositoryStateAndMessage(operationalSummary.getState(), pauseMessage, true, false);
        }
        else if (repoRunning && operationalSummary.isWaitingManualPoll())
        {
            display.showRepositoryStateAndMessage(operationalSummary.getState(), "Awaiting poll.", false, false);
        }
        else if (repoRunning && operationalSummary.isWaitingForFirstSlurp())
        {
            display.showRepositoryStateAndMessage(operationalSummary.getState(), "Queued for indexing.", false, false);
        }
        else if (operationalSummary.isUpgrading())
        {
            // While upgrading, pipelined indexing is marked complete and the upgrade notice is
            // shown instead of progress.
            display.showPipelinedIndexingComplete(true);
            display.showUpgradingMessage(true);
        }
        else if (operationalSummary.isPipelined())
        {
            display.showUpgradingMessage(false);

            // Complete only on an exact match, e.g. 120 of 120; 80 of 120 keeps the container
            // visible and, when an indexing state map is present, feeds the detailed progress.
            final boolean pipelineComplete = operationalSummary.getCompletedIndexingWork() == operationalSummary.getTotalIndexingWork();
            showStatusContainer = !pipelineComplete;

            display.showPipelinedIndexingComplete(pipelineComplete);
            if (operationalSummary.getIndexingState() != null && !pipelineComplete)
            {
                display.setInitialIndexingStatus(operationalSummary.getState(),
                        operationalSummary.getTotalChangesets(), 
                        operationalSummary.getIndexingState(), 
                        operationalSummary.getTotalIndexingWork(),
                        operationalSummary.getCompletedIndexingWork());
            }
        }
        display.showStatusContainer(showStatusContainer);

        // Recent activity
        final Displays.RecentActivityGridDisplay recentActivityGrid = display.getRecentActivityGrid();
        final List<ActivityLog> activityLogs = operationalSummary.getRecentActivity();
        // Cleared first so each refresh replaces the rows rather than appending; a null list
        // leaves the grid empty.
        recentActivityGrid.clear();
        if (activityLogs != null)
        {
            for (ActivityLog activityLog : activityLogs)
            {
                recentActivityGrid.add(activityLog);
            }
        }

        // Recent failures
        display.showRecentErrors(operationalSummary.getEngineErrors());

        // The warning appears when diff info is not stored for this repository.
        display.showStoreDiffWarning(!storeDiffInfo);
    }

    /**
     * Registers every handler and then starts auto-refresh; each call registers all handlers
     * again.
     */
    public void bindEvents()
    {
        menuPresenter.bindEvents();

        thisRepositoryEventBus.addRepositoryLoadedHandler(new RepositoryLoadedHandler()
        {
            public void onRepositoryLoaded(RepositoryLoadedEvent event)
            {
                FullRepositoryInfo repositoryInfo = event.getFullRepositoryInfo();
                final RepositoryDetails details = repositoryInfo.getDetails();
                // Kind and description are kept for populateFields, which runs at the end of this
                // handler and after each later summary.
                repositoryKind = repositoryInfo.getKind();
                repositoryDescription =  repositoryInfo.getDetails().getDescription();

                // CVS always stores diff info; other kinds only when enabled in their advanced options.
                storeDiffInfo = details instanceof CvsRepositoryDetails
                        || (details instanceof SvnRepositoryDetails && ((SvnRepositoryDetails) details).getAdvancedOptions().isStoreDiffInfo())
                        || (details instanceof PerforceRepositoryDetails && ((PerforceRepositoryDetails) details).getAdvancedOptions().isStoreDiffInfo())
                        || (details instanceof GitRepositoryDetails && ((GitRepositoryDetails) details).getAdvancedOptions().isStoreDiffInfo())
                        || (details instanceof MercurialRepositoryDetails && ((MercurialRepositoryDetails) details).getAdvancedOptions().isStoreDiffInfo());

                // Stored before populateFields below, which reads it.
                operationalSummary = repositoryInfo.getOperationSummary();

                // Registered inside the load handler, so summary events render only once kind,
                // description and the store-diff flag are known; each further load event adds
                // another such handler.
                thisRepositoryEventBus.addRepositoryOperationalSummaryLoadedHandler(new RepositoryOperationalSummaryLoadedHandler()
                {
                    public void onRepositoryOperationalSummaryLoaded(RepositoryOperationalSummaryLoadedEvent event)
                    {
                        operationalSummary = event.getOperationalSummary();
                        populateFields();
                    }
                });

                populateFields();
            }
        });

        // Stops polling on any deletion event; the handler does not compare the repository name.
        repositoriesEventBus.addRepositoryDeletedHandler(new RepositoryDeletedHandler()
        {
            public void onRepositoryDeleted(RepositoryDeletedEvent event)
            {
                stopAutoRefresh();
            }
        });

        // Toggles polling: when it is on, a click stops it; when it is off, a click restarts it
        // and also fetches at once instead of waiting 3 seconds.
        display.getRepositoryOperationalStateReloadButton().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                if (isAutoRefreshOn())
                {
                    stopAutoRefresh();
                }
                else
                {
                    startAutoRefresh();
                    reloadOperationalSummary();
                }
            }
        });

        // Any repository's state change reloads this tab's summary, unless view/edit has finished.
        repositoriesEventBus.addRepositoryStateChangedHandler(new RepositoryStateChangedHandler()
        {
            public void onRepositoryStateChanged(RepositoryStateChangedEvent event)
            {
                if (viewEditFinished)
                {
                    return;
                }
                final RepositoryStateChangedEvent.Action action = event.getAction();
                // The action name is lowercased for the message, and a null action shows "?".
                String actionName = action == null ? "?" : action.name().toLowerCase();
                display.showStatusMessage("Repository \"" + event.getRepositoryName() + "\" was " + actionName);
                reloadOperationalSummary();
            }
        });

        repositoriesEventBus.addRepositoryViewEditFinishedHandler(new RepositoryViewEditFinishedHandler()
        {
            public void onRepositoryViewEditFinished(RepositoryViewEditFinishedEvent event)
            {
                // Because the flag stays set, later successes and state changes no longer restart
                // or trigger polling.
                viewEditFinished = true;
                stopAutoRefresh();
            }
        });

        // Polling starts right away, even before the first load event has arrived.
        startAutoRefresh();
    }

    /**
     * Assigns a new timer that repeats every 3000 ms, giving one reload every 3 seconds, and shows
     * auto-refresh as on.
     */
    private void startAutoRefresh()
    {
        reloadTimer = new Timer()
        {
            public void run()
            {
                reloadOperationalSummary();
            }
        };
        reloadTimer.scheduleRepeating(3000);
        display.setAutoRefresh(true);
    }

    /**
     * With no timer it only updates the display flag, so repeated calls are harmless.
     */
    private void stopAutoRefresh()
    {
        if (reloadTimer != null)
        {
            reloadTimer.cancel();
            reloadTimer = null;
        }
        display.setAutoRefresh(false);
    }

    private boolean isAutoRefreshOn()
    {
        return reloadTimer != null;
    }

    /**
     * Results reach populateFields only through RepositoryOperationalSummaryLoadedEvent on this
     * repository's bus. A success restarts the refresh if it was off (unless view/edit has
     * finished), and a failure stops it so a broken server is not polled every 3 seconds.
     */
    private void reloadOperationalSummary()
    {
        // The reload spinner is handed to the callback, which shows progress while the request
        // runs.
        rpcService.getRepositoryOperationalSummary(repositoryName,
                new AsyncAdminCallback<RepositoryOperationalSummary>(display.getReloadSpinner())
                {
                    protected void success(RepositoryOperationalSummary result)
                    {
                        // Firing instead of calling populateFields lets the handler registered in
                        // bindEvents store the summary; until a load event has registered that
                        // handler, nothing renders.
                        RepositoryOperationalSummaryLoadedEvent.fire(thisRepositoryEventBus, result);
                        if (!isAutoRefreshOn() && !viewEditFinished)
                        {
                            startAutoRefresh();
                        }
                    }

                    public void failure(Throwable caught)
                    {
                        if (isAutoRefreshOn())
                        {
                            stopAutoRefresh();
                        }
                        // The base class's failure handling still runs after polling has stopped.
                        super.failure(caught);
                    }
                }
        );
    }

    /**
     * Returns the same display instance that was passed to the constructor.
     */
    public D present()
    {
        return display;
    }

    /**
     * Empty: the summary tab has no field enablement to recompute.
     */
    public void recalcFieldEnablement()
    {
    }

    /**
     * View contract the presenter drives: the display renders, and the presenter decides what to
     * show and when.
     */
    public interface Displays
    {
        interface RecentActivityGridDisplay extends GridDisplay<ActivityLog, RowDisplay.None<ActivityLog>>
        {
        }

        interface Main extends BaseTab
        {
            Spinner getReloadSpinner();

            HasClickHandlers getRepositoryOperationalStateReloadButton();

            void setAutoRefresh(boolean autoRefresh);

            void showRepositoryStateAndMessage(RepositoryState state, String stateReason, boolean warn, boolean unclearedErrors);

            BaseRepositoryActionMenuPresenter.Display getRepositoryStateMenu();

            HasText getRepositoryTypeLabel();

            Value getIndexingStatusMessage();

            HasText getRepositoryDescriptionLabel();

            RecentActivityGridDisplay getRecentActivityGrid();

            void showStoreDiffWarning(final boolean cvsWarning);

            void showStatusMessage(final String message);

            void showStatusContainer(final boolean show);

            void setBrowseHref(final String browseHref);

            /**
             * Called only while pipelined indexing is incomplete and an indexing state map exists;
             * it receives per-state counts plus total and completed work.
             */
            void setInitialIndexingStatus(RepositoryState repositoryState, int totalChangesets, Map<RepositoryOperationalSummary.ProcessingState, Integer> indexingState, int totalIndexingWork, int completedIndexingWork);

            void showPipelinedIndexingComplete(final boolean show);

            void showUpgradingMessage(boolean show);

            void showRecentErrors(EngineErrorState e);
        }
    }
}
