/*
 * Assembles a MercurialRepositoryDetails from the Mercurial settings of an add or settings
 * display. build reads the authentication choice, turns empty text into null through nullIfEmpty,
 * and adds advanced options only when shouldAddAdvancedSettings allows it. The two nested
 * subclasses differ only in where the name, the display name and that flag come from. Block-size
 * problems are recorded in the shared messages under "mercurial.blocksize" through parseInteger.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.shared.repositories.AuthenticationOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.MercurialRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.FieldValidationConstants;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;

/**
 * Abstract because the name, display name and advanced-settings flag depend on whether a
 * repository is being added or updated.
 */
public abstract class MercurialRepositoryDetailsClientBuilder<D extends BaseRepositoryPresenter.Displays.Main>
        implements RepositoryDetailsChangeDisplayCoverter.RepositoryUpdateBuilder
{
    protected final D display;
    protected final FieldValidationConstants validationConstants;
    /**
     * Passed to parseInteger, so block-size errors join the other messages collected by whoever
     * supplied this object.
     */
    protected final ValidationMessages messages;

    public MercurialRepositoryDetailsClientBuilder(final D display, final FieldValidationConstants validationConstants, final ValidationMessages messages)
    {
        this.display = display;
        this.validationConstants = validationConstants;
        this.messages = messages;
    }

    public RepositoryDetails build() throws ValidationException
    {
        final AuthOptionsPresenter.Display authSettings = display.getMercurialSettings().getAuthentication();
        // The list box's selected index picks the auth style from ORDERED_AUTH_STYLES, so the box
        // entries must stay in that same order.
        final AuthenticationOptions authOptions = new AuthenticationOptions(AuthOptionsPresenter.ORDERED_AUTH_STYLES.get(authSettings.getAuthenticationListBox().getSelectedIndex()),
                RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(authSettings.getKeyName()), RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(authSettings.getPublicKey().getValue()),
                RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(authSettings.getPassphrase().getValue()), RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(authSettings.getPassword().getValue()),
                authSettings.getShouldUpdatePassword().getValue());

        // When shouldAddAdvancedSettings is false, the advanced options are null and the
        // store-diff, block-size and timeout fields are not read at all.
        return new MercurialRepositoryDetails(
                RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(getRepositoryName()),
                RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(getRepositoryDisplayName()), RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getDescription().getValue()),
                RepositoryDetailsChangeDisplayCoverter.nullIfEmpty(display.getMercurialSettings().getRepoLocation().getValue()),
                authOptions, shouldAddAdvancedSettings() ? new MercurialRepositoryDetails.AdvancedOptions(
                display.getStoreDiffInfo().getValue(),
                RepositoryDetailsChangeDisplayCoverter.parseInteger(display.getMercurialSettings().getBlockSize().getValue(), "mercurial.blocksize", validationConstants.blockSizeMustBePostitive(), messages),
                display.getMercurialSettings().getOpTimeout().getValue()) : null);
    }

    /**
     * For the add display, the single name field serves as both name and display name, and
     * advanced options follow the advanced checkbox.
     */
    static class ForAdditions extends MercurialRepositoryDetailsClientBuilder<AddRepositoryPresenter.Display> implements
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
     * For the settings tab, the name comes from the constructor instead of the display, and
     * advanced options are always included.
     */
    static class ForUpdates extends MercurialRepositoryDetailsClientBuilder<ScmSettingsTabPresenter.Display>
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
