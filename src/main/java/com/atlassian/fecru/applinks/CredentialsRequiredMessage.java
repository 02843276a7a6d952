package com.atlassian.fecru.applinks;

import com.atlassian.applinks.api.ApplicationLink;

import java.net.URI;

/**
 * Tells a user that a linked application wants them to authorise this program first, and where.
 */
public class CredentialsRequiredMessage {

    private final ApplicationLink applicationLink;
    private final String message;
    private final URI authorisationUri;

    /**
     * The link, message and authorisation URI are stored as given. None is checked for null.
     */
    public CredentialsRequiredMessage(ApplicationLink applicationLink, String message, URI authorisationUri) {
        this.applicationLink = applicationLink;
        this.message = message;
        this.authorisationUri = authorisationUri;
    }

    public ApplicationLink getApplicationLink() {
        return applicationLink;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Where the user is sent to authorise with the linked application.
     */
    public URI getAuthorisationUri() {
        return authorisationUri;
    }
}
