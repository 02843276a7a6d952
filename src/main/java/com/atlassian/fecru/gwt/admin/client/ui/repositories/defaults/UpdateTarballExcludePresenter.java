/*
 * Edits an existing tarball exclude entry, which is a base directory plus a flag for excluding
 * subdirectories. The constructor copies the original entry into the form, binds events and
 * recalculates enablement. When the base class passes an edited exclude to perform, a
 * TarballExcludeUpdatedEvent fires with the original entry and the edited one.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.TarballExcludeUpdatedEvent;
import com.atlassian.fecru.gwt.admin.shared.repositories.TarballSettings;

public class UpdateTarballExcludePresenter<D extends BaseAddOrUpdateTarballExcludePresenter.Display>
        extends BaseAddOrUpdateTarballExcludePresenter<D>
{
    /** The original exclude */
    private final TarballSettings.Exclude exclude;

    public UpdateTarballExcludePresenter(D display, TarballSettings.Exclude exclude,
                                         RepositoryOptionsAdminEventBus eventBus)
    {
        super(display, eventBus);

        // Assigned before populateFields, which reads it.
        this.exclude = exclude;
        populateFields();
        bindEvents();
        recalcFieldEnablement();
    }

    public void populateFields()
    {
        display.getBaseDirectory().setText(exclude.getDirectoryPath());
        display.getExcludeSubdirs().setValue(exclude.isExcludeSubDirs());
    }

    @Override
    protected void perform(TarballSettings.Exclude exclude)
    {
        // this.exclude is the original entry, and the parameter of the same name holds the edited
        // value. The event receives the original first.
        TarballExcludeUpdatedEvent.fire(eventBus, this.exclude, exclude);
    }
}
