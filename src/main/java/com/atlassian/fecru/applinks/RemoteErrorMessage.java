package com.atlassian.fecru.applinks;

import com.atlassian.applinks.api.ApplicationLink;

/**
 * Tells a user that a linked application failed to answer, and why.
 */
public class RemoteErrorMessage {

    private final ApplicationLink applicationLink;
    private final String message;

    /**
     * Both values are stored as given, without null checks.
     */
    public RemoteErrorMessage(ApplicationLink applicationLink, String message) {
        this.applicationLink = applicationLink;
        this.message = message;
    }

    public ApplicationLink getApplicationLink() {
        return applicationLink;
    }

    public String getMessage() {
        return message;
    }
}
