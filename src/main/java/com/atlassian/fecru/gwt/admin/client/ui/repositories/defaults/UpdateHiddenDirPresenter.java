/*
 * Edits an existing hidden-directory pattern. The constructor fills the pattern box and the
 * case-sensitivity check box from the original path, binds events and recalculates enablement.
 * When the base class hands an edited path to perform, it fires a HiddenDirUpdatedEvent that pairs
 * the original path with the new one.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.HiddenDirUpdatedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;

public class UpdateHiddenDirPresenter<D extends BaseAddOrUpdateHiddenDirsPresenter.Display>
        extends BaseAddOrUpdateHiddenDirsPresenter<D>
{
    /** The original path */
    private final CaseAwarePath original;

    public UpdateHiddenDirPresenter(D display, CaseAwarePath path, RepositoryAdminRpcServiceAsync admService,
                                    RepositoryOptionsAdminEventBus eventBus)
    {
        super(display, admService, eventBus);

        // Assigned before populateFields, which reads original.
        original = path;

        populateFields();
        bindEvents();
        recalcFieldEnablement();
    }

    public void populateFields()
    {
        display.getPatternTextBox().setText(original.getPath());
        display.getCaseSensitiveCheckBox().setValue(original.isCaseSensitive());
    }

    @Override
    protected void perform(CaseAwarePath path)
    {
        // Fired through fireAdded with the original path first and the edited path second.
        HiddenDirUpdatedEvent.fireAdded(eventBus, original, path);
    }
}
