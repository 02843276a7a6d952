/*
 * Dialog presenter for editing an existing allow-process exclude. The constructor fills the
 * pattern box and case checkbox from the given glob, binds events and sets enablement. fireEvent
 * posts an updated event carrying both the original glob and the edited one, so listeners can
 * replace the old entry.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.AllowProcessEntriesChangedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePathGlob;
import com.google.gwt.user.client.ui.HasText;

public class UpdateAllowProcessExcludePresenter<D extends UpdateAllowProcessExcludePresenter.Display> extends BaseAddOrUpdateAllowProcessExcludePresenter<D> {
    private final CaseAwarePathGlob pathGlob;

    public UpdateAllowProcessExcludePresenter(final D display, final CaseAwarePathGlob pathGlob, final RepositoryAdminRpcServiceAsync service, final RepositoryOptionsAdminEventBus eventBus) {
        // populateFields is called only after pathGlob is assigned, since it reads that field.
        super(display, service, eventBus);
        this.pathGlob = pathGlob;
        populateFields();
        bindEvents();
        recalcFieldEnablement();
    }

    @Override
    public void populateFields() {
        display.getPatternTextBox().setText(pathGlob.getGlob());
        display.getCaseSensitiveCheckBox().setValue(pathGlob.isCaseSensitive());
    }

    protected void fireEvent(final CaseAwarePathGlob pathGlob) {
        // this.pathGlob is the entry as originally shown, and the parameter is the edited version.
        AllowProcessEntriesChangedEvent.fireUpdated(eventBus, this.pathGlob, pathGlob);
    }

    protected String getPattern() {
        return display.getPatternTextBox().getText();
    }

    public static interface Display extends BaseAddOrUpdateAllowProcessPresenter.Display {
        HasText getPatternTextBox();
    }    
}
