package com.atlassian.fisheye.jira;

/**
 * A Jira server refused a request or answered it with an error.
 */
public class RemoteJiraException extends Exception {

    public RemoteJiraException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public RemoteJiraException(String message, Throwable cause) {
        super(message, cause);
    }
}
