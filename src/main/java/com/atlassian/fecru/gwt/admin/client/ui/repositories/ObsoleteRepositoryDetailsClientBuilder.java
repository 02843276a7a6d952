/*
 * Builds the details for obsolete repositories, which carry no settings. build returns a new empty
 * ObsoleteRepositoryDetails without reading the display or adding to messages. The nested
 * subclasses still supply the name, the display name and the advanced-settings flag, in the same
 * way as the Mercurial builder's add and update variants.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.shared.repositories.ObsoleteRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.FieldValidationConstants;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;

/**
 * Keeps the Mercurial builder's constructor and subclass shape so callers can create it the same
 * way, though build uses none of the stored fields.
 */
public abstract class ObsoleteRepositoryDetailsClientBuilder<D extends BaseRepositoryPresenter.Displays.Main>
        implements RepositoryDetailsChangeDisplayCoverter.RepositoryUpdateBuilder
{
    protected final D display;
    protected final FieldValidationConstants validationConstants;
    protected final ValidationMessages messages;

    public ObsoleteRepositoryDetailsClientBuilder(final D display, final FieldValidationConstants validationConstants, final ValidationMessages messages)
    {
        this.display = display;
        this.validationConstants = validationConstants;
        this.messages = messages;
    }

    /**
     * Nothing on the display is read, so no validation message can arise and ValidationException
     * is never thrown here.
     */
    public RepositoryDetails build() throws ValidationException
    {
        return new ObsoleteRepositoryDetails();
    }

    /**
     * Defaults to false, but both nested subclasses override it, so only other subclasses would
     * see this value.
     */
    public boolean shouldAddAdvancedSettings()
    {
        return false;
    }

    /**
     * Gives the same answers as the Mercurial add builder: the name field for both names, with
     * advanced settings following the checkbox.
     */
    static class ForAdditions extends ObsoleteRepositoryDetailsClientBuilder<AddRepositoryPresenter.Display> implements
            RepositoryDetailsChangeDisplayCoverter.RepositoryUpdateBuilder
    {
        ForAdditions(AddRepositoryPresenter.Display display, FieldValidationConstants validationConstants, ValidationMessages messages)
        {
            super(display, validationConstants, messages);
        }

        @Override
        public boolean shouldAddAdvancedSettings()
        {
            return display.getAdvanced().getValue();
        }

        @Override
        public String getRepositoryName()
        {
            return display.getName().getValue();
        }

        @Override
        public String getRepositoryDisplayName()
        {
            return display.getName().getValue();
        }
    }

    /**
     * The name is fixed at construction and advanced settings are always requested, though build
     * ignores both.
     */
    static class ForUpdates extends ObsoleteRepositoryDetailsClientBuilder<ScmSettingsTabPresenter.Display>
    {
        private final String repoName;

        ForUpdates(String repoName, ScmSettingsTabPresenter.Display display, FieldValidationConstants validationConstants, ValidationMessages messages)
        {
            super(display, validationConstants, messages);
            this.repoName = repoName;
        }

        @Override
        public boolean shouldAddAdvancedSettings()
        {
            return true;
        }

        @Override
        public String getRepositoryName()
        {
            return repoName;
        }

        @Override
        public String getRepositoryDisplayName()
        {
            return display.getDisplayName().getValue();
        }
    }
}
