/*
 * Creates a new JavaHL client on each call; when a password supplier is given, the client gets its
 * user name and password and the supplier answers the client's authentication prompts.
 */
package com.evbevex.fisheye.svn;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SVNClient;

/**
 * Makes JavaHL clients for one repository, each set up with the repository's credentials.
 */
public class SvnClientFactory {
    private final SvnPasswordSupplier passwordSupplier;
    private final String repositoryURL;

    public SvnClientFactory(SvnPasswordSupplier passwordSupplier, String repositoryURL) {
        this.passwordSupplier = passwordSupplier;
        this.repositoryURL = repositoryURL;
    }

    public String getRepositoryURL() {
        return repositoryURL;
    }

    public ISVNClient createSvnClient() {
        SVNClient client = new SVNClient();
        // Without a supplier the client gets no credentials and no prompt callback; a null user
        // name or password is not passed on, but the supplier is still registered as the prompt.
        if (passwordSupplier != null) {
            if (passwordSupplier.getUsername() != null) {
                client.username(passwordSupplier.getUsername());
            }
            if (passwordSupplier.getPassword() != null) {
                client.password(passwordSupplier.getPassword());
            }
            client.setPrompt(passwordSupplier);
        }
        return client;
    }
}
