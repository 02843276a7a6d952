/*
 * Runs the repository-defaults admin page. The constructor builds one sub-presenter per section
 * from the matching slice of the display, registers all handlers, then asks the server for the
 * stored defaults. When the defaults arrive, a loaded event on the shared bus carries them to the
 * sections, and each section fills its own widgets. Save collects every section's edited settings
 * into one RepositoryOptions and sends it. Validation errors, whether thrown while collecting or
 * returned by the server, go to the sections that show field messages. Revert clears those
 * messages and reloads from the server.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsSavedEvent;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOptions;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;

public class RepositoryDefaultsAdminPresenter<D extends RepositoryDefaultsAdminPresenter.Display> implements Presenter<D> {
    private final RepositoryAdminRpcServiceAsync service;
    private final RepositoryOptionsAdminEventBus eventBus;
    private final D display;
    private final SCMDetailsPresenter<SCMDetailsPresenter.Display, RepositoryOptionsAdminEventBus> scmDetailsPresenter;
    private UpdaterPresenter<UpdaterPresenter.Display, RepositoryOptionsAdminEventBus> updaterPresenter;
    private LinkersPresenter linkersPresenter;
    private AllowProcessPresenter allowProcessPresenter;
    private HiddenDirsPresenter hiddenDirsPresenter;
    private TarballsPresenter tarballsPresenter;
    private CommitMessageSyntaxPresenter commitMessageSyntaxPresenter;
    private OtherSettingsPresenter otherSettingsPresenter;

    public RepositoryDefaultsAdminPresenter(RepositoryAdminRpcServiceAsync service,
            RepositoryOptionsAdminEventBus eventBus,
            D display,
            final String tabName) {
        this.service = service;
        this.eventBus = eventBus;
        this.display = display;
        // Every sub-presenter gets its own slice of the display and the shared event bus. The ones
        // that need server calls also get the service.
        scmDetailsPresenter = new SCMDetailsPresenter<SCMDetailsPresenter.Display, RepositoryOptionsAdminEventBus>(display.getSCMDetailsDisplay(), eventBus);
        linkersPresenter = new LinkersPresenter(display.getLinkersDisplay(), service, eventBus);
        allowProcessPresenter = new AllowProcessPresenter(display.getAllowProcessDisplay(), service, eventBus);
        hiddenDirsPresenter = new HiddenDirsPresenter(display.getHiddenDirsDisplay(), service, eventBus);
        commitMessageSyntaxPresenter = new CommitMessageSyntaxPresenter(display.getCommitMessageSyntaxDisplay(), eventBus);
        tarballsPresenter = new TarballsPresenter(display.getTarballsDisplay(), service, eventBus);
        otherSettingsPresenter = new OtherSettingsPresenter(display.getOtherSettingsDisplay(), eventBus);
        updaterPresenter = new UpdaterPresenter<UpdaterPresenter.Display, RepositoryOptionsAdminEventBus>(display.getUpdaterDisplay(), eventBus);
        // Handlers are registered before the load is started, so every section is already
        // listening when the loaded event fires.
        bindEvents();
        loadRepositoryDefaults(tabName);
    }

    /**
     * A null tabName leaves the current tab selected. Revert relies on this.
     */
    private void loadRepositoryDefaults(final String tabName) {
        service.getRepositoryDefaults(new AsyncAdminCallback<RepositoryOptions>() {
            @Override
            protected void success(RepositoryOptions result) {
                // populateFields is empty here. The section widgets are filled when the loaded
                // event fired below reaches each section's handler.
                populateFields();
                recalcFieldEnablement();
                if (tabName != null) {
                    display.selectTab(tabName);
                }
                Utils.fireCustomJavascriptEvent("system.admin.repository.defaults.tab.loaded");
                // This event fires last, after Save/Revert are enabled and any tab is selected. It
                // hands the fetched options to every listening section.
                RepositoryOptionsLoadedEvent.fire(eventBus, result);
            }
        });
    }

    public void populateFields() {

    }

    /**
     * The sections bind first, then the page-level Save and Revert controls.
     */
    public void bindEvents() {
        scmDetailsPresenter.bindEvents();
        linkersPresenter.bindEvents();
        allowProcessPresenter.bindEvents();
        hiddenDirsPresenter.bindEvents();
        commitMessageSyntaxPresenter.bindEvents();
        tarballsPresenter.bindEvents();
        otherSettingsPresenter.bindEvents();
        updaterPresenter.bindEvents();
        display.getSaveButton().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent clickEvent) {
                try {
                    // Clearing first keeps messages from an earlier attempt from lingering beside
                    // new ones.
                    clearValidationMessages();
                    // The tarballs and commit-syntax getters take the "repositoryDefaults." prefix
                    // and prepend it to the field key of any error they throw, e.g.
                    // "repositoryDefaults.tarballSettings.maxFiles". If any getter throws
                    // ValidationException, nothing is sent and control goes to the catch below.
                    final RepositoryOptions repositoryOptions = new RepositoryOptions(linkersPresenter.getEditedSettings(),
                        allowProcessPresenter.getEditedSettings(),
                        hiddenDirsPresenter.getEditedSettings(),
                        tarballsPresenter.getEditedSettings("repositoryDefaults."),
                        updaterPresenter.getEditedSettings(),
                        commitMessageSyntaxPresenter.getEditedSettings("repositoryDefaults."),
                        otherSettingsPresenter.getEditedAllowChangestDiscussions(),
                        otherSettingsPresenter.getEditedAllowWatches(),
                        otherSettingsPresenter.getEditedMaxIndexableSize(),
                        scmDetailsPresenter.getShowCheckoutURLs());
                    // The options object is final and captured, so the saved event carries exactly
                    // what was sent.
                    service.setRepositoryDefaults(repositoryOptions,
                            new AsyncAdminCallback<Void>() {
                                protected void success(Void result) {
                                    clearValidationMessages();
                                    Utils.fireCustomJavascriptEvent("system.admin.repositories.defaults.tab.save");
                                    RepositoryOptionsSavedEvent.fire(eventBus, repositoryOptions);
                                }
                                // A server-side ValidationException is shown per field, like a
                                // client-side one. Any other failure goes to AsyncAdminCallback's
                                // default handling.
                                public void failure(Throwable throwable) {
                                    if (throwable instanceof ValidationException) {
                                        showValidationMessages(((ValidationException)throwable).getMessages());
                                    } else {
                                        super.failure(throwable);
                                    }
                                }
                            });
                } catch (ValidationException e) {
                    showValidationMessages(e.getMessages());
                }
            }
        });
        // Revert discards unsaved edits by refetching from the server. Passing null keeps the user
        // on the current tab.
        display.getRevertAnchor().addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent clickEvent) {
                clearValidationMessages();
                loadRepositoryDefaults(null);
                Utils.fireCustomJavascriptEvent("system.admin.repositories.defaults.tab.cancel");
            }
        });
    }

    /**
     * The tarballs and commit-syntax sections each receive the full message set and show whatever
     * matches their fields. The tab switch favours tarballs. If both sections have messages, the
     * tarballs tab is selected and the commit-syntax tab is not.
     */
    private void showValidationMessages(ValidationMessages messages) {
        tarballsPresenter.showMessagesForFields(messages);
        commitMessageSyntaxPresenter.showMessagesForFields(messages);
        if (tarballsPresenter.getMessageCountForFields() > 0) {
            display.selectTarballsTab();
        } else if (commitMessageSyntaxPresenter.getMessageCountForFields() > 0) {
            display.selectCommitMessageSyntaxTab();
        }
        // Updater messages are shown without switching tabs.
        updaterPresenter.showMessagesForFields(messages);
    }

    /**
     * These three sections are the ones that show field messages here, matching
     * showValidationMessages.
     */
    private void clearValidationMessages() {
        tarballsPresenter.clearMessagesForFields();
        commitMessageSyntaxPresenter.clearMessagesForFields();
        updaterPresenter.clearMessagesForFields();
    }

    public D present() {
        scmDetailsPresenter.present();
        linkersPresenter.present();
        allowProcessPresenter.present();
        hiddenDirsPresenter.present();
        commitMessageSyntaxPresenter.present();
        tarballsPresenter.present();
        otherSettingsPresenter.present();
        return display;
    }

    /**
     * Save and Revert are enabled unconditionally once defaults have loaded.
     */
    public void recalcFieldEnablement() {
        display.enableSaveRevert(true);
    }

    /**
     * The view contract: one display getter per section, the Save and Revert controls, and tab
     * selection.
     */
    public interface Display {
        LinkersPresenter.Displays.Main getLinkersDisplay();
        AllowProcessPresenter.Displays.Main getAllowProcessDisplay();
        HiddenDirsPresenter.Displays.Main getHiddenDirsDisplay();
        CommitMessageSyntaxPresenter.Display getCommitMessageSyntaxDisplay();
        TarballsPresenter.Displays.Main getTarballsDisplay();
        UpdaterPresenter.Display getUpdaterDisplay();
        OtherSettingsPresenter.Display getOtherSettingsDisplay();
        SCMDetailsPresenter.Display getSCMDetailsDisplay();
        HasClickHandlers getSaveButton();
        HasClickHandlers getRevertAnchor();
        void enableSaveRevert(boolean enabled);
        void selectTab(String tabName);
        void selectTarballsTab();
        void selectCommitMessageSyntaxTab();
    }
}
