/*
 * Authentication options presenter for an existing repository. It keeps the stored options and
 * repository name. It fills the key name, public key, passphrase and password from those options
 * after the base fields are populated, and it selects the stored style in the dropdown before the
 * base class reads that selection.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.shared.repositories.AuthenticationOptions;

public class AuthOptionsEditPresenter<D extends AuthOptionsPresenter.Display> extends AuthOptionsPresenter<D> {

    private final AuthenticationOptions authOptions;
    private final String repoName;

    public AuthOptionsEditPresenter(final AuthenticationOptions authOptions, final D display, RepositoryAdminRpcServiceAsync rpcService, final String repoName) {
        super(authOptions, display, rpcService);
        this.repoName = repoName;
        this.authOptions = authOptions;
    }

    public void populateFields() {
        super.populateFields();
        display.setKeyName(authOptions.getKeyName());
        display.getPublicKey().setValue(authOptions.getPublicKey());
        display.getPassphrase().setValue(authOptions.getPassphrase());
        display.getPassword().setValue(authOptions.getPassword());
    }

    public void recalcFieldEnablement() {
        // indexOf maps the stored style to its dropdown position, e.g. PASSWORD to index 3,
        // matching the order in which populateFields added the entries.
        display.getAuthenticationListBox().setSelectedIndex(ORDERED_AUTH_STYLES.indexOf(authOptions.getStyle()));
        super.recalcFieldEnablement();
    }

    protected String getRepoName() {
        return repoName;
    }
}
