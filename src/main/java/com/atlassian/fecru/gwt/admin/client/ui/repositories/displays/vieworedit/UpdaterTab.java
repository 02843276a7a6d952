/*
 * Settings tab for how a repository is kept up to date: a use-default checkbox, polling controls
 * and CVS-specific fields, all bound from a UiBinder template. A presenter reads and writes the
 * fields through the HasValue and HasText getters, and drives visibility and enablement through
 * showFieldsOfKind and the enable methods. Validation messages go straight to the bound
 * DynamicForm, which displays and counts them.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms.Fieldset;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.UpdaterTabPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicForm;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.ViewRepositoryNav;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

public class UpdaterTab extends BaseTabImpl implements UpdaterTabPresenter.Display {
    private static final Binder binder = GWT.create(Binder.class);
    @UiField UseDefaultSettingsPanel useDefaultSettings;
    @UiField CheckBox disablePolling;
    @UiField TextBox pollInterval;
    @UiField TextBox cvsHistoryFile;
    @UiField TextBox cvsFullScanInterval;
    @UiField TextBox cvsStripPrefix;
    @UiField Fieldset pollingOptions;
    @UiField Fieldset cvsOptions;
    @UiField DynamicForm form;

    public UpdaterTab() {
        // initWidget has to run first, because the fields it binds are used for the debug ids on
        // the next lines.
        initWidget(binder.createAndBindUi(this));
        ensureDebugId(ViewRepositoryNav.UPDATES_PANEL);
        disablePolling.ensureDebugId(ViewRepositoryNav.UPDATES_PANEL_DISABLE_POLLING);
        pollInterval.ensureDebugId(ViewRepositoryNav.UPDATES_PANEL_POLLING_INTERVAL);
        cvsFullScanInterval.ensureDebugId(ViewRepositoryNav.UPDATES_PANEL_CVS_FULLSCAN_INTERVAL);
    }

    public HasValue<Boolean> getUseDefaultUpdaterCheckBox() {
        return useDefaultSettings.getUseDefaultCheckBox();
    }

    public HasValue<Boolean> getDisablePollingCheckBox() {
        return disablePolling;
    }

    public HasText getPollingIntervalTextBox() {
        return pollInterval;
    }

    public HasText getCvsHistoryFileTextBox() {
        return cvsHistoryFile;
    }

    public HasText getCvsFullScanIntervalTextBox() {
        return cvsFullScanInterval;
    }

    public HasText getCvsStripPrefixTextBox() {
        return cvsStripPrefix;
    }

    /**
     * Each argument is a list of kind names, and a fieldset is shown when any list contains its
     * kind. Example: showFieldsOfKind(asList("polling")) shows the polling fieldset and hides the
     * CVS one; called with no arguments, both are hidden.
     */
    public void showFieldsOfKind(List<String>... kindTuples) {
        showFieldsetIfOfKind("cvs", cvsOptions, kindTuples);
        showFieldsetIfOfKind("polling", pollingOptions, kindTuples);
    }

    /**
     * Visibility changes only through the shared hidden style name, so the fieldset stays attached
     * and its fields keep their values.
     */
    private void showFieldsetIfOfKind(String kind, Fieldset fieldset, List<String>[] kindTuples) {
        for (List<String> kindTuple : kindTuples) {
            if (kindTuple.contains(kind)) {
                fieldset.removeStyleName(AdminResources.INSTANCE.style().hidden());
                return;
            }
        }
        fieldset.addStyleName(AdminResources.INSTANCE.style().hidden());
    }

    public int getMessageCountForFields() {
        return form.getMessageCountForFields();
    }

    public void clearMessagesForFields() {
        form.clearMessagesForFields();
    }

    public void showMessagesForFields(ValidationMessages validationMessages) {
        form.showMessagesForFields(validationMessages);
    }

    /**
     * The two flags are independent, so the disable-polling box can stay usable while the interval
     * box is locked.
     */
    public void enablePollingSettings(boolean enableDisablePolling, boolean enablePollingInterval) {
        disablePolling.setEnabled(enableDisablePolling);
        pollInterval.setEnabled(enablePollingInterval);
    }

    public void enableCvsSettings(boolean enable) {
        cvsFullScanInterval.setEnabled(enable);
        cvsHistoryFile.setEnabled(enable);
        cvsStripPrefix.setEnabled(enable);
    }

    /**
     * Unlike the narrower enable methods, this also toggles the use-default checkbox inside the
     * nested panel.
     */
    public void enableAll(boolean enable) {
        disablePolling.setEnabled(enable);
        pollInterval.setEnabled(enable);
        cvsFullScanInterval.setEnabled(enable);
        cvsHistoryFile.setEnabled(enable);
        cvsStripPrefix.setEnabled(enable);
        useDefaultSettings.getUseDefaultCheckBox().setEnabled(enable);

    }

    interface Binder extends UiBinder<Widget, UpdaterTab> { }
}
