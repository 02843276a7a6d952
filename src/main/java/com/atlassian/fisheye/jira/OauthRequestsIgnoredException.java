package com.atlassian.fisheye.jira;

import java.net.URI;

/**
 * This exception is thrown when access to an issue requires authentication with a Jira server but the user has chosen
 * to ignore these authentication requests.
 */
public class OauthRequestsIgnoredException extends Exception {

    private final String issueKey;
    private final String jiraServerName;
    private final URI jiraServerUrl;

    public OauthRequestsIgnoredException(String issueKey, String jiraServerName, URI jiraServerUrl) {

        // The message is built once from the key and name; the URL is kept only for
        // getJiraServerUrl.
        super(String.format(
                "Access to issue %s requires authentication with the Jira server '%s' however you have "
                        + "chosen to ignore these authentication requests. ",
                issueKey, jiraServerName));
        this.jiraServerUrl = jiraServerUrl;
        this.issueKey = issueKey;
        this.jiraServerName = jiraServerName;
    }

    public String getIssueKey() {

        return issueKey;
    }

    public String getJiraServerName() {

        return jiraServerName;
    }

    public URI getJiraServerUrl() {

        return jiraServerUrl;
    }
}
