/*
 * Turns the Subversion fields of a repository form into an SvnRepositoryDetails. build reads each
 * text field and sends blanks as null. It parses block size, throttle and start revision through
 * helpers that take a field key and a validation message, so build can throw ValidationException.
 * The advanced options block is built only when shouldAddAdvancedSettings returns true, and is
 * null otherwise. ForAdditions takes the name and the advanced switch from the add form.
 * ForUpdates keeps the fixed name it was given and always sends advanced options.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnSymbolicRules;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.FieldValidationConstants;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;

/**
 * Subclasses supply shouldAddAdvancedSettings, getRepositoryName and getRepositoryDisplayName, and
 * build calls all three.
 */
public abstract class SvnRepositoryDetailsClientBuilder<D extends BaseRepositoryPresenter.Displays.Main>
        implements RepositoryDetailsChangeDisplayCoverter.RepositoryUpdateBuilder
{
    protected final D display;
    protected final FieldValidationConstants validationConstants;
    protected final ValidationMessages messages;

    public SvnRepositoryDetailsClientBuilder(D display, FieldValidationConstants validationConstants, ValidationMessages messages)
    {
        this.display = display;
        this.validationConstants = validationConstants;
        this.messages = messages;
    }

    /**
     * Argument order must match the SvnRepositoryDetails constructor, and the trailing comments
     * label each position. The charset is the value at the selected list index and is sent as null
     * when it is the default. Initial import is true for any selection other than the first entry.
     * The custom symbolic rules are always sent, whatever the built-in rules checkbox says.
     */
    public RepositoryDetails build() throws ValidationException
    {
        final SvnRepositoryDetails svnDetails = new SvnRepositoryDetails(
                RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(getRepositoryName()),               // name
                RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(getRepositoryDisplayName()),        // displayName
                RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getDescription().getValue()),         // description
                RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getSvnSettings().getURL().getValue()),    // url
                RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getSvnSettings().getPath().getValue()),   // svnModulePath
                RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getSvnSettings().getUsername().getValue()), // username
                RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getSvnSettings().getPassword().getValue()), // password
                display.getSvnSettings().getShouldUpdatePassword().getValue(),
                shouldAddAdvancedSettings() ? new SvnRepositoryDetails.AdvancedOptions(
                        display.getStoreDiffInfo().getValue(),
                        RepositoryDetailsChangeDisplayCoverter.parseInteger(display.getSvnSettings().getBlockSize().getValue(),
                                "svn.blocksize", validationConstants.blockSizeMustBePostitive(), messages),
                        RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getSvnSettings().getOpTimeout().getValue()),
                        RepositoryDetailsChangeDisplayCoverter.parseThrottle(display.getSvnSettings().getThrottle().getValue(),
                                "svn.throttle", validationConstants.connectionsPerSecMustBePositive(), messages),
                        RepositoryDetailsChangeDisplayCoverter.nullIfDefaultCharset(
                                display.getSvnSettings().getCharset().getValue(display.getSvnSettings().getCharset().getSelectedIndex())
                        ),                                                                                                          // charset
                        RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getSvnSettings().getAccessCode().getValue()),    // accessCode
                        RepositoryDetailsChangeDisplayCoverter.parseLong(display.getSvnSettings().getStartRevision().getValue(),
                                "svn.startrevision", validationConstants.startRevMustBeNonNegative(), messages),                    // startRevision
                        display.getSvnSettings().getInitialImport().getSelectedIndex() != 0,
                        display.getSvnSettings().getFollowBaseMoves().getValue(),
                        display.getSvnSettings().getUseBuiltinSymbolicRules().getValue(),
                        new SvnSymbolicRules(
                                display.getSvnSettings().getCustomSymbolicRules().getTrunkRules(),
                                display.getSvnSettings().getCustomSymbolicRules().getBranchRules(),
                                display.getSvnSettings().getCustomSymbolicRules().getTagRules()
                        )
                ) : null
        );

        return svnDetails;
    }

    /**
     * Used when adding a repository; the typed name serves as both the name and the display name.
     */
    static class ForAdditions extends SvnRepositoryDetailsClientBuilder<AddRepositoryPresenter.Display>
    {
        ForAdditions(AddRepositoryPresenter.Display display, FieldValidationConstants validationConstants,
                ValidationMessages messages)
        {
            super(display, validationConstants, messages);
        }

        public boolean shouldAddAdvancedSettings()
        {
            // Advanced options are sent only when the form's advanced checkbox is ticked.
            return display.getAdvanced().getValue();
        }

        public String getRepositoryName()
        {
            return display.getName().getValue();
        }

        public String getRepositoryDisplayName()
        {
            // Reads the same field as getRepositoryName, so the display name equals the name.
            return display.getName().getValue();
        }
    }

    /**
     * Used when editing an existing repository, whose name is passed in rather than read from the
     * form.
     */
    static class ForUpdates extends SvnRepositoryDetailsClientBuilder<ScmSettingsTabPresenter.Display>
    {
        private final String repoName;

        ForUpdates(String repoName, ScmSettingsTabPresenter.Display display, FieldValidationConstants validationConstants,
                ValidationMessages messages)
        {
            super(display, validationConstants, messages);

            this.repoName = repoName;
        }

        public boolean shouldAddAdvancedSettings()
        {
            // The settings tab always builds the advanced options block.
            return true;
        }

        public String getRepositoryName()
        {
            return repoName;
        }

        public String getRepositoryDisplayName()
        {
            // Unlike the name, the display name comes from an editable form field.
            return display.getDisplayName().getValue();
        }
    }

}
