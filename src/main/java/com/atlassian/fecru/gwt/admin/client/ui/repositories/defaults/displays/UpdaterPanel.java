/*
 * Builds a repository updater settings view from a UiBinder template and exposes its widgets to
 * UpdaterPresenter through the Display interface. The presenter reads and writes the two polling
 * check boxes and three interval text boxes directly through the getters. Validation message calls
 * are forwarded unchanged to the bound DynamicForm. enablePollingSettings decides which interval
 * boxes accept input, based on two never-poll flags.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.UpdaterPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicForm;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class UpdaterPanel extends Composite implements UpdaterPresenter.Display {

    interface Binder extends UiBinder<HTMLPanel, UpdaterPanel> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    CheckBox disablePolling;

    @UiField
    TextBox pollInterval;

    @UiField
    CheckBox cvsDisablePolling;

    @UiField
    TextBox cvsPollInterval;

    @UiField
    TextBox cvsFullScanInterval;

    /**
     * Form holding the fields; the three message methods delegate to it, so message counts and
     * display come from it alone.
     */
    @UiField
    DynamicForm form;

    public UpdaterPanel() {
        initWidget(binder.createAndBindUi(this));

        // Must follow initWidget, because the bound fields are null before createAndBindUi runs;
        // each control gets a fixed debug id here and nowhere else.
        disablePolling.ensureDebugId("disable-polling");
        pollInterval.ensureDebugId("poll-interval");
        cvsDisablePolling.ensureDebugId("cvs-disable-polling");
        cvsPollInterval.ensureDebugId("cvs-poll-interval");
        cvsFullScanInterval.ensureDebugId("cvs-fullscan-interval");
    }

    @Override
    public int getMessageCountForFields() {
        return form.getMessageCountForFields();
    }

    @Override
    public void clearMessagesForFields() {
        form.clearMessagesForFields();
    }

    @Override
    public void showMessagesForFields(ValidationMessages validationMessages) {
        form.showMessagesForFields(validationMessages);
    }

    @Override
    public CheckBox getDisablePolling() {
        return disablePolling;
    }

    @Override
    public TextBox getPollInterval() {
        return pollInterval;
    }

    @Override
    public CheckBox getCvsDisablePolling() {
        return cvsDisablePolling;
    }

    @Override
    public TextBox getCvsPollInterval() {
        return cvsPollInterval;
    }

    @Override
    public TextBox getCvsFullScanInterval() {
        return cvsFullScanInterval;
    }

    @Override
    public void enablePollingSettings(boolean cvsNeverPoll, boolean polledNeverPoll) {
        // Both check boxes are enabled whatever the flags; only the interval boxes follow them.
        // Example: cvsNeverPoll true and polledNeverPoll false leave pollInterval enabled and
        // disable both CVS interval boxes.
        disablePolling.setEnabled(true);
        pollInterval.setEnabled(!polledNeverPoll);
        cvsDisablePolling.setEnabled(true);
        cvsPollInterval.setEnabled(!cvsNeverPoll);
        cvsFullScanInterval.setEnabled(!cvsNeverPoll);
    }
}
