// Stand-in for the application links library (com.atlassian.applinks): the current user has to authorise
// this program with the linked application first.
package com.atlassian.applinks.api;

import java.net.URI;

public class CredentialsRequiredException extends Exception
{
    private final URI authorisationURI;

    public CredentialsRequiredException(URI authorisationURI, String message)
    {
        super(message);
        this.authorisationURI = authorisationURI;
    }

    /** Where the user goes to authorise. */
    public URI getAuthorisationURI()
    {
        return authorisationURI;
    }
}
