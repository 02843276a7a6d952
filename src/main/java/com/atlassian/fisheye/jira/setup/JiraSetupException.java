package com.atlassian.fisheye.jira.setup;

/**
 * Linking this server to a Jira server failed; the message tells the administrator why.
 */
public class JiraSetupException extends Exception {

    public JiraSetupException(String message) {
        super(message);
    }

    /**
     * Keeps the failed step's exception as the cause.
     */
    public JiraSetupException(String message, Throwable cause) {
        super(message, cause);
    }
}
