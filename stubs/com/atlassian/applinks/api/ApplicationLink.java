// Stand-in for the application links library (com.atlassian.applinks): a link to another application.
package com.atlassian.applinks.api;

import com.atlassian.applinks.api.auth.AuthenticationProvider;

import java.net.URI;

public interface ApplicationLink
{
    ApplicationId getId();

    ApplicationType getType();

    String getName();

    /** Where users see the application. */
    URI getDisplayUrl();

    /** Where this program sends its requests. */
    URI getRpcUrl();

    /** Whether this is the default link of its type. */
    boolean isPrimary();

    /**
     * Makes requests to the linked application that sign in with the given kind of
     * authentication.
     */
    ApplicationLinkRequestFactory createAuthenticatedRequestFactory(Class<? extends AuthenticationProvider> providerClass);
}
