/*
 * Drives the repository updater settings tab. When a repository-loaded event arrives on the admin
 * event bus, it stores the repository's kind and update options, copies them into the display's
 * check boxes and text fields, then decides which fields are shown and enabled. Changes to either
 * check box re-run that enablement logic. getEditedSettings reads the form back into update
 * options, or null when the default updater is chosen. Validation calls pass straight to the
 * display, and nothing is filled until bindEvents has registered the load handler.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.BaseTab;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicFormHolder;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Validatable;
import com.atlassian.fecru.gwt.admin.shared.repositories.CvsUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.PolledUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.repositories.UpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;

import java.util.Arrays;
import java.util.Collections;

public class UpdaterTabPresenter<D extends UpdaterTabPresenter.Display> implements Presenter<D>, Validatable {
    private final RepositoryAdminEventBus eventBus;
    private final D display;
    private RepositoryKind repoKind;
    /**
     * Null means the repository uses the default updater, which is how the use-default check box
     * gets its value.
     */
    private UpdateOptions updateOptions;

    public UpdaterTabPresenter(RepositoryAdminEventBus eventBus, D display) {
        this.eventBus = eventBus;
        this.display = display;
    }

    /**
     * Copies the stored options into the form; with null options only the use-default box is set
     * and every other field keeps whatever it held before.
     */
    public void populateFields() {
        display.getUseDefaultUpdaterCheckBox().setValue(updateOptions == null);
        if (repoKind == RepositoryKind.CVS) {
            // When polling is switched off, the CVS fields are blanked instead of showing the
            // stored values.
            CvsUpdateOptions cvsUpdateOptions = (CvsUpdateOptions) updateOptions;
            if (cvsUpdateOptions != null) {
                if (cvsUpdateOptions.isNeverPoll()) {
                    display.getCvsFullScanIntervalTextBox().setText("");
                    display.getCvsHistoryFileTextBox().setText("");
                    display.getCvsStripPrefixTextBox().setText("");
                } else {
                    display.getCvsFullScanIntervalTextBox().setText(cvsUpdateOptions.getFullScanInterval());
                    display.getCvsHistoryFileTextBox().setText(cvsUpdateOptions.getHistoryFile());
                    display.getCvsStripPrefixTextBox().setText(cvsUpdateOptions.getStripPrefix());
                }
            }
        }
        // This block runs for every repository kind, so the disable-polling box and polling
        // interval are also filled for CVS repositories.
        PolledUpdateOptions polledUpdateOptions = (PolledUpdateOptions) updateOptions;
        if (polledUpdateOptions != null) {
            display.getDisablePollingCheckBox().setValue(polledUpdateOptions.isNeverPoll());
            if (polledUpdateOptions.isNeverPoll()) {
                display.getPollingIntervalTextBox().setText("");
            } else {
                display.getPollingIntervalTextBox().setText(polledUpdateOptions.getPollInterval());
            }
        }
    }

    public void bindEvents() {
        eventBus.addRepositoryLoadedHandler(new RepositoryLoadedHandler() {
            public void onRepositoryLoaded(RepositoryLoadedEvent event) {
                // State must be replaced before populateFields and recalcFieldEnablement run,
                // since both read repoKind and updateOptions.
                updateOptions = event.getFullRepositoryInfo().getOptions().getUpdateOptions();
                repoKind = event.getFullRepositoryInfo().getKind();
                populateFields();
                recalcFieldEnablement();
            }
        });
        display.getUseDefaultUpdaterCheckBox().addValueChangeHandler(new ValueChangeHandler<Boolean>() {
            public void onValueChange(ValueChangeEvent<Boolean> event) {
                recalcFieldEnablement();
            }
        });
        display.getDisablePollingCheckBox().addValueChangeHandler(new ValueChangeHandler<Boolean>() {
            public void onValueChange(ValueChangeEvent<Boolean> event) {
                recalcFieldEnablement();
            }
        });
    }

    public D present() {
        return display;
    }

    /**
     * Example: with use-default unticked and disable-polling ticked, this calls
     * enablePollingSettings(true, false) and enableCvsSettings(false). With use-default ticked,
     * every flag is false whatever the polling box says.
     */
    public void recalcFieldEnablement() {
        if (repoKind == RepositoryKind.CVS) {
            display.showFieldsOfKind(Arrays.asList("polling", "cvs"));
        } else {
            display.showFieldsOfKind(Collections.singletonList("polling"));
        }
        // The first flag depends only on the use-default box; the second also needs polling to be
        // left on.
        display.enablePollingSettings(!display.getUseDefaultUpdaterCheckBox().getValue(),
                !display.getUseDefaultUpdaterCheckBox().getValue() && !display.getDisablePollingCheckBox().getValue());
        display.enableCvsSettings(!display.getUseDefaultUpdaterCheckBox().getValue() && !display.getDisablePollingCheckBox().getValue());
    }

    public int getMessageCountForFields() {
        return display.getMessageCountForFields();
    }

    public void clearMessagesForFields() {
        display.clearMessagesForFields();
    }

    public void showMessagesForFields(ValidationMessages validationMessages) {
        display.showMessagesForFields(validationMessages);
    }

    /**
     * Disabled polling is written as "never" in the interval values and empty strings elsewhere,
     * which mirrors how populateFields blanks the boxes for never-poll options. Example: a CVS
     * repository with polling off yields ("", "never", "", "never").
     */
    public UpdateOptions getEditedSettings() {
        if (!display.getUseDefaultUpdaterCheckBox().getValue()) {
            if (repoKind == RepositoryKind.CVS) {
                return new CvsUpdateOptions(
                        display.getDisablePollingCheckBox().getValue() ? "" : display.getCvsHistoryFileTextBox().getText(),
                        display.getDisablePollingCheckBox().getValue() ? "never" : display.getCvsFullScanIntervalTextBox().getText(),
                        display.getDisablePollingCheckBox().getValue() ? "" : display.getCvsStripPrefixTextBox().getText(),
                        display.getDisablePollingCheckBox().getValue() ? "never" : display.getPollingIntervalTextBox().getText()
                );
            } else {
                return new PolledUpdateOptions(
                        display.getDisablePollingCheckBox().getValue() ? "never" : display.getPollingIntervalTextBox().getText()
                );
            }
        } else {
            // Null stands for the default updater, the same meaning populateFields gives to null
            // options.
            return null;
        }
    }

    /**
     * View contract for the tab: two check boxes, four text fields and two enablement setters.
     * showFieldsOfKind and the message methods the presenter calls come from the inherited
     * interfaces.
     */
    public static interface Display extends DynamicFormHolder, BaseTab {
        HasValue<Boolean> getUseDefaultUpdaterCheckBox();

        HasValue<Boolean> getDisablePollingCheckBox();

        HasText getPollingIntervalTextBox();

        HasText getCvsHistoryFileTextBox();

        HasText getCvsFullScanIntervalTextBox();

        HasText getCvsStripPrefixTextBox();

        void enablePollingSettings(boolean enabledUse, boolean enabled);

        void enableCvsSettings(boolean enabled);
    }
}
