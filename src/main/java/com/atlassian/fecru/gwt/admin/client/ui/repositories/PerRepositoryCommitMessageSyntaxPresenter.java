/*
 * Adds a use-defaults checkbox to the commit message syntax presenter for a single repository. A
 * repository-loaded event stores the default settings, passes the repository's own settings to
 * initWithSettings and recomputes enablement. populateFields ticks the checkbox when the
 * repository has no settings of its own. While it is ticked the syntax list box is disabled, the
 * defaults are shown, and getEditedSettings returns null instead of reading the fields. Toggling
 * the checkbox re-runs enablement and, on becoming ticked, re-selects the field values.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.CommitMessageSyntaxPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.BaseTab;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.atlassian.fecru.gwt.admin.shared.repositories.CommitMessageSyntaxSettings;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.HasValue;

/**
 * Extension of {@link CommitMessageSyntaxPresenter} which supports
 * interaction with the use-defaults checkbox and manages disabling/enabling
 * of fields.
 */

public class PerRepositoryCommitMessageSyntaxPresenter<D extends PerRepositoryCommitMessageSyntaxPresenter.Display>
    extends CommitMessageSyntaxPresenter<D, RepositoryAdminEventBus>
{
    public PerRepositoryCommitMessageSyntaxPresenter(final D display,
                                                     final RepositoryAdminEventBus repoAdminEventBus)
    {
        super(display, repoAdminEventBus);
    }

    public interface Display
        extends CommitMessageSyntaxPresenter.Display, HasEnableableFields, BaseTab
    {
        /**
         * Ticked means the repository inherits the default commit message syntax settings.
         */
        HasValue<Boolean> getUseDefaultsCheckBox();
    }

    /**
     * Set by each repository-loaded event; null before the first one.
     */
    private CommitMessageSyntaxSettings defaults;

    @Override
    public void bindEvents()
    {
        super.bindEvents();

        eventBus.addRepositoryLoadedHandler(new RepositoryLoadedHandler()
        {
            public void onRepositoryLoaded(RepositoryLoadedEvent event)
            {
                // Stored before initWithSettings so getDisplayableSettings can fall back to them
                // during that call.
                defaults = event.getFullRepositoryInfo().getDefaultOptions().getCommitMessageSyntaxSettings();
                initWithSettings(event.getFullRepositoryInfo().getOptions().getCommitMessageSyntaxSettings());
                recalcFieldEnablement();
            }
        });

        display.getUseDefaultsCheckBox().addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                recalcFieldEnablement();
                // Only the switch to ticked reloads the shown values; unticking only changes
                // enablement here.
                if (event.getValue())
                {
                    selectFieldValues();
                }
            }
        });
    }

    @Override
    public void populateFields()
    {
        // Ticked exactly when settings is null, so a repository without its own settings opens in
        // use-defaults mode; set before the superclass fills the fields so getDisplayableSettings
        // sees the right checkbox state.
        display.getUseDefaultsCheckBox().setValue(settings == null);
        super.populateFields();
    }

    @Override
    protected boolean shouldEnableSyntaxListBox()
    {
        return !display.getUseDefaultsCheckBox().getValue();
    }

    @Override
    protected CommitMessageSyntaxSettings getDisplayableSettings()
    {
        // Defaults are shown when there are no own settings or the box is ticked; e.g. own
        // settings present and box unticked shows the own settings.
        return settings == null || display.getUseDefaultsCheckBox().getValue() ? defaults : settings;
    }

    @Override
    public CommitMessageSyntaxSettings getEditedSettings(String validationPrefix)
        throws ValidationException
    {
        if (display.getUseDefaultsCheckBox().getValue())
        {
            // Null stands for inheriting the defaults, and the superclass's validation is never
            // reached in this case.
            return null;
        }
        else
        {
            return super.getEditedSettings(validationPrefix);
        }
    }

    @Override
    public void recalcFieldEnablement()
    {
        // Everything is enabled first; the superclass call then decides the syntax list box
        // through shouldEnableSyntaxListBox.
        display.enableAll(true);
        super.recalcFieldEnablement();
    }
}
