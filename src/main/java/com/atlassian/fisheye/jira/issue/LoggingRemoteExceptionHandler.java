/*
 * Writes each Jira server failure to the application log at debug level, naming the server's
 * application link. Nothing is rethrown, so a caller asking several servers carries on after one
 * fails.
 */
package com.atlassian.fisheye.jira.issue;

import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.fisheye.jira.JiraServer;
import com.evbevex.fisheye.logging.Logs;

import org.springframework.stereotype.Component;

/**
 * The handler used where a caller gives none: failures are only logged.
 */
@Component
public class LoggingRemoteExceptionHandler implements RemoteExceptionHandler {

    public void acceptCredentialsRequired(JiraServer jiraServer, CredentialsRequiredException cre) {
        Logs.APP_LOG.debug("Jira server " + jiraServer.getApplicationLink().getName() + " requires credentials", cre);
    }

    public void acceptException(JiraServer jiraServer, Exception e) {
        // The exception is passed as well as its message, so its stack trace goes into the log
        // too.
        Logs.APP_LOG.debug("Jira server " + jiraServer.getApplicationLink().getName() + " failed: " + e.getMessage(), e);
    }
}
