/*
 * Builds a CvsRepositoryDetails value from the fields of a repository form, passing text through
 * nullIfEmpty and the charset through nullIfDefaultCharset. The abstract base reads the
 * description, CVS directory and charset from the shared display. Subclasses supply the repository
 * name, the display name and whether advanced options are included. ForAdditions takes both names
 * from the one name field and includes advanced options only when the advanced checkbox is ticked;
 * ForUpdates uses a name given at construction and always includes them.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.shared.repositories.CvsRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;

import static com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoryDetailsChangeDisplayCoverter.nullIfDefaultCharset;
import static com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoryDetailsChangeDisplayCoverter.nullIfEmpty;

public abstract class CvsRepositoryDetailsClientBuilder<D extends BaseRepositoryPresenter.Displays.Main>
		implements RepositoryDetailsChangeDisplayCoverter.RepositoryUpdateBuilder {
    protected final D display;

    protected CvsRepositoryDetailsClientBuilder(D display) {
        this.display = display;
    }

    @Override
	public RepositoryDetails build() {
		// When shouldAddAdvancedSettings is false, the advanced-options argument is null rather
		// than an object holding default values. The charset is the list-box value at its selected
		// index.
		return new CvsRepositoryDetails(
				nullIfEmpty(getRepositoryName()),
				nullIfEmpty(getRepositoryDisplayName()),
				nullIfEmpty(display.getDescription().getValue()),
				nullIfEmpty(display.getCvsSettings().getDir().getValue()),
				shouldAddAdvancedSettings() ? new CvsRepositoryDetails.AdvancedOptions(
						nullIfDefaultCharset(display.getCvsSettings()
								.getCharset().getValue(
										display.getCvsSettings().getCharset()
												.getSelectedIndex()))) : null
		);
	}

    /**
     * For a new repository, the single name field supplies both the repository name and its
     * display name.
     */
    static class ForAdditions extends CvsRepositoryDetailsClientBuilder<AddRepositoryPresenter.Display> {
        ForAdditions(AddRepositoryPresenter.Display display) {
            super(display);
        }

        @Override
        public boolean shouldAddAdvancedSettings() {
            return display.getAdvanced().getValue();
        }

        @Override
        public String getRepositoryName() {
            return display.getName().getValue();
        }

        @Override
        public String getRepositoryDisplayName() {
            return display.getName().getValue();
        }
    }

    /**
     * For an existing repository, the name comes from the caller and is not read from the form,
     * while the display name has its own field.
     */
    static class ForUpdates extends CvsRepositoryDetailsClientBuilder<ScmSettingsTabPresenter.Display> {
        private final String repoName;

        ForUpdates(String repoName, ScmSettingsTabPresenter.Display display) {
            super(display);

            this.repoName = repoName;
        }

        @Override
        public boolean shouldAddAdvancedSettings() {
            // Always true, so an update always carries advanced options, unlike ForAdditions.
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
