/*
 * Edits an existing allowed-process include path in a dialog. The constructor copies the original
 * path's text and case sensitivity into the display, binds events, and then sets which fields are
 * enabled. getPath and fireEvent override hooks of the base class. getPath reads the edited text
 * back from the tree box, and fireEvent sends an update event that carries both the original path
 * and the edited one.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.AllowProcessEntriesChangedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;
import com.google.gwt.user.client.ui.HasText;

public class UpdateAllowProcessIncludePresenter<D extends UpdateAllowProcessIncludePresenter.Display>
        extends BaseAddOrUpdateAllowProcessIncludePresenter<D>

{
    /** The original path */
    private final CaseAwarePath path;

    public UpdateAllowProcessIncludePresenter(D display, CaseAwarePath path, RepositoryAdminRpcServiceAsync admService,
                                              RepositoryOptionsAdminEventBus eventBus)
    {
        super(display, admService, eventBus);
        // The path must be assigned before populateFields runs, because populateFields reads it.
        this.path = path;

        // The fields are filled before any handlers are bound. Enablement is calculated last so
        // that it reflects the populated values.
        populateFields();
        bindEvents();
        recalcFieldEnablement();
    }

    public void populateFields()
    {
        display.getTreeTextBox().setText(path.getPath());
        display.getCaseSensitiveCheckBox().setValue(path.isCaseSensitive());
    }

    @Override
    protected String getPath()
    {
        return display.getTreeTextBox().getText();
    }

    @Override
    protected void fireEvent(CaseAwarePath treePath)
    {
        // Sends the unchanged original path as the first argument and the edited treePath as the
        // second.
        AllowProcessEntriesChangedEvent.fireUpdated(eventBus, path, treePath);
    }

    public interface Display extends BaseAddOrUpdateAllowProcessPresenter.Display
    {
        HasText getTreeTextBox();
    }
}
