package com.atlassian.fisheye.jira;

/**
 * A failure of a Jira server, with the message a user is shown about it.
 */
public class JiraExceptionMessage {

    private final Exception exception;
    private final String message;
    private final JiraServer jiraServer;

    /**
     * The user message is kept apart from the exception, so what is shown need not be the
     * exception's own text.
     */
    public JiraExceptionMessage(Exception exception, String message, JiraServer jiraServer) {
        this.exception = exception;
        this.message = message;
        this.jiraServer = jiraServer;
    }

    public Exception getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public JiraServer getJiraServer() {
        return jiraServer;
    }
}
