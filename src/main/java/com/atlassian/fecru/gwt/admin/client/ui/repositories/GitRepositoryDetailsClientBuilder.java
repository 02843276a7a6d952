/*
 * Builds a GitRepositoryDetails value from the repository form, with one subclass for adding a
 * repository and one for updating it. The subclasses differ in where the names come from and
 * whether advanced options are sent. build first assembles authentication options from the auth
 * sub-form, then reads the description, repository location and path, turning empty text into
 * null. Advanced options combine the store-diff checkbox, a block size parsed with parseInteger, a
 * rename-detection enum and a command timeout. build is declared to throw ValidationException, and
 * the block-size parse is given the field key "git.blocksize", a message and the
 * ValidationMessages to report a bad value.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.shared.repositories.AuthenticationOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.GitRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.FieldValidationConstants;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;

import static com.atlassian.fecru.gwt.admin.client.ui.repositories.AuthOptionsPresenter.ORDERED_AUTH_STYLES;
import static com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoryDetailsChangeDisplayCoverter.nullIfEmpty;
import static com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoryDetailsChangeDisplayCoverter.parseInteger;

public abstract class GitRepositoryDetailsClientBuilder<D extends BaseRepositoryPresenter.Displays.Main>
		implements RepositoryDetailsChangeDisplayCoverter.RepositoryUpdateBuilder {
	protected final D display;
    protected final FieldValidationConstants validationConstants;
    protected final ValidationMessages messages;

    public GitRepositoryDetailsClientBuilder(D display,
	    FieldValidationConstants validationConstants,
	    ValidationMessages messages) {
		this.display = display;
		this.validationConstants = validationConstants;
		this.messages = messages;
	}

	@Override
	public RepositoryDetails build() throws ValidationException {
		// Authentication options are built before the constructor call and are sent whether or not
		// advanced options are included.
		AuthenticationOptions authOptions = getAuthOptions();
		// Rename detection is the selected list-box value upper-cased and matched by
		// RenameDetection.valueOf, so a list value "x" needs an enum constant "X", or valueOf
		// throws IllegalArgumentException. The command timeout is passed as text and is not parsed
		// here.
		return new GitRepositoryDetails(
				nullIfEmpty(getRepositoryName()),
				nullIfEmpty(getRepositoryDisplayName()),
				nullIfEmpty(display.getDescription().getValue()),
				nullIfEmpty(display.getGitSettings().getRepoLocation()
						.getValue()), nullIfEmpty(display.getGitSettings()
						.getPath().getValue()), authOptions,
				shouldAddAdvancedSettings() ? new GitRepositoryDetails.AdvancedOptions(
						display.getStoreDiffInfo().getValue(),
						parseInteger(display.getGitSettings().getBlockSize()
								.getValue(), "git.blocksize",
								validationConstants.blockSizeMustBePostitive(),
								messages),
						GitRepositoryDetails.RenameDetection.valueOf(display
								.getGitSettings().getRenameDetection()
								.getValue(
										display.getGitSettings()
												.getRenameDetection()
												.getSelectedIndex())
								.toUpperCase()),
						nullIfEmpty(display.getGitSettings()
								.getCommandTimeout().getValue())) : null);
	}

	/**
	 * The authentication style is found by position: the list box's selected index is passed to
	 * ORDERED_AUTH_STYLES.get, so the list box entries must be in the same order. Key name, public
	 * key, passphrase and password become null when empty. The should-update-password flag is
	 * passed as read.
	 */
	private AuthenticationOptions getAuthOptions() {
		AuthOptionsPresenter.Display authSettings = display.getGitSettings()
				.getAuthentication();
		AuthenticationOptions authOptions = new AuthenticationOptions(
				ORDERED_AUTH_STYLES.get(authSettings
						.getAuthenticationListBox().getSelectedIndex()),
				nullIfEmpty(authSettings.getKeyName()),
				nullIfEmpty(authSettings.getPublicKey().getValue()),
				nullIfEmpty(authSettings.getPassphrase().getValue()),
				nullIfEmpty(authSettings.getPassword().getValue()),
				authSettings.getShouldUpdatePassword().getValue());
		return authOptions;
	}

	/**
	 * For a new repository, one name field gives both names, and advanced options are sent only
	 * when the advanced checkbox is ticked.
	 */
	static class ForAdditions extends GitRepositoryDetailsClientBuilder<AddRepositoryPresenter.Display> {
		ForAdditions(AddRepositoryPresenter.Display display, FieldValidationConstants validationConstants, ValidationMessages messages) {
			super(display, validationConstants, messages);
		}

		@Override
		public String getRepositoryName() {
			return display.getName().getValue();
		}

		@Override
		public String getRepositoryDisplayName() {
			return display.getName().getValue();
		}

		@Override
		public boolean shouldAddAdvancedSettings() {
			return display.getAdvanced().getValue();
		}
	}

	/**
	 * For an existing repository, the name is fixed by the caller, the display name has its own
	 * field, and advanced options are always sent.
	 */
	static class ForUpdates extends GitRepositoryDetailsClientBuilder<ScmSettingsTabPresenter.Display> {
		private final String repoName;

		ForUpdates(String repoName, ScmSettingsTabPresenter.Display display, FieldValidationConstants validationConstants, ValidationMessages messages) {
			super(display, validationConstants, messages);

			this.repoName = repoName;
		}

		@Override
		public boolean shouldAddAdvancedSettings() {
			return true;
		}

		@Override
		public String getRepositoryName() {
			return repoName;
		}

		@Override
		public String getRepositoryDisplayName() {
			return display.getDisplayName().getValue();
		}
	}
}
