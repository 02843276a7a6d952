// Stand-in for the application links library (com.atlassian.applinks): makes and removes application links.
package com.atlassian.applinks.spi.link;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationLinkService;
import com.atlassian.applinks.api.ApplicationType;
import com.atlassian.applinks.spi.auth.AuthenticationConfigurationException;
import com.atlassian.applinks.spi.auth.AuthenticationScenario;
import com.atlassian.applinks.spi.manifest.ManifestNotFoundException;
import com.atlassian.sal.api.net.ResponseException;

import java.net.URI;

public interface MutatingApplicationLinkService extends ApplicationLinkService
{
    /**
     * Adds a link with a known id; a primary link takes over from the former primary link of its type.
     */
    ApplicationLink addApplicationLink(ApplicationId id, ApplicationType type, ApplicationLinkDetails details);

    /**
     * Adds a link to the application at the details' RPC URL, with the id its manifest gives.
     */
    ApplicationLink createApplicationLink(ApplicationType type, ApplicationLinkDetails details) throws ManifestNotFoundException;

    /**
     * Removes the link and its entity links.
     */
    void deleteApplicationLink(ApplicationLink link);

    /**
     * Asks the remote application to link back to this one at the local URL, signed in as the given
     * administrator.
     */
    void createReciprocalLink(URI remoteRpcUrl, URI localRpcUrl, String username, String password)
            throws ReciprocalActionException;

    /**
     * Whether the user is an administrator of the remote application.
     *
     * @throws ResponseException when the remote application gives no clear answer
     */
    boolean isAdminUserInRemoteApplication(URI remoteRpcUrl, String username, String password) throws ResponseException;

    /**
     * Sets up authentication on both ends of the link for the scenario, signed in to the remote
     * application as the given administrator.
     */
    void configureAuthenticationForApplicationLink(ApplicationLink link, AuthenticationScenario scenario,
                                                   String username, String password)
            throws AuthenticationConfigurationException;
}
