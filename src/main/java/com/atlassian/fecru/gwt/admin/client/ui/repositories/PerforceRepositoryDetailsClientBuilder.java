/*
 * Turns the values in a Perforce repository form into a PerforceRepositoryDetails object, for both
 * adding and updating a repository. The base class reads the shared connection fields and the
 * advanced fields. Its two subclasses supply the repository name, the display name and whether
 * advanced options are included. Empty text becomes null, and numeric fields pass through parse
 * helpers that take a field key and an error message. Any resulting ValidationException propagates
 * out of build.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.shared.repositories.PerforceRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.FieldValidationConstants;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;

public abstract class PerforceRepositoryDetailsClientBuilder<D extends BaseRepositoryPresenter.Displays.Main> implements RepositoryDetailsChangeDisplayCoverter.RepositoryUpdateBuilder
{
    protected final D display;
    protected final FieldValidationConstants validationConstants;
    protected final ValidationMessages messages;

    public PerforceRepositoryDetailsClientBuilder(D display, FieldValidationConstants validationConstants, ValidationMessages messages)
    {
        this.display = display;
        this.validationConstants = validationConstants;
        this.messages = messages;
    }

    // Advanced options are only included when shouldAddAdvancedSettings() allows it
    @Override
    public RepositoryDetails build() throws ValidationException
    {
        // Arguments are passed in the constructor's order. Because the advanced block sits inside
        // the conditional, its numeric fields are parsed only when advanced settings are included,
        // so an invalid block size is ignored when they are off. The charset is read from the
        // selected list entry, and the default choice becomes null. The shouldUpdatePassword flag
        // is sent alongside the password.
        return new PerforceRepositoryDetails(
            RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(getRepositoryName()),
            RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(getRepositoryDisplayName()),
            RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getDescription().getValue()),
            RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getPerforceSettings().getHost().getValue()),
            RepositoryDetailsChangeDisplayCoverter.parseInteger(display.getPerforceSettings().getPort().getValue(), "perforce.port", validationConstants.portMustBePositive(), messages),
            RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getPerforceSettings().getPath().getValue()),
            RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getPerforceSettings().getUsername().getValue()),
            RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getPerforceSettings().getPassword().getValue()),
            display.getPerforceSettings().getShouldUpdatePassword().getValue(),

            (shouldAddAdvancedSettings())
                ?   new PerforceRepositoryDetails.AdvancedOptions(
                        display.getStoreDiffInfo().getValue(),
                        RepositoryDetailsChangeDisplayCoverter.parseInteger(display.getPerforceSettings().getBlockSize().getValue(), "perforce.blocksize", validationConstants.blockSizeMustBePostitive(), messages),
                        RepositoryDetailsChangeDisplayCoverter.parseInteger(display.getPerforceSettings().getFilelogLimit().getValue(), "perforce.fileloglimit", validationConstants.perforceFileLogMustBePositive(), messages),
                        RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getPerforceSettings().getOpTimeout().getValue()),
                        RepositoryDetailsChangeDisplayCoverter.parseThrottle(display.getPerforceSettings().getThrottle().getValue(), "perforce.throttle", validationConstants.connectionsPerSecMustBePositive(), messages),
                        RepositoryDetailsChangeDisplayCoverter.nullIfDefaultCharset(display.getPerforceSettings().getCharset().getValue(display.getPerforceSettings().getCharset().getSelectedIndex())),
                        display.getPerforceSettings().getUnicode().getValue(),
                        display.getPerforceSettings().getSkipLabels().getValue(),
                        display.getPerforceSettings().getCaseSensitive().getValue(),
                        display.getPerforceSettings().getDisableMultiPrint().getValue(),
                        RepositoryDetailsChangeDisplayCoverter.parseLong(display.getPerforceSettings().getStartRevision().getValue(), "perforce.startrevision", validationConstants.startRevMustBeNonNegative(), messages),
                        display.getPerforceSettings().getInitialImport().getValue()
                    )
                : null
        );
    }

    /**
     * Used when creating a repository: the single name field supplies both the name and the
     * display name, and advanced options depend on the form's advanced checkbox.
     */
    static class ForAdditions extends PerforceRepositoryDetailsClientBuilder<AddRepositoryPresenter.Display>
    {
        ForAdditions(AddRepositoryPresenter.Display display, FieldValidationConstants validationConstants, ValidationMessages messages)
        {
            super(display, validationConstants, messages);
        }

        @Override
        public boolean shouldAddAdvancedSettings()
        {
            // With the advanced checkbox unticked, build passes null for the advanced options.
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
            // Deliberately the same name field as getRepositoryName, because the add form has no
            // separate display-name input.
            return display.getName().getValue();
        }
    }

    /**
     * Used when editing an existing repository: the name comes from the constructor rather than
     * the form, while the display name is read from its editable field.
     */
    static class ForUpdates extends PerforceRepositoryDetailsClientBuilder<ScmSettingsTabPresenter.Display>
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
            // Updates always send the advanced options, so their fields are always parsed and
            // validated.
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
