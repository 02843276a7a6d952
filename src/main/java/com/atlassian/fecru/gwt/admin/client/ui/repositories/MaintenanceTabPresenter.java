/*
 * Drives a repository's maintenance tab. It turns button clicks into indexing RPCs and keeps the
 * tab's labels and enabled controls in line with the repository's latest operational summary.
 * bindEvents wires everything, but repoKind and operationalSummary stay null until a
 * RepositoryLoadedEvent arrives on the per-repository bus. Each indexing RPC gets a callback from
 * newPostIndexAction whose success calls reloadOperationalSummary. That RPC's result is fired as a
 * RepositoryOperationalSummaryLoadedEvent, whose handler stores the summary and recalculates the
 * view. A state change of any repository on the shared bus triggers the same reload until
 * view/edit finishes.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.BaseTab;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryOperationalSummaryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryOperationalSummaryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryStateChangedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryStateChangedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryViewEditFinishedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryViewEditFinishedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicFormHolder;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryIndexingDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOperationalSummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryState;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessage;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.admin.shared.validation.Validator;
import com.atlassian.fecru.gwt.core.client.Spinner;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.HasText;

import java.util.Arrays;
import java.util.Collections;

/**
 * Generic over the display type so that present() hands back the caller's concrete display without
 * a cast.
 */
public class MaintenanceTabPresenter<D extends MaintenanceTabPresenter.Display> implements Presenter<D>
{
    /**
     * View contract made only of text, click and enablement hooks, so the presenter decides which
     * labels and enabled states to show.
     */
    public static interface Display extends BaseTab
    {
        HasText getIndexActivityLabel();

        HasText getIndexStatusLabel();

        HasText getLastIndexUpdateLabel();

        HasClickHandlers getRepositoryOperationalStateReloadButton();

        Spinner getReloadSpinner();

        DynamicFormHolder getIndexingForm();

        HasClickHandlers getScanNowButton();

        HasClickHandlers getReindexButton();

        HasClickHandlers getReindexWithRecloneButton();

        HasClickHandlers getReindexWithoutRecloneButton();

        HasClickHandlers getReindexLineCountDataButton();

        HasClickHandlers getReindexChangesetCommentsButton();

        HasClickHandlers getReindexReviewDataButton();

        HasClickHandlers getFullCvsScanNowButton();

        HasClickHandlers getReindexPerforceButton();

        HasText getPerforceEndRevTextBox();

        HasText getPerforceStartRevTextBox();

        HasClickHandlers getReindexSvnButton();

        HasText getSvnEndRevTextBox();

        HasText getSvnStartRevTextBox();

        void setIndexingEnabled(boolean enabled);

        void setPerforceReindexEnabled(boolean enabled);

        void setSvnReindexEnabled(boolean enabled);

        /**
         * Shows or hides the Fisheye-specific buttons.
         *
         * @param enable Turns on and off Fisheye-specific buttons.
         */
        void showFisheyeButtons(boolean enable);

        void showStatusMessage(String message);
    }

    /**
     * Sent with every RPC and appended to every status message; fixed for the presenter's
     * lifetime.
     */
    private final String repositoryName;
    private final RepositoryAdminRpcServiceAsync rpcService;
    /**
     * Bus shared across repositories; it supplies the state-changed and view/edit-finished events
     * consumed below.
     */
    private final RepositoriesAdminEventBus repositoriesEventBus;
    /**
     * Bus for this repository only; the presenter both listens on it and fires reloaded summaries
     * onto it.
     */
    private final RepositoryAdminEventBus thisRepositoryEventBus;
    private final D display;
    /**
     * Null until the first RepositoryLoadedEvent; its lower-cased name selects which kind-specific
     * form fields are shown.
     */
    private RepositoryKind repoKind;
    /**
     * Null until the first RepositoryLoadedEvent, then replaced by each summary-loaded event;
     * recalcFieldEnablement dereferences it.
     */
    private RepositoryOperationalSummary operationalSummary;

    public MaintenanceTabPresenter(final String repositoryName, final RepositoryAdminRpcServiceAsync rpcService,
                                   final RepositoriesAdminEventBus repositoriesEventBus, RepositoryAdminEventBus thisRepositoryEventBus, final D display)
    {
        super();
        this.repositoryName = repositoryName;
        this.rpcService = rpcService;
        this.repositoriesEventBus = repositoriesEventBus;
        this.thisRepositoryEventBus = thisRepositoryEventBus;
        this.display = display;
    }

    /**
     * Runs on each RepositoryLoadedEvent, so any range typed into the Perforce or Subversion boxes
     * is discarded whenever the repository is loaded again.
     */
    public void populateFields()
    {
        // Reset the revision range boxes
        display.getPerforceStartRevTextBox().setText("0");
        display.getPerforceEndRevTextBox().setText("0");
        display.getSvnStartRevTextBox().setText("0");
        display.getSvnEndRevTextBox().setText("0");
    }

    /**
     * Wires the display and both buses without calling any RPC up front, so the tab stays unfilled
     * until a RepositoryLoadedEvent arrives.
     */
    public void bindEvents()
    {
        thisRepositoryEventBus.addRepositoryLoadedHandler(new RepositoryLoadedHandler()
        {
            public void onRepositoryLoaded(final RepositoryLoadedEvent event)
            {
                // Both values must be stored before populateFields and recalcFieldEnablement run,
                // because the latter reads both.
                repoKind = event.getFullRepositoryInfo().getKind();
                operationalSummary = event.getFullRepositoryInfo().getOperationSummary();

                populateFields();
                recalcFieldEnablement();

                //noinspection AnonymousInnerClassMayBeStaticNestedClass
                thisRepositoryEventBus.addRepositoryOperationalSummaryLoadedHandler(new RepositoryOperationalSummaryLoadedHandler()
                {
                    // Registered only from inside the loaded handler, so repoKind is already set
                    // whenever this runs.
                    public void onRepositoryOperationalSummaryLoaded(RepositoryOperationalSummaryLoadedEvent event)
                    {
                        // The summary is replaced, not merged; the newest event wins.
                        operationalSummary = event.getOperationalSummary();
                        recalcFieldEnablement();
                    }
                });
            }
        });

        // A manual refresh takes the same path as post-index reloads, so its result also reaches
        // every other listener on this repository's bus.
        display.getRepositoryOperationalStateReloadButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent clickEvent)
            {
                reloadOperationalSummary();
            }
        });

        // Fires on a state change of any repository on the shared bus, not just this one, so each
        // such change costs one summary RPC; it is removed once view/edit finishes.
        final HandlerRegistration stateChangedRegistration = repositoriesEventBus.addRepositoryStateChangedHandler(new RepositoryStateChangedHandler()
        {
            public void onRepositoryStateChanged(RepositoryStateChangedEvent event)
            {
                reloadOperationalSummary();
            }
        });
        // Removing the shared-bus handler here stops summary reloads once view/edit ends; the
        // loaded and click handlers stay registered.
        repositoriesEventBus.addRepositoryViewEditFinishedHandler(new RepositoryViewEditFinishedHandler()
        {
            public void onRepositoryViewEditFinished(RepositoryViewEditFinishedEvent event)
            {
                stateChangedRegistration.removeHandler();
            }
        });

        //noinspection AnonymousInnerClassMayBeStaticNestedClass
        display.getScanNowButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                // The status message is shown before the request is sent, so it appears even if
                // the RPC later fails.
                display.showStatusMessage("Commencing repository scan for " + repositoryName);
                rpcService.performIncrementalIndex(repositoryName, newPostIndexAction());
            }
        });

        //noinspection AnonymousInnerClassMayBeStaticNestedClass
        display.getReindexButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                display.showStatusMessage("Re-index requested for " + repositoryName);
                // Uses the two-argument overload, unlike the re-clone buttons below, which pass an
                // explicit true or false.
                rpcService.performFullReindex(repositoryName, newPostIndexAction());
            }
        });

        //noinspection AnonymousInnerClassMayBeStaticNestedClass
        display.getReindexWithRecloneButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                display.showStatusMessage("Re-index with re-clone requested for " + repositoryName);
                rpcService.performFullReindex(repositoryName, true, newPostIndexAction());
            }
        });

        //noinspection AnonymousInnerClassMayBeStaticNestedClass
        display.getReindexWithoutRecloneButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                display.showStatusMessage("Re-index without re-clone requested for " + repositoryName);
                rpcService.performFullReindex(repositoryName, false, newPostIndexAction());
            }
        });

        //noinspection AnonymousInnerClassMayBeStaticNestedClass
        display.getFullCvsScanNowButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                display.showStatusMessage("Full scan requested for " + repositoryName);
                rpcService.performCvsFullScan(repositoryName, newPostIndexAction());
            }
        });

        //noinspection AnonymousInnerClassMayBeStaticNestedClass
        display.getReindexReviewDataButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                display.showStatusMessage("Re-index of review data requested for " + repositoryName);
                rpcService.performCrucibleReindex(repositoryName, newPostIndexAction());
            }
        });

        //noinspection AnonymousInnerClassMayBeStaticNestedClass
        display.getReindexLineCountDataButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                display.showStatusMessage("Re-index of line count data requested for " + repositoryName);
                rpcService.performLineCountReindex(repositoryName, newPostIndexAction());
            }
        });

        //noinspection AnonymousInnerClassMayBeStaticNestedClass
        display.getReindexChangesetCommentsButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                display.showStatusMessage("Re-index of changeset discussion data requested for " + repositoryName);
                rpcService.performChangesetCommentReindex(repositoryName, newPostIndexAction());
            }
        });

        // The id string tags validation messages so the indexing form can attach them to the
        // Perforce range fields.
        bindRevisionRescanEvents("perforce.reindex.revisions", display.getReindexPerforceButton(), display.getPerforceStartRevTextBox(),
                display.getPerforceEndRevTextBox(), new RevisionRescanCommand()
        {
            public void execute(final long fromRevision, final long toRevision)
            {
                display.showStatusMessage("Re-index of changelist data requested for " + repositoryName);
                rpcService.performPerforceChangelistReindex(repositoryName, fromRevision, toRevision, newPostIndexAction());
            }
        });

        bindRevisionRescanEvents("subversion.reindex.revisions", display.getReindexSvnButton(), display.getSvnStartRevTextBox(),
                display.getSvnEndRevTextBox(), new RevisionRescanCommand()
        {
            public void execute(final long fromRevision, final long toRevision)
            {
                display.showStatusMessage("Re-index of revision properties data requested for " + repositoryName);
                rpcService.performSvnRevisionPropReindex(repositoryName, fromRevision, toRevision, newPostIndexAction());
            }
        });
    }

    /**
     * Shared click wiring for both revision-range rescans. It parses and validates the two boxes,
     * then either runs the command or shows the collected messages on the indexing form.
     */
    private void bindRevisionRescanEvents(final String validationId, final HasClickHandlers button, final HasText startTextBox, final HasText endTextBox, final RevisionRescanCommand command)
    {
        //noinspection AnonymousInnerClassMayBeStaticNestedClass
        button.addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                final ValidationMessages validationMessages = new ValidationMessages();
                try
                {
                    // parseInt throws NumberFormatException for empty text, surrounding spaces,
                    // decimals or values beyond int range; a start of "10" with an end of "abc"
                    // lands in the catch below as a single message.
                    final int fromRevision = Integer.parseInt(startTextBox.getText());
                    final int toRevision = Integer.parseInt(endTextBox.getText());

                    validateRevisions(validationId, fromRevision, toRevision, validationMessages);

                    // Only an empty message set lets the command run; the early return skips the
                    // message display at the end.
                    if (validationMessages.size() == 0)
                    {
                        // Clears messages left by an earlier failed attempt before the rescan
                        // starts.
                        display.getIndexingForm().clearMessagesForFields();
                        command.execute(fromRevision, toRevision);
                        return;
                    }
                }
                catch (NumberFormatException e)
                {
                    validationMessages.addMessage(new ValidationMessage(validationId, "Invalid revisions: range start and end must be whole numbers"));
                }

                // Reached after either a parse failure or a failed validation; clearing first
                // keeps old messages from piling up.
                display.getIndexingForm().clearMessagesForFields();
                display.getIndexingForm().showMessagesForFields(validationMessages);
            }
        });
    }

    /**
     * Both checks always run, so one range can yield two messages. A start of 5 and end of -1
     * fails both the order check and the non-negative check, while equal revisions such as 7 to 7
     * pass.
     */
    private void validateRevisions(final String validationId, final int fromRevision, final int toRevision, final ValidationMessages validationMessages)
    {
        Validator.Utils.ensure(fromRevision <= toRevision, validationId, "Invalid revision range: start revision must be smaller than end revision",
                validationMessages);
        Validator.Utils.ensure(fromRevision >= 0 && toRevision >= 0, validationId, "Invalid revision range: revisions must be non-negative",
                validationMessages);
    }

    /**
     * Asks the server for a fresh summary while showing the reload spinner. The result is not
     * applied here but fired on this repository's bus, where the summary-loaded handler stores it
     * and recalculates.
     */
    private void reloadOperationalSummary()
    {
        rpcService.getRepositoryOperationalSummary(repositoryName, new AsyncAdminCallback<RepositoryOperationalSummary>(display.getReloadSpinner())
        {
            @Override
            protected void success(final RepositoryOperationalSummary result)
            {
                RepositoryOperationalSummaryLoadedEvent.fire(thisRepositoryEventBus, result);
            }
        });
    }

    /**
     * Returns the same display instance given to the constructor.
     */
    public D present()
    {
        return display;
    }

    /**
     * Requires a prior RepositoryLoadedEvent, since it dereferences operationalSummary and
     * repoKind. General indexing follows the summary's enabled flag, while the Perforce and
     * Subversion range rescans are enabled only in the RUNNING state.
     */
    public void recalcFieldEnablement()
    {
        display.setIndexingEnabled(operationalSummary.isEnabled());
        display.setPerforceReindexEnabled(operationalSummary.getState() == RepositoryState.RUNNING);
        display.setSvnReindexEnabled(operationalSummary.getState() == RepositoryState.RUNNING);

        // The first list names crucible plus the lower-cased kind only when Admin.isCrucible(),
        // otherwise it is empty; the second always names fisheye plus the lower-cased kind.
        display.getIndexingForm().showFieldsOfKind(Admin.isCrucible() ? Arrays.asList("crucible", repoKind.name().toLowerCase()) : Collections.<String>emptyList()
                , Arrays.asList("fisheye", repoKind.name().toLowerCase()));

        final HasText indexActivityLabel = display.getIndexActivityLabel();
        final HasText indexStatusLabel = display.getIndexStatusLabel();
        final HasText indexUpdateLabel = display.getLastIndexUpdateLabel();

        if (operationalSummary.isEnabled())
        {
            final RepositoryIndexingDetails indexingDetails = operationalSummary.getIndexingDetails();
            // The checks run in priority order, so when full and incremental indexing both report
            // in progress the label says full.
            if (indexingDetails.isFullIndexingInProgress())
            {
                indexActivityLabel.setText("Full indexing in-progress");
            }
            else if (indexingDetails.isIncrementalIndexingInProgress())
            {
                indexActivityLabel.setText("Incremental indexing in-progress");
            }
            else if (indexingDetails.isLinesOfContentIndexingInProgress())
            {
                indexActivityLabel.setText("Line indexing in-progress");
            }
            else
            {
                indexActivityLabel.setText("Idle");
            }

            // A null or empty value is shown as " - " so the label is never blank.
            indexStatusLabel.setText(Utils.isEmptyOrNull(indexingDetails.getMessage()) ? " - " : indexingDetails.getMessage());
            indexUpdateLabel.setText(Utils.isEmptyOrNull(operationalSummary.getLastUpdateDescription()) ? " - " : operationalSummary.getLastUpdateDescription());
        }
        else
        {
            // A disabled repository shows " - " in all three labels instead of stale indexing
            // details.
            indexActivityLabel.setText(" - ");
            indexStatusLabel.setText(" - ");
            indexUpdateLabel.setText(" - ");
        }
    }

    /**
     * Builds a fresh callback per request; on success it reloads the summary so the labels reflect
     * the operation just started.
     */
    private AsyncAdminCallback<Void> newPostIndexAction()
    {
        return new AsyncAdminCallback<Void>(display.getReloadSpinner())
        {
            @Override
            protected void success(final Void result)
            {
                reloadOperationalSummary();
            }
        };
    }

    /**
     * Lets both range rescans share bindRevisionRescanEvents; the parsed int values are widened to
     * long when passed to execute.
     */
    private interface RevisionRescanCommand
    {
        void execute(long fromRevision, long toRevision);
    }
}
