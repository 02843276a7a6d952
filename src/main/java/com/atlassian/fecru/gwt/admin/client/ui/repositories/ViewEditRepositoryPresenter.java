/*
 * Drives the view-and-edit screen for a single repository by coordinating ten tab presenters over
 * a per-repository event bus. present() requests the full repository info, and when it arrives a
 * RepositoryLoadedEvent runs the handler registered in bindEvents. That handler stores the info,
 * flags every tab when the kind is RepositoryKind.CLEARCASE, selects the requested tab and shows
 * the display. Save and Test Connection both convert the SCM settings tab into RepositoryDetails,
 * validating on the way. Save also gathers per-repository options from the other tabs, and
 * validation errors from either side are routed back to the four tabs that can show them.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.AdminChoicePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryConfigUpdatedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryOperationalSummaryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryOperationalSummaryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryViewEditFinishedEvent;
import com.atlassian.fecru.gwt.admin.shared.repositories.FullRepositoryInfo;
import com.atlassian.fecru.gwt.admin.shared.repositories.PerRepositoryOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryConnectionTest;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryInitData;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryUpdate;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.core.client.Spinner;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.HasText;

/**
 * D is bounded by Displays.Main, so a caller can pass a richer view type and get that same type
 * back from present() without a cast.
 */
public class ViewEditRepositoryPresenter<D extends ViewEditRepositoryPresenter.Displays.Main> implements Presenter<D> {
    /**
     * Tab to select once the repository has loaded; null leaves the display's default selection
     * untouched.
     */
    private final String tabName;
    private final RepositoryAdminRpcServiceAsync rpcService;
    private final RepositoriesAdminEventBus repositoriesEventBus;
    /**
     * Created here for this repository name and handed to every tab presenter, so loaded and
     * operational-summary events reach only the tabs of this view, not other repository views.
     */
    private final RepositoryAdminEventBus thisRepositoryEventBus;
    private final D display;

    private final String repositoryName;
    private final Spinner pageSpinner;

    private final SummaryTabPresenter<SummaryTabPresenter.Displays.Main> summaryTabPresenter;
    private final MaintenanceTabPresenter<MaintenanceTabPresenter.Display> maintenanceTabPresenter;
    private final ScmSettingsTabPresenter scmSettingsTabPresenter;
    private final UpdaterTabPresenter updaterTabPresenter;
    private final PerRepositoryLinkersPresenter linkersTabPresenter;
    private final PerRepositoryAllowProcessPresenter allowProcessPresenter;
    private final PerRepositoryHiddenDirsPresenter hiddenDirsPresenter;
    private final PerRepositoryTarballsPresenter tarballsTabPresenter;
    private final PerRepositoryCommitMessageSyntaxPresenter commitMessageSyntaxTabPresenter;
    private final PerRepositoryOtherSettingsPresenter otherSettingsTabPresenter;

    /**
     * Stays null until the RepositoryLoadedEvent handler runs. populateFields, doTestConnection
     * and doSaveAndClose all dereference it, so they rely on loading having completed first.
     */
    private FullRepositoryInfo repositoryInfo;

    /**
     * Each tab presenter is built on the matching tab view from display, and bindEvents is then
     * called once from here. Calling it again would register every click and bus handler a second
     * time.
     */
    public ViewEditRepositoryPresenter(String repositoryName, String tabName, RepositoryAdminRpcServiceAsync rpcService, RepositoriesAdminEventBus repositoriesEventBus, D display, RepositoryInitData initData, Spinner pageSpinner) {
        this.repositoryName = repositoryName;
        this.tabName = tabName;
        this.rpcService = rpcService;
        this.repositoriesEventBus = repositoriesEventBus;
        this.thisRepositoryEventBus = new RepositoryAdminEventBus(repositoryName);
        this.display = display;
        this.pageSpinner = pageSpinner;

        summaryTabPresenter = new SummaryTabPresenter<SummaryTabPresenter.Displays.Main>(repositoryName, rpcService, repositoriesEventBus, thisRepositoryEventBus, display.getSummaryTab());
        maintenanceTabPresenter = new MaintenanceTabPresenter<MaintenanceTabPresenter.Display>(repositoryName, rpcService, repositoriesEventBus, thisRepositoryEventBus, display.getMaintenanceTab());
        scmSettingsTabPresenter = new ScmSettingsTabPresenter<ScmSettingsTabPresenter.Display>(rpcService, repositoriesEventBus, thisRepositoryEventBus, initData, display.getScmSettingsTab());
        updaterTabPresenter = new UpdaterTabPresenter<UpdaterTabPresenter.Display>(thisRepositoryEventBus, display.getUpdaterTab());
        linkersTabPresenter = new PerRepositoryLinkersPresenter<PerRepositoryLinkersPresenter.Display>(display.getLinkersTab(), rpcService, thisRepositoryEventBus);
        allowProcessPresenter = new PerRepositoryAllowProcessPresenter<PerRepositoryAllowProcessPresenter.Display>(display.getAllowProcessTab(), rpcService, thisRepositoryEventBus);
        hiddenDirsPresenter = new PerRepositoryHiddenDirsPresenter<PerRepositoryHiddenDirsPresenter.Display>(display.getHiddenDirsTab(), rpcService, thisRepositoryEventBus);
        tarballsTabPresenter = new PerRepositoryTarballsPresenter<PerRepositoryTarballsPresenter.Display>(display.getTarballsTab(), rpcService, thisRepositoryEventBus);
        commitMessageSyntaxTabPresenter = new PerRepositoryCommitMessageSyntaxPresenter<PerRepositoryCommitMessageSyntaxPresenter.Display>(display.getCommitMessageSyntaxTab(), thisRepositoryEventBus);
        otherSettingsTabPresenter = new PerRepositoryOtherSettingsPresenter<PerRepositoryOtherSettingsPresenter.Display>(display.getOtherSettingsTab(), thisRepositoryEventBus);

        bindEvents();

    }

    /**
     * Sub-presenters bind their own handlers first, then this presenter adds its handlers on the
     * per-repository bus and on the three buttons.
     */
    public void bindEvents() {
        summaryTabPresenter.bindEvents();
        maintenanceTabPresenter.bindEvents();
        scmSettingsTabPresenter.bindEvents();
        updaterTabPresenter.bindEvents();
        linkersTabPresenter.bindEvents();
        allowProcessPresenter.bindEvents();
        hiddenDirsPresenter.bindEvents();
        tarballsTabPresenter.bindEvents();
        commitMessageSyntaxTabPresenter.bindEvents();
        otherSettingsTabPresenter.bindEvents();

        thisRepositoryEventBus.addRepositoryLoadedHandler(new RepositoryLoadedHandler() {
            public void onRepositoryLoaded(RepositoryLoadedEvent event) {
                repositoryInfo = event.getFullRepositoryInfo();
                // For this kind, all ten tab views are told to show the edit error, not just the
                // SCM settings tab.
                if (repositoryInfo.getKind() == RepositoryKind.CLEARCASE) {
                    display.getAllowProcessTab().showClearCaseEditError(true);
                    display.getCommitMessageSyntaxTab().showClearCaseEditError(true);
                    display.getScmSettingsTab().showClearCaseEditError(true);
                    display.getSummaryTab().showClearCaseEditError(true);

                    display.getHiddenDirsTab().showClearCaseEditError(true);
                    display.getMaintenanceTab().showClearCaseEditError(true);
                    display.getUpdaterTab().showClearCaseEditError(true);
                    display.getLinkersTab().showClearCaseEditError(true);
                    display.getTarballsTab().showClearCaseEditError(true);
                    display.getOtherSettingsTab().showClearCaseEditError(true);
                }

                // tabName is a string chosen by the caller, and the display decides what it
                // matches.
                if (tabName != null) {
                    display.selectTab(tabName);
                }

                // Registered only inside the loaded handler, so repositoryInfo is already non-null
                // when setOperationSummary runs on it.
                thisRepositoryEventBus.addRepositoryOperationalSummaryLoadedHandler(new RepositoryOperationalSummaryLoadedHandler() {
                    public void onRepositoryOperationalSummaryLoaded(RepositoryOperationalSummaryLoadedEvent event) {
                        repositoryInfo.setOperationSummary(event.getOperationalSummary());
                        recalcFieldEnablement();
                    }
                });

                // Fields are filled and enablement recalculated before show(), so the view appears
                // with data already in place. The custom JavaScript event is fired last, after the
                // view is visible.
                populateFields();
                recalcFieldEnablement();
                display.show();
                Utils.fireCustomJavascriptEvent("system.admin.repository.tab.loaded");
            }
        });

        // Test runs against the unsaved values currently in the SCM settings tab, not the stored
        // configuration.
        display.getTestButton().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                doTestConnection();
            }
        });

        // Closing discards edits without any RPC. The finished event on the shared repositories
        // bus carries repositoryName, so listeners can tell which view closed.
        display.getCloseButton().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                display.hide();
                RepositoryViewEditFinishedEvent.fire(repositoriesEventBus, repositoryName);
                Utils.fireCustomJavascriptEvent("system.admin.repository.tab.cancel");
            }
        });

        display.getSaveButton().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                doSaveAndClose();
            }
        });
    }

    /**
     * The title wraps the display name in quotes; for example, a display name of Main becomes:
     * Repository "Main".
     */
    public void populateFields() {
        display.getRepositoryTitle().setText("Repository \"" + repositoryInfo.getDetails().getDisplayName() + "\"");
    }

    public void recalcFieldEnablement() {
    }

    /**
     * The dialog is opened before validation, so on a ValidationException it must be hidden again
     * after the messages are shown. Otherwise an empty dialog would stay open.
     */
    private void doTestConnection() {
        final AdminChoicePresenter.Display testConnectionDialog = scmSettingsTabPresenter.showTestConnectionDialog();
        RepositoryDetails repositoryDetails;
        try {
            // Uses repositoryInfo.getKind(), so this throws if clicked before the repository has
            // loaded.
            repositoryDetails = RepositoryDetailsChangeDisplayCoverter.toRepositoryUpdateAndValidate(repositoryName, repositoryInfo.getKind(), display.getScmSettingsTab());
        } catch (ValidationException e) {
            showValidationMessages(e.getMessages());
            testConnectionDialog.hide();
            return;
        }

        rpcService.testRepositoryConnection(repositoryDetails, new AsyncAdminCallback<RepositoryConnectionTest>() {
            @Override
            protected void success(final RepositoryConnectionTest result) {
                // The result is held back by 1000 ms before the dialog body is replaced with the
                // connection log and its first button (index 0) is retitled "Close". Any failure
                // skips this and hides the dialog instead.
                new Timer() {
                    @Override
                    public void run() {
                        testConnectionDialog.setBodyText(result.getLog());
                        testConnectionDialog.setButtonTitle(0, "Close");
                    }
                }.schedule(1000);
            }

            @Override
            public void failure(Throwable caught) {
                testConnectionDialog.hide();
                super.failure(caught);
            }
        });
    }

    /**
     * Old messages are cleared first so errors from an earlier attempt do not linger. Both the SCM
     * conversion and getSelectedRepositoryOptions can throw ValidationException, and either one
     * stops the save before any RPC is sent.
     */
    private void doSaveAndClose() {
        try {
            clearValidationMessages();

            // Declared final because the success callback passes it to
            // RepositoryConfigUpdatedEvent alongside the server's RepositoryUpdate result.
            final RepositoryDetails repositoryUpdate = RepositoryDetailsChangeDisplayCoverter.toRepositoryUpdateAndValidate(repositoryName, repositoryInfo.getKind(), display.getScmSettingsTab());
            PerRepositoryOptions repositoryOptions = getSelectedRepositoryOptions();

            rpcService.updateRepository(repositoryUpdate, repositoryOptions, new AsyncAdminCallback<RepositoryUpdate>() {
                // A server-side ValidationException keeps the view open with messages on the
                // fields so the user can correct them. Any other error hides the view before the
                // base class handles it.
                public void failure(Throwable throwable) {
                    if (throwable instanceof ValidationException) {
                        showValidationMessages(((ValidationException) throwable).getMessages());
                    } else {
                        display.hide();
                        super.failure(throwable);
                    }
                }

                // Order on success: hide the view, fire the custom JavaScript event, fire the
                // finished event, then publish the config update with both the sent details and
                // the server result.
                public void success(RepositoryUpdate result) {
                    display.hide();
                    Utils.fireCustomJavascriptEvent("system.admin.repository.tab.save");
                    RepositoryViewEditFinishedEvent.fire(repositoriesEventBus, repositoryName);
                    RepositoryConfigUpdatedEvent.fire(repositoriesEventBus, repositoryUpdate, result);
                }
            });
        } catch (ValidationException e) {
            showValidationMessages(e.getMessages());
        }
    }

    /**
     * Covers the same four tabs that showValidationMessages writes to, so every message shown can
     * also be cleared.
     */
    private void clearValidationMessages() {
        scmSettingsTabPresenter.clearMessagesForFields();
        updaterTabPresenter.clearMessagesForFields();
        tarballsTabPresenter.clearMessagesForFields();
        commitMessageSyntaxTabPresenter.clearMessagesForFields();
    }

    /**
     * Arguments are positional in PerRepositoryOptions' constructor order. The tarballs and
     * commit-message-syntax tabs receive the prefix "repositoryOptions.", and the ninth argument
     * is passed as null. Any tab getter may throw ValidationException, which reaches
     * doSaveAndClose.
     */
    private PerRepositoryOptions getSelectedRepositoryOptions() throws ValidationException {
        return new PerRepositoryOptions(
                linkersTabPresenter.getEditedSettings(),
                allowProcessPresenter.getEditedSettings(),
                hiddenDirsPresenter.getEditedSettings(),
                tarballsTabPresenter.getEditedSettings("repositoryOptions."),
                updaterTabPresenter.getEditedSettings(),
                commitMessageSyntaxTabPresenter.getEditedSettings("repositoryOptions."),
                otherSettingsTabPresenter.getEditedAllowChangestDiscussions(),
                otherSettingsTabPresenter.getEditedAllowWatches(),
                null,
                otherSettingsTabPresenter.getEditedMaxIndexableSize(),
                scmSettingsTabPresenter.getEditedShowCheckoutURLs(),
                scmSettingsTabPresenter.getEditedCheckoutURL()
        );
    }

    /**
     * All four tabs receive the full message set, and each picks out its own fields. The first tab
     * in the order SCM settings, updater, tarballs, commit messages that has a nonzero count is
     * selected. For example, errors only on tarballs and commit-message fields select the tarballs
     * tab. If no tab reports a message, the current selection is left as it is.
     */
    private void showValidationMessages(ValidationMessages validationMessages) {
        scmSettingsTabPresenter.showMessagesForFields(validationMessages);
        updaterTabPresenter.showMessagesForFields(validationMessages);
        tarballsTabPresenter.showMessagesForFields(validationMessages);
        commitMessageSyntaxTabPresenter.showMessagesForFields(validationMessages);

        if (scmSettingsTabPresenter.getMessageCountForFields() > 0) {
            display.selectScmSettingsTab();
        } else if (updaterTabPresenter.getMessageCountForFields() > 0) {
            display.selectUpdatesTab();
        } else if (tarballsTabPresenter.getMessageCountForFields() > 0) {
            display.selectTarballsTab();
        } else if (commitMessageSyntaxTabPresenter.getMessageCountForFields() > 0) {
            display.selectCommitMessagesTab();
        }
    }

    /**
     * pageSpinner is given to the callback so the page shows loading while the request runs.
     * Success does no work directly; it fires RepositoryLoadedEvent on the per-repository bus, and
     * the handler registered in bindEvents does the rest.
     */
    private void loadFullRepositoryInfo() {
        rpcService.getFullRepositoryInfo(repositoryName, new AsyncAdminCallback<FullRepositoryInfo>(pageSpinner) {
            protected void success(FullRepositoryInfo result) {
                RepositoryLoadedEvent.fire(thisRepositoryEventBus, result);
            }

            public void failure(Throwable caught) {
                // Only a ValidationException with at least one message gets the alert, and it
                // shows just the first message. Closing the alert fires the finished event so the
                // view is dismissed. An empty message list, or any other error, falls through to
                // the base class.
                if (caught instanceof ValidationException) {
                    ValidationException validationException = (ValidationException) caught;
                    if (validationException.getMessages().size() > 0) {
                        display.showAlert("Unable to edit repository", validationException.getMessages().getMessages().get(0).getMessage(), new CloseHandler<AdminChoicePresenter.Display>() {
                            public void onClose(CloseEvent<AdminChoicePresenter.Display> displayCloseEvent) {
                                RepositoryViewEditFinishedEvent.fire(repositoriesEventBus, repositoryName);
                            }
                        });
                        return;
                    }
                }
                super.failure(caught);
            }
        });
    }

    /**
     * Returns the display at once, while loading continues in the background. display.show() is
     * called only from the loaded handler, after the RPC succeeds.
     */
    public D present() {
        loadFullRepositoryInfo();
        return display;
    }

    /**
     * View contract this presenter drives. The tab getters supply the views passed to each
     * sub-presenter, and the select methods are used to move focus to a tab with validation
     * errors.
     */
    public static interface Displays {
        public static interface Main {
            HasText getRepositoryTitle();
            HasClickHandlers getSaveButton();
            HasClickHandlers getCloseButton();
            HasClickHandlers getTestButton();

            SummaryTabPresenter.Displays.Main getSummaryTab();
            MaintenanceTabPresenter.Display getMaintenanceTab();
            ScmSettingsTabPresenter.Display getScmSettingsTab();
            UpdaterTabPresenter.Display getUpdaterTab();
            PerRepositoryLinkersPresenter.Display getLinkersTab();
            PerRepositoryAllowProcessPresenter.Display getAllowProcessTab();
            PerRepositoryHiddenDirsPresenter.Display getHiddenDirsTab();
            PerRepositoryCommitMessageSyntaxPresenter.Display getCommitMessageSyntaxTab();
            PerRepositoryTarballsPresenter.Display getTarballsTab();
            PerRepositoryOtherSettingsPresenter.Display getOtherSettingsTab();

            AdminChoicePresenter.Display newTestConnectionDisplay(int width, int height, String title, String buttonTitle, CloseHandler<AdminChoicePresenter.Display> closeHandler);
            /**
             * Used for load-time validation errors; the close handler decides what happens after
             * the user dismisses the alert.
             */
            void showAlert(String title, String message, CloseHandler<? extends AdminChoicePresenter.Display> closeHandler);

            /**
             * Receives the constructor's tabName unchanged, once the repository has loaded.
             */
            void selectTab(String tabName);

            boolean isSelectedScmSettingsTab();
            void selectScmSettingsTab();
            boolean isSelectedUpdaterTab();
            void selectUpdatesTab();
            boolean isSelectedLinkersTab();
            void selectLinkersTab();
            boolean isSelectedAllowProcessTab();
            void selectAllowProcessTab();
            boolean isSelectedHiddenDirectoriesTab();
            void selectHiddenDirsTab();
            boolean isSelectedTarballsTab();
            void selectTarballsTab();
            boolean isSelectedCommitMessagesTab();
            void selectCommitMessagesTab();
            boolean isSelectedOtherSettingsTab();
            void selectOtherSettingsTab();

            /**
             * show() is called only after the repository has loaded. hide() is called on close, on
             * a successful save and on a non-validation save failure.
             */
            void show();
            void hide();
        }
    }
}
