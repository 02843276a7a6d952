/*
 * Drives the tarball settings tab for a single repository, where a use-defaults checkbox picks
 * between the repository's own settings and the server-wide defaults. When a repository-loaded
 * event arrives, the defaults are kept in their own field and the repository's own settings go to
 * initWithSettings. The checkbox then decides which settings are displayed, which fields are
 * enabled, whether the exclude dialog opens, and whether getEditedSettings returns anything. The
 * handlers only exist once bindEvents has run, so defaults stay null until then.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.TarballsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.BaseTab;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.atlassian.fecru.gwt.admin.shared.repositories.TarballSettings;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.HasValue;

public class PerRepositoryTarballsPresenter<D extends PerRepositoryTarballsPresenter.Display> extends TarballsPresenter<D, RepositoryAdminEventBus>
{
    // For per-repository displays, this is distinct from settings (which comes from the repository itself)
    private TarballSettings defaults;

    public PerRepositoryTarballsPresenter(D display, RepositoryAdminRpcServiceAsync service, RepositoryAdminEventBus eventBus)
    {
        super(display, service, eventBus);
    }

    @Override
    public void bindEvents()
    {
        super.bindEvents();

        eventBus.addRepositoryLoadedHandler(new RepositoryLoadedHandler()
        {
            @Override
            public void onRepositoryLoaded(RepositoryLoadedEvent event)
            {
                // Stored before initWithSettings so that any call to getDisplayableSettings during
                // it sees this repository's defaults, not those of a previously loaded one.
                defaults = event.getFullRepositoryInfo().getDefaultOptions().getTarballsSettings();
                initWithSettings(event.getFullRepositoryInfo().getOptions().getTarballsSettings());
                // Run after loading so the enabled state of the fields matches the checkbox state
                // that population has just set.
                recalcFieldEnablement();
            }
        });

        display.getUseDefaultsCheckBox().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                recalcFieldEnablement();
                // Unticking leaves the current field values for editing. Ticking repopulates
                // through the superclass method, skipping the override, which would reset the
                // checkbox to settings == null; for a repository with its own settings that would
                // undo the user's tick.
                if (event.getValue())
                {
                    // re-populate from default settings
                    PerRepositoryTarballsPresenter.super.populateFields();
                }
            }
        });
    }

    @Override
    protected TarballSettings getDisplayableSettings()
    {
        // Ticked means the defaults are shown; otherwise the repository's own settings are shown,
        // which are null when it has none.
        return display.getUseDefaultsCheckBox().getValue() ? defaults : settings;
    }

    @Override
    public TarballSettings getEditedSettings(String validationPrefix) throws ValidationException
    {
        // A null result means the repository uses the defaults, and the form fields are not
        // validated at all.
        if (display.getUseDefaultsCheckBox().getValue())
        {
            //noinspection ReturnOfNull
            return null;
        }
        else
        {
            return super.getEditedSettings(validationPrefix);
        }
    }

    @Override
    public void populateFields()
    {
        // A repository with no settings of its own starts with the checkbox ticked, so the
        // following population reads the defaults through getDisplayableSettings.
        display.getUseDefaultsCheckBox().setValue(settings == null);
        super.populateFields();
    }

    @Override
    protected boolean shouldEnableTarballsCheckbox()
    {
        // The enable-tarballs checkbox can be edited only while the repository uses its own
        // settings.
        return !display.getUseDefaultsCheckBox().getValue();
    }

    @Override
    protected void showUpdateTarballExcludeDialog(TarballsPresenter.Displays.ExcludeRow row)
    {
        // The dialog opens only when the repository uses its own settings and tarballs are
        // enabled; any other click is ignored.
        if (!display.getUseDefaultsCheckBox().getValue() && display.getEnableTarballsCheckBox().getValue())
        {
            super.showUpdateTarballExcludeDialog(row);
        }
    }

    public interface Display extends TarballsPresenter.Displays.Main, HasEnableableFields, BaseTab
    {
        HasValue<Boolean> getUseDefaultsCheckBox();
    }
}
