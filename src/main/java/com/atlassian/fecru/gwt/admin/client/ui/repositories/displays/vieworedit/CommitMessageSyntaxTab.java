/*
 * Per-repository commit message syntax tab that pairs a CommitMessageSyntaxPanel with a
 * use-default-settings panel. A presenter reaches the syntax list, the start radios, the start
 * date field and the validation messages through the Display interface. Each of those calls is
 * passed on to the syntax panel; only the defaults checkbox comes from the other panel.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.PerRepositoryCommitMessageSyntaxPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays.CommitMessageSyntaxPanel;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ListBox;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.Widget;

public class CommitMessageSyntaxTab extends BaseTabImpl implements PerRepositoryCommitMessageSyntaxPresenter.Display {
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    CommitMessageSyntaxPanel commitMessageSyntaxPanel;

    @UiField
    UseDefaultSettingsPanel useDefaultSettingsPanel;

    public CommitMessageSyntaxTab() {
        initWidget(binder.createAndBindUi(this));
    }

    @Override
    public HasValue<Boolean> getUseDefaultsCheckBox() {
        // Raw cast of the panel's useDefaultSettings widget to HasValue. The result is treated as
        // HasValue<Boolean> with no runtime check, so that widget must hold Boolean values.
        return (HasValue) useDefaultSettingsPanel.useDefaultSettings;
    }

    public ListBox getCommitMessageSyntaxListBox() {
        return commitMessageSyntaxPanel.getCommitMessageSyntaxListBox();
    }

    public RadioButton getSyntaxStartAlwaysRadio() {
        return commitMessageSyntaxPanel.getSyntaxStartAlwaysRadio();
    }

    public RadioButton getSyntaxStartAfterRadio() {
        return commitMessageSyntaxPanel.getSyntaxStartAfterRadio();
    }

    public HasText getSyntaxStartDateTextEdit() {
        return commitMessageSyntaxPanel.getSyntaxStartDateTextEdit();
    }

    @Override
    public void enable(final Object field, final boolean enable) {
        // The field object is handed to the syntax panel as is; this tab does no matching of its
        // own.
        commitMessageSyntaxPanel.enable(field, enable);
    }

    @Override
    public void enableAll(final boolean enable) {
        // Unlike enable, which touches one field of the syntax panel, this also switches the
        // defaults checkbox. Disabling the tab therefore also locks the choice between defaults
        // and custom settings.
        useDefaultSettingsPanel.getUseDefaultCheckBox().setEnabled(enable);
        commitMessageSyntaxPanel.enableAll(enable);
    }

    @Override
    public int getMessageCountForFields() {
        return commitMessageSyntaxPanel.getMessageCountForFields();
    }

    @Override
    public void clearMessagesForFields() {
        commitMessageSyntaxPanel.clearMessagesForFields();
    }

    @Override
    public void showMessagesForFields(final ValidationMessages validationMessages) {
        commitMessageSyntaxPanel.showMessagesForFields(validationMessages);
    }

    interface Binder extends UiBinder<Widget, CommitMessageSyntaxTab> {
    }
}
