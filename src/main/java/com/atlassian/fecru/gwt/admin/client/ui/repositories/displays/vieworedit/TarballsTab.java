/*
 * Per-repository tarball settings tab. A UiBinder template supplies a TarballsPanel and a
 * use-default-settings panel, and almost every method hands the presenter's call straight to the
 * tarballs panel. Only getUseDefaultsCheckBox and enableAll reach the use-default-settings panel,
 * so that checkbox is controlled separately from the tarball fields.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.PerRepositoryTarballsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.BaseAddOrUpdateTarballExcludePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.TarballsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays.TarballsPanel;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.Widget;

public class TarballsTab extends BaseTabImpl implements PerRepositoryTarballsPresenter.Display {

    private static final Binder binder = GWT.create(Binder.class);

    @UiField TarballsPanel tarballsPanel;
    @UiField UseDefaultSettingsPanel useDefaultSettingsPanel;

    public TarballsTab() {
        initWidget(binder.createAndBindUi(this));
    }

    public HasValue<Boolean> getUseDefaultsCheckBox() {
        return useDefaultSettingsPanel.useDefaultSettings;
    }

    public HasValue<Boolean> getEnableTarballsCheckBox() {
        return tarballsPanel.getEnableTarballsCheckBox();
    }

    public HasValue<Boolean> getNoTarballFileLimitRadioButton() {
        return tarballsPanel.getNoTarballFileLimitRadioButton();
    }

    public HasValue<Boolean> getHasTarballFileLimitRadioButton() {
        return tarballsPanel.getHasTarballFileLimitRadioButton();
    }

    public HasValue<String> getTarballFileLimitTextBox() {
        return tarballsPanel.getTarballFileLimitTextBox();
    }

    public HasClickHandlers getAddExcludeAnchor() {
        return tarballsPanel.getAddExcludeAnchor();
    }

    public TarballsPresenter.Displays.ExcludeGrid getExcludeGrid() {
        return tarballsPanel.getExcludeGrid();
    }

    public BaseAddOrUpdateTarballExcludePresenter.Display newAddTarballDisplay() {
        return tarballsPanel.newAddTarballDisplay();
    }

    public BaseAddOrUpdateTarballExcludePresenter.Display newUpdateTarballDisplay() {
        return tarballsPanel.newUpdateTarballDisplay();
    }

    /**
     * Each flag controls one group of fields, and both file-limit radio buttons share one flag.
     * The use-defaults checkbox is not touched; enableAll is the only method here that changes it.
     */
    public void enableFields(boolean enableTarballsCheckbox, boolean enableFileLimitRadioButtons, boolean enableFileLimitTextBox, boolean enableExcludeGrid) {
        tarballsPanel.getEnableTarballsCheckBox().setEnabled(enableTarballsCheckbox);
        tarballsPanel.getNoTarballFileLimitRadioButton().setEnabled(enableFileLimitRadioButtons);
        tarballsPanel.getHasTarballFileLimitRadioButton().setEnabled(enableFileLimitRadioButtons);
        tarballsPanel.getTarballFileLimitTextBox().setEnabled(enableFileLimitTextBox);
        tarballsPanel.getExcludeGrid().setEnabled(enableExcludeGrid);
        // The exclude flag hides the add-exclude anchor rather than disabling it, so no new
        // exclude can be started while the grid is disabled.
        tarballsPanel.getAddExcludeAnchor().setVisible(enableExcludeGrid);
    }

    /**
     * Turns the whole tarballs panel on or off, then applies the same setting to the use-defaults
     * checkbox.
     */
    public void enableAll(boolean enable) {
        tarballsPanel.enableAll(enable);
        useDefaultSettingsPanel.getUseDefaultCheckBox().setEnabled(enable);
    }

    /**
     * Validation state lives in the tarballs panel: counting, clearing and showing messages all go
     * there, so the use-defaults checkbox never carries a field message.
     */
    public int getMessageCountForFields() {
        return tarballsPanel.getMessageCountForFields();
    }

    public void clearMessagesForFields() {
        tarballsPanel.clearMessagesForFields();
    }

    public void showMessagesForFields(ValidationMessages validationMessages) {
        tarballsPanel.showMessagesForFields(validationMessages);
    }

    /**
     * The UI builder
     */
    interface Binder extends UiBinder<Widget, TarballsTab>
    {
    }
}
