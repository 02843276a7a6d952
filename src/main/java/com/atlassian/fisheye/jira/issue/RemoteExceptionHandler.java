package com.atlassian.fisheye.jira.issue;

import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.fisheye.jira.JiraServer;

/**
 * Told of the failures met while asking several Jira servers for an issue, so that one failing
 * server does not end the search.
 */
public interface RemoteExceptionHandler {

    /**
     * The user must first authorise this program with the server.
     */
    void acceptCredentialsRequired(JiraServer jiraServer, CredentialsRequiredException cre);

    /**
     * Any other failure of one server; the search carries on with the rest.
     */
    void acceptException(JiraServer jiraServer, Exception e);
}
